/*
 * Keeps app-wide shared state in one singleton bean: the app config DTO, the time of the last chat
 * activity and the unread-conversation count. It also checks the push registration. The config is
 * cached in memory and persisted under a fixed key. registerAppConfig writes both the cache and
 * the store, and getAppConfig tries the cache first and then the store. The timestamp and the
 * count live only in memory.
 */
package com.drabenex.gamescommon.config;

import android.content.Context;

import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.AppConfigDTO;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.utils.DateUtils;
import com.google.android.gcm.GCMRegistrar;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CommonAppData{

    private static final String APP_CONFIG_KEY = "com.drabenex.common.appConfig";

	AppConfigDTO appConfig = null;
	long lastChatActivity;
    int unreadConversations;

    @Bean
    LoginDataSource mLoginDataSource;

	@Bean
	DtoPersistanceManager mDtoPersistanceManager;

    public <T extends AppConfigDTO> void registerAppConfig(T appConfig) {
        this.appConfig = appConfig;

		mDtoPersistanceManager.persistDto(APP_CONFIG_KEY, appConfig);
    }

	@SuppressWarnings("unchecked")
	public <T extends AppConfigDTO> T getAppConfig(T defaultAppConfig, Class<T> clazz) {
        T returnValue = defaultAppConfig;

        // A cache hit needs an exact class match, so a cached instance of a subclass of clazz
        // still triggers a reload from the store.
        if (this.appConfig != null && this.appConfig.getClass().equals(clazz)) {
            returnValue = (T) this.appConfig;
        } else {
			// The cache is overwritten with whatever the store returns, including null; in that
			// case the caller gets defaultAppConfig.
			this.appConfig = mDtoPersistanceManager.getDtoPersisted(APP_CONFIG_KEY, clazz);

			if (this.appConfig != null) {
				returnValue = (T) this.appConfig;
			}
		}

		return returnValue;
	}

    @Deprecated
	public void registerLastChatActivity(String dateInfo) {
        // The string is converted by DateUtils.toMillis with Locale.US, so the result does not
        // depend on the device locale.
        lastChatActivity = DateUtils.toMillis(dateInfo, Locale.US);
	}

    public void registerLastChatActivity(long dateInMillis) {
        lastChatActivity = dateInMillis;
	}

	public long getLastChatActivity() {
		return lastChatActivity;
	}

    public int getUnreadConversations() {
        return unreadConversations;
    }

    public void setUnreadConversations(int unreadConversations) {
        this.unreadConversations = unreadConversations;
    }

    public void checkNotificationId(Context context, String notificationId) {
        String regId = GCMRegistrar.getRegistrationId(context);

        // Registers with the login data source only when the registration id is non-empty and
        // differs from notificationId; an empty id means the device is not yet registered, so
        // nothing is sent.
        if (regId.length()>0 && !regId.equals(notificationId))
            mLoginDataSource.registerDevice(regId);
    }
}
