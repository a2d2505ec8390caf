/*
 * Gates Facebook-dependent actions on the user being signed in to Facebook, and reports the result
 * as success, error or cancel through FacebookActionCallback. When the user is not signed in, it
 * links the account with LinkFacebookAsyncTask, or first asks with an FBAskDialog. The entry
 * methods store the activity and callback in static fields shared by every instance. The link
 * task, the ask dialog and clean() reset those fields later. Two other methods ask Facebook for
 * publish or previously declined permissions at most once per seven days. They log an analytics
 * event and end each path in onFinish, either directly or from the Facebook listener.
 */
package com.drabenex.gamescommon.social;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.analyticsevent.FacebookPublishActionEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class FacebookActions {
	
	/**
	 * 7*24*60*60*1000 is 604,800,000 ms. It is computed in int arithmetic, stays inside int range,
	 * and is then widened to long.
	 */
	private static final long SEVEN_DAYS_MILLIS = 7 * 24 * 60 * 60 * 1000;

	@Bean
	protected AnalyticsLogger mAnalyticsLogger;
	@Bean
	protected CredentialsManager mCredentialsManager;
	@Bean
	protected ErrorMapper mErrorMapper;
	@Bean
	protected LoginDataSource mLoginDataSource;
	@Bean
	protected FacebookManager mFacebookManager;
	@Bean
	protected DrabenexGamesPreferences mSharedPreferences;
	
	/**
	 * Static, so every FacebookActions instance and the nested dialog share one current activity
	 * and callback. Each public entry point overwrites them, and clean() nulls them.
	 */
	protected static FragmentActivity mActivity;
	private static FacebookActionCallback mCallback;
	
	/**
	 * The link task maps onAlreadyLinked to onLinkSuccess and onAuthenticationFailed to
	 * onLinkError, so callers see only these three outcomes.
	 */
	public interface FacebookActionCallback{
		void onLinkSuccess();
		void onLinkError();
		void onLinkCancelled();
	}
	
	public interface IFacebookPublishListener {
		void onFinish();
	}

	/**
	 * Does nothing when no activity is stored, for example after clean(). loadingMsg stays null
	 * when showLoading is false.
	 */
	private void performSocialLink(boolean showLoading){
		if (mActivity!=null){
			String loadingMsg = null;
			if (showLoading) {
				loadingMsg = mActivity.getString(R.string.loading);
			}
			
			LinkFacebookAsyncTask<FragmentActivity, FragmentActivity> linkFacebookAsyncTask = new LinkFacebookAsyncTask<FragmentActivity, FragmentActivity>(loadingMsg,
					mFacebookManager, mLoginDataSource, mCredentialsManager){
				 
				 // The task keeps its own copy of the callback, taken from the static field when
				 // the task is built. Clearing the static field later therefore does not stop this
				 // task from reporting.
				 public FacebookActionCallback mCallback;
				 public LinkFacebookAsyncTask<FragmentActivity, FragmentActivity> setCallback(FacebookActionCallback callback) {
					 mCallback = callback;
					 return this;
				 }
				 
				 @Override
				 protected void onLinkSuccess(FragmentActivity context) {
					 super.onLinkSuccess(context);
					 if (mCallback!=null){
						 mCallback.onLinkSuccess();
					 }
					 clean();
				 }
				 
				 @Override
				 protected void onLinkError(FragmentActivity context, FacebookManager facebookManager) {
					 super.onLinkError(context, facebookManager);
					 if (mCallback!=null){
						 mCallback.onLinkError();
					 }
					 clean();
				 }			 
				 
				@Override
				protected void onAlreadyLinked(FragmentActivity context) {
					super.onAlreadyLinked(context);
					if (mCallback!=null){
						  mCallback.onLinkSuccess();
					}
					clean();
				}
				 
				@Override
				protected void onAuthenticationFailed(Activity context,
						String errorMessage) {
					super.onAuthenticationFailed(context, errorMessage);
					if (mCallback!=null){
						mCallback.onLinkError();
					}
					clean();
				}				
				
				@Override
				protected void onLinkCancelled() {
					super.onLinkCancelled();
					if (mCallback!=null){
						mCallback.onLinkCancelled();
					}
					clean();
				}
				
			}.setCallback(mCallback);
			
			// The stored activity is the task's execution argument.
			linkFacebookAsyncTask.execute(mActivity);
		}
	}

	/**
	 * Used when a Facebook id is stored but the session is not active. Accepting runs
	 * performSocialLink(true).
	 */
	protected void displayFBLoginDialog() {
		if (mActivity != null) {
			FBAskDialog fbAskDialog = FBAskDialog.newFragment(mActivity.getString(R.string.facebook_not_logged_in), 
					mActivity.getString(R.string.login), mActivity.getString(R.string.no_thanks), this);
			fbAskDialog.show(mActivity.getSupportFragmentManager(), "display_fb_login");
		}
	}
	
	/**
	 * Used when no Facebook id is stored; the message is formatted with the app name.
	 */
	protected void displayFBLinkDialog() {
		if (mActivity != null) {
			FBAskDialog fbAskDialog = FBAskDialog.newFragment(String.format(mActivity.getString(R.string.facebook_not_linked), 
						mActivity.getString(R.string.app_name)), 
					mActivity.getString(R.string.link), mActivity.getString(R.string.cancel), this);
			fbAskDialog.show(mActivity.getSupportFragmentManager(), "display_fb_link");
		}
	}
	
	/**
	 * When not signed in, it links with no loading message and reports through the task. When
	 * signed in, it reports success at once, so callback must be non-null.
	 */
	public void LinkAndExecuteAction(FragmentActivity activity, FacebookActionCallback callback) {
		mActivity = activity;
		mCallback = callback;
		if (!mFacebookManager.isSignedIn()) {
			performSocialLink(false);
		} else {
			mCallback.onLinkSuccess();
			clean();
		}
	}
	
	/**
	 * Case table: signed in reports success and clears state at once. Not signed in with an id and
	 * an active session links with a loading message. With an id and no session it shows the login
	 * dialog; with no id it shows the link dialog. In the last three cases the result arrives
	 * later from the task or the dialog.
	 */
	public void checkLinkAndExecuteAction(FragmentActivity activity, FacebookActionCallback callback){
		mActivity = activity;
		mCallback = callback;		
		if (!mFacebookManager.isSignedIn()){						
			if (mCredentialsManager.getFacebookId() != null) { // facebook account linked
				if (mFacebookManager.isSessionActive()) {
					performSocialLink(true);
				} else {
					displayFBLoginDialog();				
				}				
			} else { // no facebook account linked
				displayFBLinkDialog();
			}			
		} else {
			mCallback.onLinkSuccess();
			clean();
		}		
	}
	
	/**
	 * Same checks as checkLinkAndExecuteAction but never shows a dialog. Every case that would
	 * need the user's answer is reported as onLinkCancelled, and the link runs without a loading
	 * message.
	 */
	public void executeActionIfLinked(FragmentActivity activity, FacebookActionCallback callback){
		mActivity = activity;
		mCallback = callback;		
		if (!mFacebookManager.isSignedIn()){
			if (mCredentialsManager.getFacebookId() != null) { // facebook account linked
				if (mFacebookManager.isSessionActive()) {
					performSocialLink(false);
				} else {
					mCallback.onLinkCancelled();
				}	
			} else { // no facebook account linked
				mCallback.onLinkCancelled();
			}
		} else {
			mCallback.onLinkSuccess();
			clean();
		}
	}
	
	/**
	 * Example: lastAskedDate defaults to 0, so the first call always asks. After asking at time T,
	 * a call at T plus six days gives 518,400,000, which is below 604,800,000, so it skips
	 * straight to onFinish.
	 */
	public void addPublishActionPermission(final FragmentActivity activity, final String from, final IFacebookPublishListener facebookListener) {

		boolean isTimeToAsk = false;
		long lastAskedDate = mSharedPreferences.getLong(DrabenexGamesPreferences.Preference.LAST_ASKED_OG_PERMISSION, 0);
		long now = System.currentTimeMillis();
		
		if (now - lastAskedDate >= SEVEN_DAYS_MILLIS) {
			isTimeToAsk = true;
			// The timestamp is saved before the request is made, so an error or cancel still
			// starts a new seven-day wait.
			mSharedPreferences.putLong(DrabenexGamesPreferences.Preference.LAST_ASKED_OG_PERMISSION, now);
		}
		if (isTimeToAsk) {
			if (!mFacebookManager.hasPublishPermission()) {
				mFacebookManager.login(activity, true, new FacebookManager.IFacebookListener() {

					@Override
					public void onError(String message) {
			            // The first argument is true on error and cancel and false on complete;
			            // from tags where the request started.
			            FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(true, from);
			            mAnalyticsLogger.tagEvent(fbPublishActionEvent);
			            facebookListener.onFinish();
					}

					@Override
					public void onComplete() {
			            FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(false, from);
			            mAnalyticsLogger.tagEvent(fbPublishActionEvent);
			            facebookListener.onFinish();
					}

					@Override
					public void onCancel() {
			            FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(true, from);
			            mAnalyticsLogger.tagEvent(fbPublishActionEvent);
			            facebookListener.onFinish();
					}
				});
			} else {
				facebookListener.onFinish();
			}
		} else {
			facebookListener.onFinish();
		}
	}
	
	/**
	 * Same seven-day rule as addPublishActionPermission, but it uses its own preference key, so
	 * the two timers run independently.
	 */
	public void checkAndAddDeclinedPermissions(final FragmentActivity activity, final String from,
			final IFacebookPublishListener facebookListener) {

		boolean isTimeToAsk = false;
		long lastAskedDate = mSharedPreferences.getLong(DrabenexGamesPreferences.Preference.LAST_ASKED_DECLINED_PERMISSIONS, 0);
		long now = System.currentTimeMillis();
		
		if (now - lastAskedDate >= SEVEN_DAYS_MILLIS) {
			isTimeToAsk = true;
			mSharedPreferences.putLong(DrabenexGamesPreferences.Preference.LAST_ASKED_DECLINED_PERMISSIONS, now);
		}
		if (isTimeToAsk) {
			if (mFacebookManager.hasDeclinedPermissions()) {
				mFacebookManager.requestDeclinedPermissions(activity, new FacebookManager.IFacebookListener() {

					@Override
					public void onError(String message) {
						FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(true, from);
						mAnalyticsLogger.tagEvent(fbPublishActionEvent);
						facebookListener.onFinish();
					}

					@Override
					public void onComplete() {
						FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(false, from);
						mAnalyticsLogger.tagEvent(fbPublishActionEvent);
						facebookListener.onFinish();
					}

					@Override
					public void onCancel() {
						FacebookPublishActionEvent fbPublishActionEvent = new FacebookPublishActionEvent(true, from);
						mAnalyticsLogger.tagEvent(fbPublishActionEvent);
						facebookListener.onFinish();
					}
				});
			} else {
				facebookListener.onFinish();
			}
		} else {
			facebookListener.onFinish();
		}
	}
	
	/**
	 * A null activity does nothing. Link errors and cancels are ignored; only invite errors are
	 * shown, as a toast, with the raw message added in debug builds.
	 */
	public void checkLinkAndInviteFriends(final FragmentActivity activity) {
		if (activity != null) {
			checkLinkAndExecuteAction(activity, new FacebookActionCallback() {

				@Override
				public void onLinkSuccess() {

				     // This runs before clean(), so mActivity is still the activity passed in.
				     String inviteMessage = mActivity.getString(R.string.try_out, 
								mActivity.getString(R.string.app_name));

				     mFacebookManager.invite(mActivity, inviteMessage,  
								new FacebookManager.FacebookDialogRequestCallback <List<String>>() {

							@Override									
							public void onError(String message) {
								if (activity != null) {
									Toast.makeText(activity, R.string.facebook_invite_failure, Toast.LENGTH_SHORT).show();
									if (StaticConfiguration.isDebug()){
										Toast.makeText(activity, "Facebook Error: " + message, Toast.LENGTH_SHORT).show();
									}
								}										
							}

							@Override
							public void onCompleted(List<String> facebookIds) {

							}

							@Override
							public void onCancel() {

							}
						});
				}

				@Override
				public void onLinkError() {
					
				}

				@Override
				public void onLinkCancelled() {
					
				}
			});
		}
	}
	
	/**
	 * Each flow ends here, so the next entry point must set both fields again before any link or
	 * dialog runs.
	 */
	public void clean() {
		mActivity = null;
		mCallback = null;
	}
	
	/**
	 * mFacebookActions is static and set by newFragment, so the answer goes to the actions object
	 * of the most recently created dialog.
	 */
	static public class FBAskDialog extends AcceptCancelDialogFragment implements AcceptCancelDialogFragment.IDialogOnAcceptCancelListener {
		
		protected static FacebookActions mFacebookActions;
		
		static public FBAskDialog newFragment(String body, String acceptString, String cancelString, FacebookActions fActions) {
			mFacebookActions = fActions;
			FBAskDialog frag = new FBAskDialog();
			Bundle bundle = getBundle(body, acceptString, cancelString);
			frag.setArguments(bundle);
			return frag;
		}

		public FBAskDialog() {
			setTargetFragment(this, 0);
		}

		@Override
		public void onAccept(Bundle optInfoBundle) {
			// Starts the link with a loading message. The shared activity and callback are left
			// for the task's outcome handlers to clear.
			mFacebookActions.performSocialLink(true);	
			mFacebookActions=null;
		}

		@Override
		public void onCancel(Bundle optInfoBundle) {
			// mCallback here is the outer class's static callback, read before clean() nulls it.
			if (mCallback!=null) {
				mCallback.onLinkCancelled();
			}	
			mFacebookActions.clean();
			mFacebookActions=null;
		}
		/**
		 * This overload covers dismissal through the dialog itself, such as back press. It does
		 * the same cleanup as the button cancel, then lets the base class finish.
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			if (mCallback!=null) {
				mCallback.onLinkCancelled();
			}	
			mFacebookActions.clean();
			mFacebookActions=null;
			super.onCancel(dialog);
		}

	}
}
