package com.drabenex.tools.api.datasource;

import android.content.Context;

import com.drabenex.tools.api.errorhandler.APIErrorHandler;
import com.drabenex.tools.api.exception.AuthenticationException;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.utils.AppUtils;
import com.drabenex.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Base of the data sources: one RestTemplate per data source (form, text and JSON bodies, the data
 * source's error handler, the stored session cookie on every request), and requests that log in
 * again once when the session has expired.
 */
@EBean
public abstract class APIDataSource {

	private static final String COOKIE = "Cookie";

	@RootContext
	protected Context mContext;

	@Bean
	protected RequestLogger mRequestLogger;

	@Bean
	protected AppUtils mAppUtils;

	private RestTemplate mRestTemplate;

	public interface IAuthRequestRunnable<T> {
		T run();
	}

	public RestTemplate getRestTemplate() {
		if (mRestTemplate == null) {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
			restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
			restTemplate.getMessageConverters().add(new GsonHttpMessageConverter(AppUtils.getGson()));
			restTemplate.setErrorHandler(getErrorHandler());
			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
			interceptors.add(new ClientHttpRequestInterceptor() {
				@Override
				public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
					String cookie = getStoredCookie();
					if (cookie != null) {
						request.getHeaders().set(COOKIE, cookie);
					}
					request.getHeaders().set(EterAgent.ETER_AGENT_NAME, getEterAgent());
					ClientHttpResponse response = execution.execute(request, body);
					mRequestLogger.log(request, response);
					return response;
				}
			});
			restTemplate.setInterceptors(interceptors);
			mRestTemplate = restTemplate;
		}
		return mRestTemplate;
	}

	/**
	 * The device and the app's version, which the server checks (an outdated version must update).
	 */
	private String getEterAgent() {
		EterAgent agent = new EterAgent();
		agent.setPlatformMarket(EterAgent.PlatformMarket.And);
		agent.setDevice(Utils.getDeviceName());
		agent.setOs(Utils.getAndroidVersion());
		agent.setIsPaid(mAppUtils.isAppProVersion());
		agent.setAppVersion(mAppUtils.getVersion());
		agent.setOsLang(Locale.getDefault().getLanguage());
		agent.setOsCountry(Locale.getDefault().getCountry());
		return agent.toString();
	}

	protected boolean isConnected() {
		return Utils.isConnected(mContext);
	}

	/**
	 * Runs the request; if the session has expired (403) it logs in again once and repeats it.
	 * When the new login fails (nothing to log in with, or the server refuses it) an
	 * AuthenticationException is thrown.
	 */
	protected <T> T doAuthenticatedRequest(IAuthRequestRunnable<T> runnable) {
		try {
			return runnable.run();
		} catch (AuthenticationException e) {
			return runAfterRelogin(runnable);
		} catch (HttpClientErrorException e) {
			if (e.getStatusCode() != HttpStatus.FORBIDDEN) {
				throw e;
			}
			return runAfterRelogin(runnable);
		}
	}

	private <T> T runAfterRelogin(IAuthRequestRunnable<T> runnable) {
		boolean reloggedIn;
		try {
			reloggedIn = doRelogin();
		} catch (BaseAPIException | HttpClientErrorException refused) {
			reloggedIn = false;
		}
		if (!reloggedIn) {
			throw new AuthenticationException();
		}
		return runnable.run();
	}

	protected abstract APIErrorHandler getErrorHandler();

	public abstract void refreshBaseURL();

	protected abstract boolean doRelogin();

	protected abstract String getStoredCookie();
}
