/*
 * Stateless static helpers that work through Android system services, resources and Build fields;
 * each takes the Context it needs, and none keeps state between calls.
 */
package com.drabenex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class Utils {

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * "John Smith" becomes "John S."; a single name is left as it is.
	 */
	public static String shortenSurname(String name) {
		if (name == null) return null;
		String trimmed = name.trim();
		int space = trimmed.lastIndexOf(' ');
		// A name without a space comes back only trimmed.
		if (space < 0 || space == trimmed.length() - 1) return trimmed;
		// Keeps everything up to and including the first letter after the last space; for example,
		// "Ann Marie Lee" has its last space at index 9, so substring(0, 11) gives "Ann Marie L",
		// and the result is "Ann Marie L.".
		return trimmed.substring(0, space + 2) + ".";
	}

	public static boolean isCurrentTaskInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Looks at the single most recent task and reports background when its top activity
		// belongs to another package; an empty result or a missing top activity counts as
		// foreground.
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}

	public static boolean isScreenOff(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return !pm.isScreenOn();
	}

	public static void hideKeyboardFromWindow(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * Closes the stream, if there is one, and ignores a failure to close it.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity) {
			// An Activity supplies its decor view's window token. Any other context cannot supply
			// a token, so the keyboard is toggled instead, and HIDE_IMPLICIT_ONLY leaves it open
			// when it was explicitly shown.
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		} else {
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		}
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void setEditTextErrorWithColor(EditText editText, String error, int color) {
		// Masking with 0xFFFFFF drops the alpha byte for the HTML colour; for example, 0xFFFF0000
		// becomes "#FF0000".
		String hex = String.format("#%06X", 0xFFFFFF & color);
		editText.setError(Html.fromHtml("<font color='" + hex + "'>" + error + "</font>"));
	}

	public static boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getAndroidId(Context context) {
		// Read from the secure settings, so the value is per device rather than per install of
		// this app.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Empty when no string of that name exists.
	 */
	public static String getStringResourceByName(Context context, String name, Object... formatArgs) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		// getIdentifier returns 0 when no match exists, which is the case that yields the empty
		// string.
		return id == 0 ? "" : context.getString(id, formatArgs);
	}

	/**
	 * 0 when no drawable of that name exists.
	 */
	public static int getDrawableResourceIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static String getDeviceName() {
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it; maker "Maker" with
		// model "X1" gives "Maker X1", and model "Maker X1" stays "Maker X1".
		return model.startsWith(Build.MANUFACTURER) ? model : Build.MANUFACTURER + " " + model;
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for an unknown version when this package's own info cannot be
			// found.
			return "";
		}
	}
}
