package com.drabenex.bingocrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: its name keeps it out of the normal run):
 * mvn -B -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * starts the game server stand-in on 127.0.0.1, starts the app as a device would (the manifest's
 * Application and launcher activity), follows the activities the program starts, then prints the
 * screen it reaches (activity, fragments, visible texts) and writes it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		System.out.println("Game server stand-in: " + SERVER.getBaseUrl());
		Intent next = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		Activity screen = null;
		while (next != null) {
			System.out.println("Started: " + next.getComponent().getClassName());
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			next = nextStartedActivity(screen);
		}
		// what the screen loads in the background (its tasks run on their own threads)
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen: " + screen.getClass().getName());
		if (screen instanceof FragmentActivity) {
			for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
				if (fragment != null) {
					System.out.println("Fragment: " + fragment.getClass().getName() + (fragment.getTag() != null ? " (" + fragment.getTag() + ")" : ""));
				}
			}
		}
		View decor = screen.getWindow().getDecorView();
		printTexts(decor);

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
					: "[" + text.getHint() + "]";
			if (shown.trim().length() > 0) {
				System.out.println("Text (" + view.getClass().getSimpleName() + "): " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
