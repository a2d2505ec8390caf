/*
 * Abstract API data source whose stored cookie comes from the credentials manager and whose
 * re-login is handed to the login data source, both injected beans.
 */
package com.drabenex.gamescommon;

import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.api.datasource.APIDataSource;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public abstract class DrabenexGamesDataSource extends APIDataSource
{

	@Bean
	protected CredentialsManager mCredentialsManager;
	@Bean
	protected LoginDataSource mLoginDataSource;

	/**
	 * Returns the login data source's success flag unchanged.
	 */
	@Override
	protected boolean doRelogin() 
	{
		return mLoginDataSource.doRelogin();
	}

    @Override
	protected String getStoredCookie() 
	{
		return mCredentialsManager.getCookie();
	}
	
	
}
