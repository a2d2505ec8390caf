/*
 * Implements BingoClient on a Spring RestTemplate. Each method puts its arguments into a map keyed
 * by the placeholder names in its path. It wraps any DTO in an HttpEntity as the request body and
 * calls exchange on rootUrl plus the path. Then it either returns the response body or, for void
 * calls, reads none. setRootUrl must run before any call, and setRestTemplate replaces the whole
 * template, including the converter the constructor adds.
 */
package com.drabenex.bingocrack.datasource;

import android.content.Context;

import com.drabenex.bingocrack.datasource.dto.CallListDTO;
import com.drabenex.bingocrack.datasource.dto.CallOutputDTO;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.PlayerDTO;
import com.drabenex.bingocrack.datasource.dto.PowerUpListOutputDTO;
import com.drabenex.bingocrack.datasource.dto.ProfileDTO;
import com.drabenex.bingocrack.datasource.dto.RewardsOutputDTO;
import com.drabenex.bingocrack.datasource.dto.RoomDTO;
import com.drabenex.bingocrack.datasource.dto.RoomOutputDTO;
import com.drabenex.bingocrack.ui.shop.dto.BingoProductListDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class BingoClient_
        implements BingoClient {

    /**
     * Starts with the template's default converters, and the constructor adds one more.
     * setRestTemplate swaps in a different template, which keeps that addition only if the new one
     * has it.
     */
    private RestTemplate restTemplate = new RestTemplate();
    /**
     * Empty until setRootUrl is called. Each method builds its URL as this value plus its path, so
     * it must hold the scheme and host for the request to resolve.
     */
    private String rootUrl = "";

    public BingoClient_(Context context) {
        // Appends a StringHttpMessageConverter after the default converters so plain string bodies
        // can be read and written.
        this.restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void restoreTicketsCoins(long userId, long loungeId, long roomId, int ticketsAmount, int coinsAmount) {
        // Keys must match the {placeholders} in the template by name; their insertion order is
        // irrelevant because expansion looks each one up in the map. For example, ticketsAmount 3
        // and coinsAmount 50 expand to "?tickets=3&coins=50".
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("ticketsAmount", ticketsAmount);
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        urlVariables.put("coinsAmount", coinsAmount);
        urlVariables.put("roomId", roomId);
        // A null entity sends no body and no extra headers.
        HttpEntity<?> httpRequestEntity = null;
        // A null response type makes exchange skip reading the body. Error statuses are raised as
        // exceptions by RestTemplate's default error handler, so a void return means a successful
        // status.
        ResponseEntity<Void> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}/rooms/{roomId}?tickets={ticketsAmount}&coins={coinsAmount}"), HttpMethod.GET, httpRequestEntity, (Class<Void>) null, urlVariables);
    }

    public void removeRoom(long userId, long loungeId, long roomId, PowerUpListOutputDTO powerUpsOutputDTO) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        urlVariables.put("roomId", roomId);
        // The DTO becomes the request body, serialised by whichever registered converter accepts
        // its type.
        HttpEntity<?> httpRequestEntity = new HttpEntity<Object>(powerUpsOutputDTO);
        ResponseEntity<Void> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}/rooms/{roomId}"), HttpMethod.POST, httpRequestEntity, (Class<Void>) null, urlVariables);
    }

    public DashboardDTO getDashboard(long userId, boolean optimized) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // The boolean expands into the query string as "true" or "false".
        urlVariables.put("optimized", optimized);
        urlVariables.put("userId", userId);
        HttpEntity<?> httpRequestEntity = null;
        ResponseEntity<DashboardDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges?optimized={optimized}"), HttpMethod.GET, httpRequestEntity, DashboardDTO.class, urlVariables);
        // getBody is null when the response carries no body, so callers receive null in that case.
        return responseEntity.getBody();
    }

    public ProfileDTO getProfile(long userId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        HttpEntity<?> httpRequestEntity = null;
        ResponseEntity<ProfileDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/profile"), HttpMethod.GET, httpRequestEntity, ProfileDTO.class, urlVariables);
        return responseEntity.getBody();
    }

    public PlayerDTO getRewards(long userId, long loungeId, long roomId, RewardsOutputDTO rewardOutputDTO) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        urlVariables.put("roomId", roomId);
        // The rewards DTO is posted as the body, and the player state comes back parsed as
        // PlayerDTO.
        HttpEntity<?> httpRequestEntity = new HttpEntity<Object>(rewardOutputDTO);
        ResponseEntity<PlayerDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}/rooms/{roomId}/rewards"), HttpMethod.POST, httpRequestEntity, PlayerDTO.class, urlVariables);
        return responseEntity.getBody();
    }

    public BingoProductListDTO getProductList() {
        HttpEntity<?> httpRequestEntity = null;
        // The path has no placeholders, so the exchange overload without a variable map is used.
        ResponseEntity<BingoProductListDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/products"), HttpMethod.GET, httpRequestEntity, BingoProductListDTO.class);
        return responseEntity.getBody();
    }

    @Override
    public RoomDTO getRoom(long userId, long loungeId, RoomOutputDTO roomOutputDTO) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        // The room request DTO is the body, and only user and lounge ids go into the path.
        HttpEntity<?> httpRequestEntity = new HttpEntity<Object>(roomOutputDTO);
        ResponseEntity<RoomDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}/rooms"), HttpMethod.POST, httpRequestEntity, RoomDTO.class, urlVariables);
        return responseEntity.getBody();
    }

    @Override
    public CallListDTO call(long userId, long loungeId, long roomId, CallOutputDTO callOutputDTO) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        urlVariables.put("roomId", roomId);
        // The outgoing call DTO is the body; the server's list of calls is returned.
        HttpEntity<?> httpRequestEntity = new HttpEntity<Object>(callOutputDTO);
        ResponseEntity<CallListDTO> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}/rooms/{roomId}/calls"), HttpMethod.POST, httpRequestEntity, CallListDTO.class, urlVariables);
        return responseEntity.getBody();
    }

    @Override
    public void unblockLounge(long userId, long loungeId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        urlVariables.put("loungeId", loungeId);
        HttpEntity<?> httpRequestEntity = null;
        // POST with neither body nor response type, so only the status matters; a non-2xx status
        // throws.
        ResponseEntity<Void> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/lounges/{loungeId}"), HttpMethod.POST, httpRequestEntity, (Class<Void>) null, urlVariables);
    }

    @Override
    public void buyTickets(long userId, int offerId) {
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("offerId", offerId);
        urlVariables.put("userId", userId);
        HttpEntity<?> httpRequestEntity = null;
        // offer_id is sent in the query string of a POST that has no body.
        ResponseEntity<Void> responseEntity = restTemplate.exchange(rootUrl.concat("/users/{userId}/tickets-purchase?offer_id={offerId}"), HttpMethod.POST, httpRequestEntity, (Class<Void>) null, urlVariables);
    }
}
