/*
 * Declares logout, social account check and unlink, email search and password reset as an
 * AndroidAnnotations REST interface. Path placeholders are filled from the like-named arguments,
 * and a leftover argument is sent as the body.
 */
package com.drabenex.gamescommon.login.datasource.client;

import com.drabenex.gamescommon.login.datasource.dto.SocialAccountDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserInfo;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { StringHttpMessageConverter.class })
public interface LoginClient {

	@Post("/users/{userId}/logout")
	public void logout(Long userId);

	@Post("/users/{userId}/check-social-account")
	public UserDTO checkSocialAccount(Long userId, SocialAccountDTO socialAccountDTO);

	// The email goes into the query string through the {email} placeholder, so no body is sent.
	@Get("/search?email={email}")
	public UserListDTO search(String email);

	@Post("/reset-password")
	public void resetPassword(UserInfo userInfo);

	// Both arguments go into the URL: userId in the path and network as a query parameter.
	@Delete("/users/{userId}/link?network={network}")
	public void socialUnlink(Long userId, String network);

	public void setRootUrl(String rootUrl);

	public void setRestTemplate(RestTemplate restTemplate);

}
