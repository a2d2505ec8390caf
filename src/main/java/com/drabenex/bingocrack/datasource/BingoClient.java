/*
 * Declares the game server's REST calls for AndroidAnnotations, and BingoClient_ implements each
 * one. Every path is relative and is appended to the root URL. Its {placeholders} are filled from
 * the method arguments of the same name, and a trailing DTO argument on a @Post becomes the
 * request body. Calls fetch the dashboard, profile, a room, number calls, rewards and the product
 * list, and send room removal, lounge unblocking, ticket purchases and ticket/coin restores.
 */
package com.drabenex.bingocrack.datasource;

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

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = {StringHttpMessageConverter.class})
public interface BingoClient {

    // Every path below is concatenated onto this root, so it must be set before the first request.
    void setRootUrl(String rootUrl);

    void setRestTemplate(RestTemplate restTemplate);

    // POST whose body is the power-up list; no response body is read.
    @Post("/users/{userId}/lounges/{loungeId}/rooms/{roomId}")
    void removeRoom(long userId, long loungeId, long roomId, PowerUpListOutputDTO output);

    // A GET that carries both amounts in the query string and reads no response body.
    @Get("/users/{userId}/lounges/{loungeId}/rooms/{roomId}?tickets={ticketsAmount}&coins={coinsAmount}")
    void restoreTicketsCoins(long userId, long loungeId, long roomId, int ticketsAmount, int coinsAmount);

    @Get("/users/{userId}/lounges?optimized={optimized}")
    DashboardDTO getDashboard(long userId, boolean optimized);

    @Get("/users/{userId}/profile")
    ProfileDTO getProfile(long userId);

    // Posts the room request to the lounge's rooms collection and reads back the room.
    @Post("/users/{userId}/lounges/{loungeId}/rooms")
    RoomDTO getRoom(long userId, long loungeId, RoomOutputDTO output);

    @Post("/users/{userId}/lounges/{loungeId}/rooms/{roomId}/calls")
    CallListDTO call(long userId, long loungeId, long roomId, CallOutputDTO lastCall);

    // Body-less POST; the lounge is named only by the path.
    @Post("/users/{userId}/lounges/{loungeId}")
    void unblockLounge(long userId, long loungeId);

    @Post("/users/{userId}/lounges/{loungeId}/rooms/{roomId}/rewards")
    PlayerDTO getRewards(long userId, long loungeId, long roomId, RewardsOutputDTO output);

    // The offer id travels as the offer_id query parameter of a body-less POST.
    @Post("/users/{userId}/tickets-purchase?offer_id={offerId}")
    void buyTickets(long userId, int offerId);

    @Get("/products")
    BingoProductListDTO getProductList();

}
