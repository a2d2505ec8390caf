/*
 * Singleton data source that makes two daily bonus calls for the current user through the REST
 * client: spinning the jackpot and collecting a day's bonus. Each call runs as an authenticated
 * request. After injection, the client is switched to the RestTemplate from the base class.
 * refreshBaseURL copies the URL manager's base URL into the client; until it runs, the client
 * keeps its own root URL. HTTP client errors are rethrown as CommonException by the error handler
 * returned here.
 */
package com.drabenex.dailybonus.datasource;

import com.drabenex.dailybonus.datasource.client.DailyBonusClient;
import com.drabenex.dailybonus.datasource.errorhandler.DailyBonusErrorHandler;
import com.drabenex.dailybonus.dto.CollectOutputDTO;
import com.drabenex.dailybonus.dto.JackpotSpinDTO;
import com.drabenex.dailybonus.dto.JackpotSpinOutputDTO;
import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class DailyBonusDataSource extends DrabenexGamesDataSource {

    @RestService
    protected DailyBonusClient mClient;
    @Bean
    protected URLManager mURLManager;

    /**
     * Points the client at the base class's RestTemplate, replacing the template the client built
     * in its own constructor.
     */
    @AfterInject
    public void afterInject() {
        mClient.setRestTemplate(getRestTemplate());
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        return new DailyBonusErrorHandler();
    }

    @Override
    public void refreshBaseURL() {
        mClient.setRootUrl(mURLManager.getBaseURL());
    }

    /**
     * Returns the server's spin outcome, with isFreeShot sent in the request body as free_shot.
     */
    public JackpotSpinDTO spinJackpot(final boolean isFreeShot) {
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<JackpotSpinDTO>() {
            @Override
            public JackpotSpinDTO run() {
                return mClient.spinJackpot(mCredentialsManager.getUserId(), new JackpotSpinOutputDTO(isFreeShot));
            }
        });
    }

    /**
     * Nothing is returned; a failure surfaces only as an exception from the request.
     */
    public void collectDailyBonus(final int day){
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {
            @Override
            public Void run(){
                mClient.collectDailyBonus(mCredentialsManager.getUserId(), new CollectOutputDTO(day));
                return null;
            }
        });
    }
}
