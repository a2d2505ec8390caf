/*
 * Runs background work behind a Facebook login. execute first logs in through FacebookManager and
 * runs the base task only when login completes while the activity is still alive. doInBackground
 * turns a wrong-token API error into a FacebookException. onException then clears the session and
 * shows a session-expired dialog, whose accept runs the task again, or shows a date dialog when
 * the message names an SSL handshake failure. When login fails, network time is compared with the
 * device clock to choose between the date dialog and a toast.
 */
package com.drabenex.gamescommon.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.NTP_UTC_Time;
import com.drabenex.gamescommon.login.datasource.errorhandler.LoginException;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.social.facebook.FacebookException;
import com.drabenex.tools.social.facebook.FacebookManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptCancelDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class FacebookAsyncTask<Host, Result> extends AuthDialogErrorManagedAsyncTask<Host, Result> {
	
	protected FacebookManager mFacebookManager;
	/**
	 * Protected so subclasses can change it; its value is passed to FacebookManager.login on each
	 * execute.
	 */
	protected boolean postAction = false;

	public FacebookAsyncTask(FacebookManager facebookManager) {
		this.mFacebookManager = facebookManager;
	}

	public FacebookAsyncTask(String loadingString, FacebookManager facebookManager) {
		super(loadingString);
		this.mFacebookManager = facebookManager;
	}
	
	@Override
	public final Object doInBackground() throws Exception {
        try {
            return doTaskInBackground();
        } catch (BaseAPIException ex) {
            // A wrong access token becomes a FacebookException; every other code is rethrown
            // unchanged.
            if (ex.getCode() == LoginException.ERROR_WRONG_ACCESS_TOKEN) {
                throw new FacebookException();
            } else {
                throw ex;
            }
        }
	}
    protected void onException(Host currentHost, Exception exception) {
        boolean isFBException = exception instanceof FacebookException;
        // For a Facebook error the session is cleared and the generic error display is turned off
        // before the base class handles it.
        if (isFBException) {
            mFacebookManager.clean();
            setShowError(false);
        }
        super.onException(currentHost, exception);

        Activity activity = getHostActivity(currentHost);
        // The SSL handshake check comes first, so an exception with such a message gets the date
        // dialog even when it is also a FacebookException.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())
            && exception.getMessage().contains("javax.net.ssl.SSLHandshakeException")) {
            onFacebookDateError(activity);
        } else if (isFBException) {
            onFacebookException();
        }
    }

    protected void onFacebookException() {
        FBAcceptCancelDialogFragment dialog = FBAcceptCancelDialogFragment.newFragment(getActivity(), this);
        FragmentActivity activity = getActivity();
        dialog.show(activity.getSupportFragmentManager(), "fb_dialog");
    }

    protected void onFacebookDateError(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FBAcceptDialogFragment dialog = FBAcceptDialogFragment.newFragment(activity, this);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "fb_dialog_date");
        }
    }
	
	protected abstract Result doTaskInBackground() throws Exception;

	
	/**
	 * Called from the session-expired dialog to run the whole login-then-task flow again on the
	 * current host.
	 */
	private boolean execute() {

		return execute(getCurrentHost());
	}
	
	@Override
	public boolean execute(final Host host) {
		final Activity activity = getHostActivity(host);
		FacebookManager.IFacebookListener facebookListener = new FacebookManager.IFacebookListener() {

			@Override
			public void onError(String message) {
				onAuthenticationFailed(activity, message);
			}

			@Override
			public void onComplete() {
                // isDestroyed exists only from JELLY_BEAN_MR1, so on older versions only
                // isFinishing is checked.
                if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    FacebookAsyncTask.super.execute(host);
                }
			}

			@Override
			public void onCancel() {
				onLoginCancelled();
			}
		};
		
		
		mFacebookManager.login(activity, postAction, facebookListener);
		// Returns true as soon as login starts, whatever the login result turns out to be.
		return true;
	}

	protected void onAuthenticationFailed(Activity context, String message) {
		try{
			long ret_time=0;
			NTP_UTC_Time time_from_server= new NTP_UTC_Time();
			if( time_from_server.requestTime("pool.ntp.org", 2000) ) {
				ret_time = time_from_server.getNtpTime();
			} else {
				// Without a server time the device clock is used, so no date error is shown.
				ret_time = System.currentTimeMillis();
			}
			// The time is cut down to its calendar day, so server_time is midnight of that day and
			// the gap includes the hours since midnight.
			String currentdate = get_UTC_Datetime_from_timestamp(ret_time);
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
			try {
				Date date = formatter.parse(currentdate);
				long server_time = date.getTime();
				long device_time = System.currentTimeMillis();
				long timeDiff = Math.abs(server_time - device_time);
				// 172800000 ms is 48 hours. For example, a device clock three days ahead gives a
				// gap over 48 hours and shows the date dialog, while a correct clock gives a gap
				// under a day and shows the failure toast.
				if (timeDiff > (172800000) ){// 2 days
					onFacebookDateError(context);
				}else{
					Utils.showLongToast(context, R.string.error_fb_authentication_failed);
				}
			} catch(ParseException e){
				Logger.e("ParseException","" + e);
			}
			if(message!=null && message.length()>0){
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		} catch(NullPointerException e){
			Logger.e("FacebookAsyncTask", "onAuthenticationFailed exception", e);
		}
	}
	
	protected void onLoginCancelled() {
		Logger.d("FacebookAsyncTask", "onLoginCancelled");
	
	}

	
	public static class FBAcceptDialogFragment extends AcceptDialogFragment implements AcceptDialogFragment.IDialogOnAcceptListener {

		/**
		 * Static, so it is shared by every instance; each newFragment overwrites it and onDismiss
		 * clears it.
		 */
		private static FacebookAsyncTask<?,?> sFacebookAsynTask;

		public static FBAcceptDialogFragment newFragment(Context context, FacebookAsyncTask<?,?> facebookAsynTask) {
			sFacebookAsynTask = facebookAsynTask;
			FBAcceptDialogFragment frag = new FBAcceptDialogFragment();
			frag.setArguments(getBundle(context.getString(R.string.date_time_incorrect), context.getString(R.string.ok)));
			return frag;
		}

		public FBAcceptDialogFragment() {
			setTargetFragment(this, 0);
		}

		@Override
		public void onAccept(Bundle optInfoBundle) {
			dismiss();
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			sFacebookAsynTask = null;
		}
	}
	
	public static class FBAcceptCancelDialogFragment extends AcceptCancelDialogFragment implements AcceptDialogFragment.IDialogOnAcceptListener {

		private static FacebookAsyncTask<?,?> sFacebookAsynTask;

		public static FBAcceptCancelDialogFragment newFragment(Context context, FacebookAsyncTask<?,?> facebookAsynTask) {
			sFacebookAsynTask = facebookAsynTask;
			FBAcceptCancelDialogFragment frag = new FBAcceptCancelDialogFragment();
			frag.setArguments(getBundle(context.getString(R.string.facebook_session_expired), context.getString(R.string.yes), context.getString(R.string.no)));
			return frag;
		}

		public FBAcceptCancelDialogFragment() {
			setTargetFragment(this, 0);
		}

		@Override
		public void onAccept(Bundle optInfoBundle) {
			// Accepting reruns the stored task, which starts a new login; with no stored task the
			// dialog just closes.
			if (sFacebookAsynTask != null) {
				sFacebookAsynTask.execute();
			}
			else {
				dismiss();
			}
		}
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			sFacebookAsynTask = null;
		}
	}

	/**
	 * Subtracts the local zone's current offset from the timestamp and formats the result as a
	 * day-month-year string in the default locale. It returns an empty string if that fails, and
	 * the later parse of an empty string then throws ParseException.
	 */
	private String get_UTC_Datetime_from_timestamp(long timeStamp){
		String s = "";
			try {
				Calendar cal = Calendar.getInstance();
				TimeZone tz = cal.getTimeZone();

				/* current offset of the local timezone */
				int tzt = tz.getOffset(System.currentTimeMillis());

				DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy" ,Locale.getDefault());
				Date netDate = (new Date(timeStamp-tzt));

				s = sdf.format(netDate);

			} catch (Exception er){
			}
		return s;
	}
}
