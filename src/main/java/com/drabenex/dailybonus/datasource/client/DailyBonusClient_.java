/*
 * Implementation of DailyBonusClient that sends each call through a Spring RestTemplate. Each
 * method wraps the request DTO in an HttpEntity and binds userId into the path template. It then
 * prefixes the path with rootUrl and calls exchange with POST. rootUrl starts empty, and the
 * constructor adds form and string converters to the initial template. DailyBonusDataSource
 * replaces both through the setters, after injection and in refreshBaseURL.
 */
package com.drabenex.dailybonus.datasource.client;

import android.content.Context;

import com.drabenex.dailybonus.dto.CollectOutputDTO;
import com.drabenex.dailybonus.dto.JackpotSpinDTO;
import com.drabenex.dailybonus.dto.JackpotSpinOutputDTO;

import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class DailyBonusClient_
    implements DailyBonusClient
{
    private RestTemplate restTemplate = new RestTemplate();

    private String rootUrl = "";

    public DailyBonusClient_(Context context) {
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public JackpotSpinDTO spinJackpot(Long userId, JackpotSpinOutputDTO jackpotSpinOutputDTO) {
        HttpEntity<Object> part = new HttpEntity<Object>(        jackpotSpinOutputDTO);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        HttpEntity<JackpotSpinDTO> response;
        // With rootUrl set to a base URL and userId 42, this posts to that base followed by
        // /users/42/jackpot and returns the body converted into JackpotSpinDTO.
        response = restTemplate.exchange(rootUrl.concat("/users/{userId}/jackpot"), HttpMethod.POST, part, JackpotSpinDTO.class, urlVariables);
        return response.getBody();
    }

    @Override
    public void collectDailyBonus(Long userId, CollectOutputDTO collectOutputDTO) {
        HttpEntity<Object> part = new HttpEntity<Object>(        collectOutputDTO);
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // The null response type means the response body is not converted into any object.
        restTemplate.exchange(rootUrl.concat("/users/{userId}/daily-bonus"), HttpMethod.POST, part, null, urlVariables);
        return;
    }

}
