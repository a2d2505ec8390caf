/*
 * Declares the calls made on an existing user, which AndroidAnnotations implements over a
 * RestTemplate: guest and social linking, profile update and device registration. In each call
 * {userId} comes from the userId argument and the other argument is sent as the request body. The
 * paths are relative to the URL given to setRootUrl.
 */
package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.DeviceInfo;
import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = {StringHttpMessageConverter.class})
public interface HttpsCookieLoginClient {

	// Returns a ResponseEntity, so callers also see status and headers, unlike the body-only
	// socialLink.
	@Post("/users/{userId}/account-link")
	public ResponseEntity<UserDTO> linkGuestAccount(Long userId, UserInfo updateUserInfo);

	@Post("/users/{userId}/link")
	public UserDTO socialLink(Long userId, SocialAccountDTO socialAccount);
	
	// Differs from socialLink only by the fixed keep=true query parameter.
	@Post("/users/{userId}/link?keep=true")
	public UserDTO socialLinkKeep(Long userId, SocialAccountDTO socialAccount);
	
	@Put("/users/{userId}")
	public void updateProfile(Long userId, UserInfo userProfile);
	
	@Post("/users/{userId}/devices")
	public void registerDevice(Long userId, DeviceInfo deviceInfo);
	
	public void setRootUrl(String rootUrl);
	
	public void setRestTemplate(RestTemplate restTemplate);
    
	public RestTemplate getRestTemplate();
}
