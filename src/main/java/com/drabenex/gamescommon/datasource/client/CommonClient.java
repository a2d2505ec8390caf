/*
 * Declares the game server's REST calls for use through CommonClient_. Each method maps to one
 * HTTP verb and a path relative to the root URL passed to setRootUrl. Placeholders in braces take
 * the parameter of the same name. For POST and PUT, the one remaining parameter becomes the
 * request body. Only form and plain-string converters are listed on the annotation.
 */
package com.drabenex.gamescommon.datasource.client;

import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementDTO;
import com.drabenex.gamescommon.datasource.dto.AchievementListDTO;
import com.drabenex.gamescommon.datasource.dto.AdsDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemRequestDTO;
import com.drabenex.gamescommon.datasource.dto.ChatHeaderListDTO;
import com.drabenex.gamescommon.datasource.dto.MessageDTO;
import com.drabenex.gamescommon.datasource.dto.MessageListDTO;
import com.drabenex.gamescommon.datasource.dto.MessagingPanelDTO;
import com.drabenex.gamescommon.datasource.dto.MessagingPanelSearchDTO;
import com.drabenex.gamescommon.datasource.dto.PreferencesDTO;
import com.drabenex.gamescommon.datasource.dto.SuggestedOpponentDTO;
import com.drabenex.gamescommon.gifting.dto.GiftActionDTO;
import com.drabenex.gamescommon.gifting.dto.GiftsDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.gamescommon.shop.dto.ConfirmationListDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;

import java.util.List;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { FormHttpMessageConverter.class, StringHttpMessageConverter.class })
public interface CommonClient {

	// Replaces the RestTemplate, and with it the converters, that perform every request.
	void setRestTemplate(RestTemplate restTemplate);

	// Must be set before any call, since every path below is relative to it.
	void setRootUrl(String rootUrl);

	// The platform filter is fixed in the query, so no parameter is needed.
	@Get("/ads?type=android")
	AdsDTO getAds();

	@Get("/users/{userId}")
	UserDTO getUserById(long userId);

	@Delete("/users/{userId}/profile-picture")
	void deletePicture(long userId);

	// Same response type as the single-id lookup, but requested through the path of the viewing
	// user.
	@Get("/users/{myUserId}/users/{userId}")
	UserDTO getUserById(long myUserId, long userId);

	// Overloaded with the call below; they differ only by query parameters and return type.
	@Get("/users/{userId}/search?facebook_id={facebookId}")
	UserListDTO searchUsers(long userId, String facebookId);

	@Get("/users/{userId}/search?username={searchUsernameString}&email={searchEmailString}")
	SuggestedOpponentDTO searchUsers(long userId, String searchUsernameString, String searchEmailString);

	@Get("/users/{userId}/blacklist")
	UserListDTO getBlacklist(long userId);

	@Get("/users/{userId}/favorites")
	UserListDTO getFavorites(long userId);

	// otherUserId is boxed, unlike the single-id overload.
	@Get("/users/{userId}/users/{otherUserId}/friends")
	UserListDTO getFavorites(long userId,  Long otherUserId);

	// The UserDTO is sent as the POST body.
	@Post("/users/{userId}/blacklist")
	void addBlacklisted(long userId, UserDTO addBlacklist);

	@Delete("/users/{userId}/blacklist/{favoriteId}")
	void removeBlacklisted(long userId, long favoriteId);

	@Post("/users/{userId}/report-user")
	void reportUser(long userId, AbusiveReportDTO abusiveReport);

	@Post("/users/{userId}/favorites")
	void addFavorite(long userId, UserDTO addFavoriteDto);

	@Delete("/users/{userId}/favorites/{favoriteId}")
	void removeFavorite(long userId, long favoriteId);

	@Post("/users/{userId}/invites")
	void inviteFriend(long userId, UserDTO invitedFriendDto);

	// Ids are boxed, so a null id cannot fill the path.
	@Post("/users/{userId}/users/{opponentId}/chat")
	void postChatMessage(Long userId, Long opponentId, MessageDTO message);

	// Sent as a POST to the message's own path with no body, not as a DELETE.
	@Post("/users/{userId}/users/{opponentId}/chat/{messageId}")
	void deleteMessage(long userId, long opponentId, long messageId);
	
	// gameId goes in the query string and the message in the body.
	@Post("/users/{userId}/users/{opponentId}/chat?game_id={gameId}")
    void postChatMessageUnified(Long userId, Long opponentId, Long gameId,
    		MessageDTO message);

	// Overloads are told apart only by int page versus boolean getAll.
	@Get("/users/{userId}/chatHeaders?page={page}")
	ChatHeaderListDTO getChatHeaders(long userId, int page);

	@Get("/users/{userId}/messaging-panel")
	MessagingPanelDTO getMessagingPanel(long userId);

	@Get("/users/{userId}/messaging-panel-search?criteria={criteria}")
	MessagingPanelSearchDTO searchFriendsPanel(long userId, String criteria);

	// Adds section and page query parameters to the plain panel call.
	@Get("/users/{userId}/messaging-panel?panel_section={panelSection}&page={page}")
	MessagingPanelDTO getMessagingPanel(long userId, String panelSection, int page);

	@Delete("/users/{userId}/users/{opponentId}/chat")
	void deleteAllChats(Long userId, Long opponentId);

	@Get("/users/{userId}/chatHeaders?all={getAll}")
	ChatHeaderListDTO getChatHeaders(long userId, boolean getAll);

	@Get("/products")
	ProductListDTO getProductList();

	@Get("/users/{userId}/achievements?type={type}")
	AchievementListDTO getAchievements(long userId, AchievementDTO.Status type);

	@Post("/users/{userId}/post-purchase")
	ConfirmationListDTO confirmTransaction(long userId, TransactionInfo transactionInfo);

	// A MultiValueMap body matches the form converter, and the reply is read as a raw String.
	@Post("/users/{userId}/profile-picture")
	String changePicture(long userId, MultiValueMap<String, Object> profilePicture);

	// Page, sync time and skip flag are all sent in the query string.
	@Get("/users/{userId}/users/{opponentId}/chat?page={page}&last_sync={lastSyncDateSeconds}&skip_reset={skipReset}")
    MessageListDTO getChatMessagesUnified(Long userId, Long opponentId, int page, long lastSyncDateSeconds,
                                           boolean skipReset);

	// reset=true is fixed, so this call takes no page or sync arguments.
	@Get("/users/{userId}/users/{opponentId}/chat?reset=true")
	MessageListDTO resetChatAlertUnified(Long userId, Long opponentId);

    @Get("/users/{userId}/gifts")
    GiftsDTO getGifts(Long userId);

    // The only PUT; giftId fills the path and the action is sent as the body.
    @Put("/users/{userId}/gifts/{giftId}")
    void putGift(Long userId, long giftId, GiftActionDTO giftActionDTO);
    
    @Post("/users/{userId}/gifts")
    void postGifts(Long userId, GiftActionDTO giftActionDto);

    @Get("/users/{userId}/settings")
    PreferencesDTO getPreferences(Long userId);

    @Post("/users/{userId}/settings")
    void setPreferences(Long userId, PreferencesDTO preferencesDTO);

    // POST with no body; both ids go only in the path.
    @Post("/users/{userId}/games/{gameId}/nudge")
    void nudge(Long userId, Long gameId);

    // Under a separate /v3 prefix; a POST whose reply is read as a list.
    @Post("/v3/users/{userId}/banners")
	List<BannerItemDTO> getUserBanners(long userId, BannerItemRequestDTO bannerRequest);
}
