package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = {StringHttpMessageConverter.class})
public interface HttpsLoginClient {

	// Posts its single argument as the body; all four calls return a ResponseEntity so callers can
	// read status and headers alongside the UserDTO.
	@Post("/social-login")
	public ResponseEntity<UserDTO> socialLogin(SocialAccountDTO socialAccount);

	@Post("/login")
	public ResponseEntity<UserDTO> login(UserInfo userInfo);

	// Creates a user and, like the other calls, takes no user id, and its path is resolved against
	// the URL set by setRootUrl.
	@Post("/users")
	public ResponseEntity<UserDTO> createUser(UserInfo userInfo);

	@Post("/social-users")
	public ResponseEntity<UserDTO> socialUsers(SocialAccountDTO socialAccount);

	public void setRootUrl(String rootUrl);

	// Swaps the RestTemplate that all four calls go through.
	public void setRestTemplate(RestTemplate restTemplate);

}
