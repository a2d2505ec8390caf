/*
 * Tests rules of the tools library through the app: URL lookup and fallback, zip unpacking beside
 * the archive, and when a managed async task delivers its result. Each test builds its own inputs.
 * The URL test stores settings that change what the manager returns later.
 */
package com.drabenex.bingocrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.drabenex.tools.ZipDecompressor;
import com.drabenex.tools.api.datasource.IApplicationURLManager;
import com.drabenex.tools.api.datasource.URLManager_;
import com.drabenex.tools.taskv2.ManagedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rules of com.drabenex.tools that the app rests on. */
public class ToolsTest extends AppTestCase {

	@Test
	public void urlsComeFromTheEnvironmentTablesUntilASettingIsStored() {
		URLManager_ urls = URLManager_.getInstance_(mApp);
		// Storing an empty base URL makes the manager fall back to its built-in environment
		// values.
		urls.setBaseURL("");
		assertEquals("http://api.bingocrack.com/api", urls.getBaseURL());
		// Lookups by key return host, port and path with no scheme, unlike getBaseURL.
		assertEquals("bingocrack.dev.studio.example:8080/api", urls.getBaseURLByKey(IApplicationURLManager.DEV_KEY));
		assertEquals("stg.messenger.example:8080/api", urls.getChatURLByKey(IApplicationURLManager.STG_KEY));
		assertEquals("jb-test.bingocrack.com", urls.getXmppURLByKey(IApplicationURLManager.STG_KEY));
		assertEquals("jb.bingocrack.com", urls.getXmppURLWithoutPrefix());

		// Once base and chat URLs are stored they take precedence over the tables; the XMPP host
		// is never stored here, so it still comes from the table.
		urls.setBaseURL(SERVER.getBaseUrl());
		urls.setChatURL("127.0.0.1:1/chat");
		assertEquals(SERVER.getBaseUrl(), urls.getBaseURL());
		assertEquals("127.0.0.1:1/chat", urls.getChatURLWithoutPrefix());
		assertEquals("jb.bingocrack.com", urls.getXmppURLWithoutPrefix());
	}

	@Test
	public void zipDecompressorUnpacksBesideTheZipAndNamesTheEntries() throws Exception {
		// A fresh temp folder, so files unpacked beside the zip can be checked alone.
		File folder = Files.createTempDirectory("lounge").toFile();
		File zip = new File(folder, "assets.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// A directory entry, a file inside it and a top-level file cover both entry kinds and
			// a nested path.
			out.putNextEntry(new ZipEntry("fonts/"));
			out.putNextEntry(new ZipEntry("fonts/title.ttf"));
			out.write("font".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("config.json"));
			out.write("{}".getBytes(StandardCharsets.UTF_8));
		}
		// unzip returns the entry names in archive order, directory entries included.
		assertEquals(Arrays.asList("fonts/", "fonts/title.ttf", "config.json"), new ZipDecompressor(zip.getPath()).unzip());
		// Reading the files from the zip's own folder shows where they were unpacked and that the
		// nested folder was created.
		assertEquals("font", new String(Files.readAllBytes(new File(folder, "fonts/title.ttf").toPath()), StandardCharsets.UTF_8));
		assertEquals("{}", new String(Files.readAllBytes(new File(folder, "config.json").toPath()), StandardCharsets.UTF_8));
	}

	/** Results reach a live host; a fragment that has left its screen gets nothing. */
	@Test
	public void aTaskHandsItsResultToItsHostWhileTheHostLives() throws Exception {
		final List<Object> delivered = new ArrayList<Object>();
		// A bare FragmentActivity, resumed by setup(), is enough to act as a host.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ManagedAsyncTask<FragmentActivity, String> task = new ManagedAsyncTask<FragmentActivity, String>() {
			@Override
			public Object doInBackground() {
				return "lounges";
			}

			@Override
			protected void onPostExecute(FragmentActivity host, String result) {
				delivered.add(host);
				delivered.add(result);
			}
		};
		assertTrue(task.execute(activity));
		waitUntil(task::isFinished);
		assertEquals(2, delivered.size());
		// The host handed to onPostExecute is the very instance passed to execute.
		assertSame(activity, delivered.get(0));
		assertEquals("lounges", delivered.get(1));

		Fragment screen = new Fragment();
		// commitNow attaches the fragment synchronously, so it is a live host when the task
		// starts.
		activity.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
		ManagedAsyncTask<Fragment, String> late = new ManagedAsyncTask<Fragment, String>() {
			@Override
			public Object doInBackground() throws Exception {
				// The 200 ms sleep keeps the task running past the removal below.
				Thread.sleep(200);
				return "late";
			}

			@Override
			protected void onPostExecute(Fragment host, String result) {
				delivered.add(result);
			}
		};
		late.execute(screen);
		// Removes the host while the task is still sleeping.
		activity.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
		waitUntil(late::isFinished);
		// Still 2: the late result was dropped, not delivered.
		assertEquals(2, delivered.size());
	}
}
