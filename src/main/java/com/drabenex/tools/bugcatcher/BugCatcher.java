/*
 * Collects crash reports for the app. An uncaught-exception handler turns a crash into a
 * status-bar notification that opens CrashActivity with the message and stack trace.
 * takeScreenshot saves the current screen as a JPEG on external storage and opens the same
 * activity in image mode. Both paths hand off through Intent extras keyed by CrashActivity's
 * constants, and the screenshot goes to a fixed file path that CrashActivity reads back.
 */
package com.drabenex.tools.bugcatcher;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;

public class BugCatcher {

	public static final String IMAGE_NAME = "screenshot.jpg";
	
	/**
	 * Held for building the crash Intent and notification inside the handler, which runs on
	 * whatever thread crashed.
	 */
	private Application context;

	public BugCatcher(Application context){
		this.context = context;
	}
	
	/**
	 * Wraps the current default handler rather than replacing it. Calling this twice chains two
	 * handlers, so each crash would post the notification twice.
	 */
	public void onStartApplication(Application context) {
		DebugExceptionHandler uncaugtExceptionHandler = new DebugExceptionHandler(
				Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(uncaugtExceptionHandler);
	}

	private class DebugExceptionHandler implements UncaughtExceptionHandler {
		private UncaughtExceptionHandler oldHandler;

		DebugExceptionHandler(UncaughtExceptionHandler oldHandler) {
			this.oldHandler = oldHandler;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable throwable) {
			// Renders the full stack trace to a String so it can travel as an Intent extra.
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);

			Intent intent = new Intent(context, CrashActivity.class);
			intent.putExtra(CrashActivity.MESSAGE, throwable.getMessage());
			intent.putExtra(CrashActivity.STACKTRACE, writer.toString());
			// NEW_TASK is needed because the Intent is started from an Application context, not
			// from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The fixed id 55 means a later crash replaces the earlier notification instead of
			// adding another one.
			showStatusBarNotification(context, android.R.drawable.ic_dialog_alert, intent, 55);
			
			// Runs after the notification is posted, so the previously installed handler still
			// gets the crash.
			oldHandler.uncaughtException(thread, throwable);
		}
	}

	private final void showStatusBarNotification(Context context, int resourceId, Intent intent,
			int notificationId) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		long when = System.currentTimeMillis();
		String title = context.getString(R.string.jira_crash);

		// Auto-cancel removes the notification once it is tapped. The lights pattern blinks cyan,
		// 300 ms on and 1000 ms off.
		Notification notification = new NotificationCompat.Builder(context).setContentIntent(contentIntent).setSmallIcon(resourceId)
		.setWhen(when).setContentTitle(title)
        .setContentText(context.getString(R.string.jira_click_to_see_crash)).setTicker(context.getString(R.string.jira_click_to_see_crash))
		.setAutoCancel(true)
		.setLights(Color.CYAN, 300, 1000)
		.build();

		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationManager.notify(notificationId, notification);
	}
	
	
	public static void takeScreenshot(Activity activity){
		takeScreenshot(activity, null);
	}

	/**
	 * Draws the first child of the window's decor view into an ARGB_8888 bitmap of the same size.
	 * If a dialog fragment is given, its content view is then drawn centered on top. The views
	 * must already be laid out, because a zero width or height makes createBitmap throw.
	 */
	public static void takeScreenshot(Activity activity, DialogFragment fragment){
		View parentView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		parentView.draw(canvas);
		
		if(fragment != null){
			parentView = fragment.getDialog().getWindow().getDecorView().findViewById(android.R.id.content);
			// Centers the dialog. For a 1080x1920 bitmap and an 800x600 dialog the offset is
			// ((1080-800)/2, (1920-600)/2) = (140, 660).
			canvas.translate((bitmap.getWidth() - parentView.getWidth())/2, (bitmap.getHeight() - parentView.getHeight())/2);
			parentView.draw(canvas);
		}
		
		// Uses the same fixed file name each time, so every screenshot overwrites the previous
		// one. CrashActivity builds the same path to load it.
		String mPath = Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_NAME;
        File imageFile = new File(mPath);
        
        try {
			OutputStream fout = new FileOutputStream(imageFile);
			// Quality 90 of 100. CrashActivity is started only after the file is written and
			// closed; on an IO error the trace is printed and nothing opens.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
			fout.flush();
			fout.close();
						
			Intent intent = new Intent(activity, CrashActivity.class);
			// Sets only the image flag, with no message or stack trace, which puts CrashActivity
			// into screenshot mode.
			intent.putExtra(CrashActivity.IMAGE, true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			activity.startActivity(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
	}
	
	
}
