/*
 * Shows a dialog with three Facebook buttons: invite, like and link. Invite goes through
 * FacebookActions.checkLinkAndExecuteAction and then sends an invite via FacebookManager, showing
 * a toast with the result. Like opens the page in the Facebook app if it is installed, otherwise
 * in the mobile web. Link runs LinkFacebookAsyncTask with the "FROM" origin and reports success
 * through ActionsCallbacks. Each button dismisses the dialog right after starting its work, and
 * the link button is hidden once a Facebook id is stored.
 */
package com.drabenex.gamescommon.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analyticsevent.InviteEvent;
import com.drabenex.gamescommon.analyticsevent.LikeEvent;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.task.LinkFacebookAsyncTask;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.logging.AnalyticsLogger;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.staticconfiguration.StaticConfiguration;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FacebookActionsDialog extends BaseDialogFragment {

	private ActionsCallbacks mCallbacks;

	@Bean
	protected LoginDataSource mLoginDataSource;
	@Bean
	protected CredentialsManager mCredentialsManager;
	@Bean
	protected ErrorMapper mErrorMapper;
	@Bean
	protected FacebookManager mFacebookManager;
	@Bean
	protected FacebookActions mFacebookActions;
	@Bean
	protected AnalyticsLogger mAnalyticsLogger;

	private View mView;

	public static FacebookActionsDialog newFragment(String from) {
		FacebookActionsDialog ret = new FacebookActionsDialog_();
		Bundle bundle = new Bundle();
		bundle.putString("FROM", from);
		ret.setArguments(bundle);
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.facebook_actions, container);
		// Back press and taps outside the dialog both cancel it.
		setCancelable(true);
		getDialog().setCanceledOnTouchOutside(true);

		View.OnClickListener fbInviteClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (getActivity() != null) {

					// Captured once so the asynchronous callbacks below still have an activity
					// after dismiss() detaches this fragment.
					final Activity activity = getActivity();

					mFacebookActions.checkLinkAndExecuteAction(getActivity(), new FacebookActions.FacebookActionCallback() {

						@Override
						public void onLinkSuccess() {

							// The app name fills the format argument of R.string.try_out.
							String inviteMessage = String.format(activity.getString(R.string.try_out),
									activity.getString(R.string.app_name));

							mFacebookManager.invite(activity, inviteMessage,
									new FacebookManager.FacebookDialogRequestCallback<List<String>>() {
										@Override
										public void onError(String message) {
											if (activity != null) {
												Toast.makeText(activity, R.string.facebook_invite_failure,
														Toast.LENGTH_SHORT).show();
												if (StaticConfiguration.isDebug()) {
													Toast.makeText(activity, "Facebook Error: " + message,
															Toast.LENGTH_SHORT).show();
												}
											}
										}

										@Override
										public void onCompleted(List<String> facebookIds) {
											// Only a completed invite is logged and acknowledged;
											// a cancelled invite shows nothing.
											analyticsInviteEvent();
											Toast.makeText(activity, R.string.facebook_invite_success,
													Toast.LENGTH_SHORT).show();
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

					// Runs right after the check starts, not after the link finishes; the
					// callbacks use the captured activity, not this fragment.
					dismiss();
				}
			}
		};
		RelativeLayout btnFBInvite = (RelativeLayout) mView.findViewById(R.id.btnFacebookInvite);
		btnFBInvite.setOnClickListener(fbInviteClickListener);
		
		View.OnClickListener fbLikeClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Logged on every click, even when no activity is attached.
				analyticsLikeEvent();
				if (getActivity() != null) {
					Intent intent;
					try {
						// getPackageInfo throws when the Facebook app is not installed, and the
						// catch then falls back to the mobile web address.
						getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"
								+ getActivity().getString(R.string.facebook_app_profile_id)));
					} catch (Exception e) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getActivity().getString(
								R.string.facebook_mobile_web)));
					}
					getActivity().startActivity(intent);
				}
				dismiss();
			}
		};
		RelativeLayout btnFBLike = (RelativeLayout) mView.findViewById(R.id.btnFacebookLike);
		CustomFontTextView txtFbLike = (CustomFontTextView) mView.findViewById(R.id.txtFbLike);
		txtFbLike.setText(String.format(getActivity().getString(R.string.facebook_like), getActivity().getString(R.string.app_name)));
		btnFBLike.setOnClickListener(fbLikeClickListener);

		View.OnClickListener fbLinkClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// This task constructor also takes the analytics logger and the origin. Only
				// onLinkSuccess is overridden, and it forwards to mCallbacks when one is set.
				new LinkFacebookAsyncTask<FragmentActivity, FacebookActionsDialog>(getString(R.string.loading),
						mFacebookManager, mLoginDataSource, mCredentialsManager, mAnalyticsLogger, getArguments()
								.getString("FROM")) {
					@Override
					protected void onLinkSuccess(FragmentActivity context) {
						super.onLinkSuccess(context);
						if (mCallbacks != null) {
							mCallbacks.onLinkSuccess();
						}
					}
				}.execute(getActivity());

				dismiss();
			}
		};
		RelativeLayout btnFBLink = (RelativeLayout) mView.findViewById(R.id.btnFacebookLink);
		btnFBLink.setOnClickListener(fbLinkClickListener);

		// A stored Facebook id means the account is already linked. The link button and its
		// separator are hidden, and the like button switches to the top-item background.
		if (mCredentialsManager.getFacebookId() != null) {
			btnFBLink.setVisibility(View.GONE);
			mView.findViewById(R.id.sepFacebookLink).setVisibility(View.GONE);
			btnFBLike.setBackgroundResource(R.drawable.social_item_background_top);
		} else {
			btnFBLike.setBackgroundResource(R.drawable.social_item_background);
		}

		return mView;
	}

	/**
	 * Must be set before the link button is tapped; only link success is reported through it.
	 */
	public void setActionsCallbacks(ActionsCallbacks callbacks) {
		mCallbacks = callbacks;
	}

	public interface ActionsCallbacks {
		public void onLinkSuccess();
	}
	
	/**
	 * Skips logging when the logger was not injected.
	 */
	private void analyticsLikeEvent() {
        if (mAnalyticsLogger != null) {
        	mAnalyticsLogger.tagEvent(new LikeEvent());
        }
    }
	
	private void analyticsInviteEvent() {
        if (mAnalyticsLogger != null) {
        	mAnalyticsLogger.tagEvent(new InviteEvent());
        }
    }

}
