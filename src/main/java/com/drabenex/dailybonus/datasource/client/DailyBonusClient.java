/*
 * REST contract for the daily bonus endpoints. Both calls are POSTs under /users/{userId}: jackpot
 * returns the spin result and daily-bonus returns nothing. The data source can set the template
 * and the root URL, and bodies go through the form and string converters.
 */
package com.drabenex.dailybonus.datasource.client;

import com.drabenex.dailybonus.dto.CollectOutputDTO;
import com.drabenex.dailybonus.dto.JackpotSpinDTO;
import com.drabenex.dailybonus.dto.JackpotSpinOutputDTO;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = {FormHttpMessageConverter.class, StringHttpMessageConverter.class})
public interface DailyBonusClient {

    @Post("/users/{userId}/jackpot")
    JackpotSpinDTO spinJackpot(Long userId, JackpotSpinOutputDTO jackpotSpinOutputDTO);

    @Post("/users/{userId}/daily-bonus")
    void collectDailyBonus(Long userId, CollectOutputDTO dto);

    void setRestTemplate(RestTemplate restTemplate);

    void setRootUrl(String url);

}
