/*
 * Keeps a persisted table of downloadable asset bundles for each dynamic lounge, fetches and
 * unpacks them one at a time, and serves the resulting bitmaps, fonts, title styling and frame
 * animations to UI code. updateResourceTables merges the dashboard's lounges into the table and
 * calls startDownloads, which asks the download manager for one zip. onReceive handles that
 * manager's local broadcasts; a finished download goes to processZip on a background thread, which
 * unzips and indexes the files, marks the lounge READY and starts the next download. The
 * mResources map is shared by UI, broadcast and background threads, and several paths synchronize
 * on it. getLounges returns dashboard entries only after updateResourceTables has stored the list,
 * and shows a placeholder loading lounge while downloads are pending.
 */
package com.drabenex.bingocrack.dynamiccontent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.drabenex.R;
import com.drabenex.bingocrack.datasource.dto.DashboardDTO;
import com.drabenex.bingocrack.datasource.dto.LoungeDTO;
import com.drabenex.bingocrack.dynamiccontent.Lounge.State;
import com.drabenex.bingocrack.model.loungeconfig.lounges.LoadingLounge;
import com.drabenex.gamescommon.animations.AnimationsManager;
import com.drabenex.gamescommon.animations.IAnimatedView;
import com.drabenex.gamescommon.animations.v1.EterAnimation;
import com.drabenex.gamescommon.animations.v1.Frame;
import com.drabenex.gamescommon.animations.v1.Part;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.resources.ResourceManager;
import com.drabenex.gamescommon.resources.ResourceManager.ScreenDensity;
import com.drabenex.tools.Typefaces;
import com.drabenex.tools.ZipDecompressor;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.utils.Logger;
import com.drabenex.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * A singleton bean, so every injection point shares one resource table and one broadcast
 * registration.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DynamicContentManager extends BroadcastReceiver {

	public static final String TAG = "DynamicContentManager";
	public static final String ANIMATED_VIEW_TAG = "animated_view_tag";
	private static final String PLATAFORM = "android";
	private static final String PREF_FILE_NAME = "dynamic_contet_preferences";
	/**
	 * Caps the density used in download URLs and for lounge animations, so denser screens still
	 * get the XHDIP asset set.
	 */
	private static final ScreenDensity MAX_SCREEN_DENSITY = ScreenDensity.XHDIP;

	private Lounge.IOnProgressChangeListener mProgessListener;
	private IPageAdapterListener mPageAdapterListener;

	private String baseURL;
	/**
	 * Restored from SharedPreferences in init and written back by updateStored after each change.
	 */
	private HashMap<Long, Lounge> mResources; // key: lounge.id, value: lounge con sus recursos
	/**
	 * Caches the AnimationsManager key of each animation loaded so far; lounge animations use the
	 * lounge id and local ones use their negative ids (-1, -2).
	 */
	private HashMap<Long, String> animationNames;
	/**
	 * Null until updateResourceTables runs, so getLounges then returns only the placeholder.
	 */
	private List<LoungeDTO> adapterFullList;
	/**
	 * Placeholder lounge with id 0; getBitmap maps id 0 with BACKGROUND to a bundled drawable.
	 */
	private LoungeDTO mLoadingLounge;
	/**
	 * Denominator and numerator for the "loading room X of Y" text; processZip refreshes the
	 * dashboard when they become equal.
	 */
	private int mTotalLoungesToLoad;
	private int mTotalLoungesLoaded;

	/**
	 * Default callback for addAnimation overloads without one: plays the view as soon as it is
	 * attached and drops load errors.
	 */
	private static final IOnAnimationShown playWhenShown = new IOnAnimationShown() {

		@Override
		public void onAnimationShow(IAnimatedView animation) {
			animation.start();
		}

		@Override
		public void onException(Exception ex) {

		}
	};

	@RootContext
	Context mContext;

	@Bean
	CredentialsManager mCredentialsManager;

	@Bean
	ResourceManager mResourceManager;

	@Bean
	DrabenexDownloadManager mDrabenexDownloadManager;

	@Bean
	ErrorMapper mErrorMapper;

	@Bean
	AnimationsManager mAnimationsManager;

	/**
	 * Notified on the UI thread through refreshDashboard whenever the set of showable lounges may
	 * have changed.
	 */
	public static interface IPageAdapterListener {
		public void onNewLoungeReady();
	}

	public static interface IOnAnimationShown {
		public void onAnimationShow(IAnimatedView animation);

		public void onException(Exception ex);
	}

	/**
	 * Animations bundled in the app assets under animation/<name>/; their negative ids keep them
	 * apart from lounge entries in animationNames.
	 */
	public enum LocalAnimation {
		OWL_MAIL("owlMail", -1), EGG_CRACK("eggCrack", -2);

		private String name;
		private long id;

		LocalAnimation(String value, long id) {
			this.name = value;
			this.id = id;
		}

		public String getName() {
			return this.name;
		}

		public long getId() {
			return id;
		}

	}

	/**
	 * Prefixes used to index unzipped files; guessFilenameIndex looks for "/" + prefix + lounge id
	 * in the path, so "12/bkg_12.png" becomes BACKGROUND for lounge 12.
	 */
	public static enum FileName {
		ZIP("assets.zip"), AVATAR("avatar_"), BACKGROUND("bkg_"), DAUBER_BIG("dauber_big_"), DAUBER_SMALL("dauber_small_"), GALERY_BACKGROUND(
				"galeria_bkg_"), LOUNGE("lounge_"), OWL("owl_"), TITLE("title_"), FONT("font"), ANIMATION("animation*.xml");

		private String value;

		FileName(String value) {
			this.value = value;
		}

		public String getName() {
			return this.value;
		}
	}

	public static enum ResourceType {
		IMAGE, XML, ZIP, JSON, FONT
	}

	public static enum ResourceState {
		PENDING, DOWNLOADING, COMPLETE, COMPLETE_NEW_VERSION_AVAILABLE, DOWNLOAD_FAILED
	}

	public DynamicContentManager() {
	}

	@AfterInject
	protected void init() {
		// Unregistering first means the receiver ends up registered once for the filter even if
		// init runs again.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(this, new IntentFilter("drabenex_download_manager_intent_filter"));
		// Restore the table before resetting stale states, since stopDeadProcess walks the
		// restored map.
		mResources = getStored();
		stopDeadProcess();
		animationNames = new HashMap<Long, String>();
		mLoadingLounge = new LoungeDTO();
		mLoadingLounge.setId(0);
		mLoadingLounge.setLocked(true);
		mLoadingLounge.setLoungeConfig(new LoadingLounge(0));
	}

	/**
	 * A lounge stored mid-download, mid-unzip or mid-processing belongs to a pipeline that is no
	 * longer running, so it is requeued and the next startDownloads fetches its zip again from the
	 * start.
	 */
	private void stopDeadProcess() {

		Set<Long> keys = mResources.keySet();

		for (Long key : keys) {
			Lounge lounge = mResources.get(key);
			switch (lounge.getState()) {
			case DOWNLOADING:
			case PROCESSING_UNZIPPED_FILES:
			case UNZIPING:
				lounge.setState(State.QUEQUED_FOR_DOWNLOAD);
				break;
			default:
				break;
			}

		}
	}

	public void setPageAdapterListener(IPageAdapterListener mPageAdapterListener) {
		this.mPageAdapterListener = mPageAdapterListener;
	}

	/**
	 * Actualiza las tablas de recursos con los lounges del dashboard y
	 * descarga los nuevos recursos que se obtubieron
	 */
	public int updateResourceTables(DashboardDTO dashboard) {
		// Both are kept for later calls: baseURL is used to build each URL and the list is
		// filtered by getLounges.
		baseURL = dashboard.getAssets_url();
		adapterFullList = dashboard.getLounges();
		// Density prefix for the download path, limited to MAX_SCREEN_DENSITY.
		String dpi = ResourceManager.getResourcePrefix(mContext, MAX_SCREEN_DENSITY);

		ArrayList<Lounge> incomingResources = new ArrayList<Lounge>();
		Logger.d(TAG, "parseo de lounges");
		for (LoungeDTO lounge : dashboard.getLounges()) {
			// Parseo de los dynamics content
			long loungeId = lounge.getId();
			// Only dynamic lounges have an asset bundle; the others are shown from bundled
			// resources and never enter the table.
			if (lounge.isDynamic()) {
				// A non-numeric assets_version throws NumberFormatException out of this method
				// before the table is touched.
				int version = Integer.valueOf(lounge.getAssets_version()).intValue();
				Logger.d(TAG, "asset_version " + version);
				// For lounge 12, version 3 this yields baseURL + "/android/<dpi>/12/3/assets.zip",
				// while the local copy is "12/assets.zip" under the download base folder.
				String specificURL = "/" + PLATAFORM + "/" + dpi + "/" + loungeId + "/" + version + "/assets.zip";
				String filename = loungeId + "/assets.zip";
				Logger.d(TAG, "url leido " + baseURL + specificURL);
				BingoResource res = new BingoResource();
				res.setType(ResourceType.ZIP);
				res.setFileName(filename);

				Lounge localLounge = new Lounge();
				localLounge.setVersion(version);
				localLounge.setId(loungeId);
				localLounge.setUrl(baseURL + specificURL);
				localLounge.setIsTemporal(lounge.isTemporal_theme());
				localLounge.setTemporalThemeRemainingSeconds(lounge.getTheme_seconds_remaining());
				localLounge.put(FileName.ZIP, res);
				incomingResources.add(localLounge);
			}

		}
		// actualiza la cache
		updateStored(incomingResources);

		// A count mismatch means the table holds lounges this dashboard did not send, or the
		// reverse, so the visible list may change.
		if (incomingResources.size() != mResources.size())
			refreshDashboard();

		// recorre y descarga primero todo los que ready = false
		mTotalLoungesToLoad = this.getAmountLoungePending();
		mTotalLoungesLoaded = 0;
		// true lets lounges that failed twice in a row get one more attempt.
		startDownloads(true);

		return mTotalLoungesToLoad;
	}

	public List<LoungeDTO> getLounges() {
		// Non-dynamic lounges and ready dynamic ones are shown; tabled ones still in progress are
		// counted as pending; failed ones and ones missing from the table are dropped.
		List<LoungeDTO> filtredList = new ArrayList<LoungeDTO>();
		int loungesPending = 0;
		if (adapterFullList != null) {
			for (LoungeDTO lounge : adapterFullList) {
				if (!lounge.isDynamic() || isLoungeReady(lounge.getId())) {
					filtredList.add(lounge);
				} else {
					if ((mResources.get(lounge.getId()) != null) && ((mResources.get(lounge.getId()).getState() != State.FAILED) && (mResources.get(lounge.getId()).getState() != State.READY))) {
						loungesPending++;
					}
				}
			}
		}

		// One pending lounge adds the placeholder at the end; two or more replace the whole list
		// with it, e.g. 5 lounges with 2 pending yield only the loading lounge.
		if (loungesPending == 1) {
			filtredList.add(mLoadingLounge);
		} else if (loungesPending > 1) {
			filtredList.clear();
			filtredList.add(mLoadingLounge);
		} else {
			// With nothing pending no lounge needs progress updates; setProgressListener sets it
			// again later.
			mProgessListener = null;
		}

		// The pager always gets at least one entry.
		if (filtredList.size() == 0) {
			filtredList.add(mLoadingLounge);
		}

		return filtredList;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras come from the download manager broadcast; fileId links the event to the lounge
		// whose download returned that id.
		String result = intent.getExtras().getString("status");
		long fileId = intent.getExtras().getLong("file_id");
		int error = intent.getExtras().getInt("error");
		int progress = intent.getExtras().getInt("progress");
		boolean isRefreshNeeded = false;
		synchronized (mResources) {
			// Iterates a snapshot of the keys rather than the live key set.
			Long[] keys = mResources.keySet().toArray(new Long[mResources.keySet().size()]);

			for (Long key : keys) {
				Lounge lounge = mResources.get(key);
				if (lounge.getFileId() != fileId)
					continue;

				// A finished download moves the lounge into the unzip step; processZip is
				// @Background, so the lock is released before extraction runs.
				if ("status_download_finished".equals(result)) {
					Logger.d(TAG, "STATUS_DOWNLOAD_FINISHED id " + fileId);
					lounge.setState(State.QUEQUED_FOR_UNZIP);
					processZip(lounge);
					isRefreshNeeded = true;
					break;
				} else if ("status_download_in_progress".equals(result)) {
					lounge.setCurrentStateProgress(progress);
					break;
				}

				// Any status other than finished or in progress is handled as a failure.
				Logger.d(TAG, "STATUS_DOWNLOAD_FAILED id " + fileId + " error " + error);
				lounge.setDownloadError(error);
				lounge.setState(State.FAILED);

				// A lounge whose previous state is also FAILED is counted as loaded so the
				// counters can still reach the total.
				if ((lounge.getState() == State.FAILED) && (lounge.getPreviousState() == State.FAILED)) {
					mTotalLoungesLoaded++;
				}
				// false: after a failure only the next pending or retryable lounge is started,
				// without the second-chance requeue.
				startDownloads(false);
				assignProggerssListener();
				isRefreshNeeded = true;
				break;

			}
		}

		// Called outside the lock; refreshDashboard is @UiThread so the listener runs on the main
		// thread.
		if (isRefreshNeeded)
			refreshDashboard();

	}

	public void setProgressListener(Lounge.IOnProgressChangeListener progressListener) {
		this.mProgessListener = progressListener;
		assignProggerssListener();
	}

	/**
	 * Only one lounge gets the listener: a downloading lounge first, otherwise any not READY or
	 * FAILED; HashMap order decides which when several qualify.
	 */
	private void assignProggerssListener() {
		if (mProgessListener != null) {
			for (Long key : mResources.keySet()) {
				if (mResources.get(key).getState() == State.DOWNLOADING) {
					mResources.get(key).setProgressListener(mProgessListener);
					return;
				}
			}

			for (Long key : mResources.keySet()) {
				if (mResources.get(key).getState() == State.READY || mResources.get(key).getState() == State.FAILED)
					continue;

				mResources.get(key).setProgressListener(mProgessListener);
				return;
			}
		}
	}

	/**
	 * Trae el bitmap correspondiente al lounge
	 */
	public Bitmap getBitmap(long lounge, FileName key) {
		// Returns null when the lounge or the file key is missing, since the resulting exception
		// is caught and only printed.
		Bitmap bm = null;

		try {
			// The placeholder lounge (id 0) has no downloads, so its background is the bundled
			// drawable scaled to the display height.
			if (key == FileName.BACKGROUND && lounge == 0) {
				WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
				int height = wm.getDefaultDisplay().getHeight();
				bm = mResourceManager.getBitmap(R.drawable.background_egg, height);
			} else {
				BingoResource res = mResources.get(lounge).get(key);

				bm = mResourceManager.getBitmap(mDrabenexDownloadManager.getBaseFolder() + "/" + res.getFileName());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	public Bitmap getBitmap(int resId, int height) {
		return mResourceManager.getBitmap(resId, height);
	}

	public Bitmap getBitmap(int resId) {
		return mResourceManager.getBitmap(resId);
	}

	/**
	 * Falls back to a fresh instance when the lounge is missing, because the lookup throws; a
	 * lounge without parsed properties returns what getLoungePropertys holds.
	 */
	public LoungePropertys getLoungePropertys(long lounge) {
		LoungePropertys lp = new LoungePropertys();
		try {
			lp = mResources.get(lounge).getLoungePropertys();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lp;
	}

	/**
	 * Runs on a background thread; the state moves UNZIPING, PROCESSING_UNZIPPED_FILES, then
	 * READY, or FAILED on any exception, which startDownloads uses to decide how to retry.
	 */
	@Background
	protected void processZip(Lounge lounge) {

		try {
			lounge.setState(State.UNZIPING);
			// descomprime el archivo
			ZipDecompressor zip = new ZipDecompressor(mDrabenexDownloadManager.getBaseFolder() + "/" + lounge.get(FileName.ZIP).getFileName());
			ArrayList<String> newFiles = zip.unzip();
			lounge.setState(State.PROCESSING_UNZIPPED_FILES);

			// Borro el archivo comprimido
			File zipFile = new File(mDrabenexDownloadManager.getBaseFolder() + "/" + lounge.get(FileName.ZIP).getFileName());
			// Once the zip is deleted a failure in processing can't re-extract, which is why
			// startDownloads downloads again from that state.
			zipFile.delete();

			// Recorro todos los recursos descomprimidos y los agrego en la
			// tabla de recursos.
			for (String newFile : newFiles) {
				// Ignoro las carpetas
				if (newFile.endsWith("/"))
					continue;

				BingoResource newRes = new BingoResource();
				// Paths are relative to the base folder and start with the lounge id, so
				// deleteLoungeFiles can remove everything by deleting that folder.
				newRes.setFileName(lounge.getId() + "/" + newFile);
				newRes.setType(guessType(newFile));

				// parseo la configuracion del lounge.
				if (newRes.getType() == ResourceType.JSON) {
					FileInputStream in = null;
					try {
						in = new FileInputStream(mDrabenexDownloadManager.getBaseFolder() + "/" + newRes.getFileName());
						InputStreamReader streamReader = new InputStreamReader(in);
						Gson gson = new Gson();

						lounge.setLoungePropertys(gson.fromJson(streamReader, LoungePropertys.class));
						Logger.d(TAG, lounge.getLoungePropertys().toString());
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						Utils.closeQuietly(in);
					}
				}

				// Files with no matching FileName, such as animation frame images, are extracted
				// but not indexed; several XML files all map to ANIMATION and the last one stays.
				FileName file = guessFilenameIndex(newRes, lounge.getId());
				if (file != null) {
					// put is done under the map lock because UI and broadcast threads read the
					// same Lounge.
					synchronized (mResources) {
						lounge.put(file, newRes);
					}
				}
			}

			synchronized (mResources) {
				lounge.setState(State.READY);
			}
		} catch (Exception e) {
			lounge.setState(State.FAILED);
			e.printStackTrace();
		} finally {
			// Runs for successes and failures alike, so the loaded count advances either way
			// before the next download starts.
			mTotalLoungesLoaded++;
			if (mTotalLoungesLoaded == mTotalLoungesToLoad) {
				refreshDashboard();
			} else {
				assignProggerssListener();
			}

			startDownloads(false);

		}
	}

	@UiThread
	protected void refreshDashboard() {
		if (mPageAdapterListener != null) {
			mPageAdapterListener.onNewLoungeReady();
		}
	}

	/**
	 * Only all-lowercase or all-uppercase extensions are recognised; "x.Png" or an unknown
	 * extension falls through to ZIP.
	 */
	private ResourceType guessType(String file) {

		ResourceType type;

		if (file.endsWith(".png") || file.endsWith(".jpg") || file.endsWith(".PNG") || file.endsWith(".JPG")) {
			type = ResourceType.IMAGE;
		} else if (file.endsWith(".json") || file.endsWith(".JSON")) {
			type = ResourceType.JSON;
		} else if (file.endsWith(".ttf") || file.endsWith(".otf") || file.endsWith(".TTF") || file.endsWith(".OTF")) {
			type = ResourceType.FONT;
		} else if (file.endsWith(".xml") || file.endsWith(".XML")) {
			type = ResourceType.XML;
		} else {
			Logger.d(TAG, "guessType " + file);
			type = ResourceType.ZIP;
		}

		return type;
	}

	/**
	 * Fonts and XML are indexed by type alone; other files get the first FileName, in declaration
	 * order, whose prefix plus id appears after a slash, else null.
	 */
	private FileName guessFilenameIndex(BingoResource newRes, long id) {
		FileName name = null;

		if (newRes.getType() == ResourceType.FONT) {
			name = FileName.FONT;
		} else if (newRes.getType() == ResourceType.XML) {
			name = FileName.ANIMATION;
		} else {
			for (FileName value : FileName.values()) {
				name = value;
				if (newRes.getFileName().contains("/" + name.getName() + id)) {
					return name;
				}
			}
			name = null;
		}
		return name;
	}

	/**
	 * Starts at most one new download or unzip per call, in priority order: queued lounges, those
	 * that failed while downloading, then those that failed while unzipping (rerun from the zip)
	 * or processing (downloaded again).
	 */
	private void startDownloads(boolean secondChance) {
		synchronized (mResources) {
			boolean needRefresh = false;
			Long[] keys = mResources.keySet().toArray(new Long[mResources.keySet().size()]);
			// Lounges failed twice in a row are requeued only on this path, which
			// updateResourceTables uses.
			if (secondChance) {
				for (Long key : keys) {
					Lounge lounge = mResources.get(key);

					if ((lounge.getState() == State.FAILED) && (lounge.getPreviousState() == State.FAILED)) {
						lounge.setState(State.QUEQUED_FOR_DOWNLOAD);
						needRefresh = true;
					}
				}

				if (needRefresh)
					refreshDashboard();
			}

			for (Long key : keys) {
				Lounge lounge = mResources.get(key);

				if (lounge.getState() == State.QUEQUED_FOR_DOWNLOAD) {
					// The returned id is stored so onReceive can match later broadcasts to this
					// lounge.
					long fileId = mDrabenexDownloadManager.download(lounge.getUrl(), lounge.get(FileName.ZIP).getFileName());
					lounge.setFileId(fileId);
					lounge.setState(State.DOWNLOADING);
					updateStored();
					return;
				}

			}

			for (Long key : keys) {
				Lounge lounge = mResources.get(key);

				if ((lounge.getState() == State.FAILED) && (lounge.getPreviousState() == State.DOWNLOADING)) {
					long fileId = mDrabenexDownloadManager.download(lounge.getUrl(), lounge.get(FileName.ZIP).getFileName());
					lounge.setFileId(fileId);
					lounge.setState(State.DOWNLOADING);
					updateStored();
					return;
				}
			}

			for (Long key : keys) {
				Lounge lounge = mResources.get(key);

				if ((lounge.getState() == State.FAILED) && (lounge.getPreviousState() == State.UNZIPING)) {
					processZip(lounge);
					updateStored();
					return;
				} else if ((lounge.getState() == State.FAILED) && (lounge.getPreviousState() == State.PROCESSING_UNZIPPED_FILES)) {
					long fileId = mDrabenexDownloadManager.download(lounge.getUrl(), lounge.get(FileName.ZIP).getFileName());
					lounge.setFileId(fileId);
					lounge.setState(State.DOWNLOADING);
					updateStored();
					return;
				}

			}
		}
		// Persists even when nothing was started, so the second-chance requeues and any state
		// changes are saved.
		updateStored();
	}

	/**
	 * An empty or missing preference yields an empty map; otherwise Gson rebuilds the Long-keyed
	 * map from the stored JSON.
	 */
	private HashMap<Long, Lounge> getStored() {

		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		String json = prefs.getString(PREF_FILE_NAME, "");
		HashMap<Long, Lounge> resources;
		if (json.length() == 0) {
			resources = new HashMap<Long, Lounge>();
		} else {
			Type type = new TypeToken<HashMap<Long, Lounge>>() {
			}.getType();
			Gson gson = new Gson();

			resources = gson.fromJson(json, type);
		}

		return resources;
	}

	/**
	 * New lounges, or stored ones without a zip entry, are replaced by the incoming entry; a
	 * higher version deletes the old files and requeues; an equal or lower version keeps the
	 * stored entry, including its state and remaining seconds.
	 */
	private int updateStored(ArrayList<Lounge> incoming) {
		int newLounges = 0;

		synchronized (mResources) {
			for (Lounge inLounge : incoming) {

				long key = inLounge.getId();

				if ((mResources.get(inLounge.getId()) == null) || (mResources.get(inLounge.getId()).get(FileName.ZIP) == null)) {
					mResources.put(key, inLounge);
					newLounges++;
				} else {
					if (inLounge.getVersion() > mResources.get(inLounge.getId()).getVersion()) {
						deleteLoungeFiles(mResources.get(inLounge.getId()));
						inLounge.setState(State.QUEQUED_FOR_DOWNLOAD);
						mResources.put(key, inLounge);
						newLounges++;
					}
				}
			}

			// Elimina de la cache los lounges temporales que expiraron
			Iterator<Long> keys = mResources.keySet().iterator();

			while (keys.hasNext()) {
				Long key = keys.next();
				// For kept entries the remaining seconds are the stored value, since same-version
				// lounges are not replaced from the dashboard.
				if ((mResources.get(key).isIsTemporal()) && (mResources.get(key).getTemporalThemeRemainingSeconds() <= 0)) {
					deleteLoungeFiles(mResources.get(key));
					keys.remove();
					refreshDashboard();
				}
			}
		}
		updateStored();
		return newLounges;
	}

	@Background
	protected void deleteLoungeFiles(Lounge lounge) {
		BingoResource res = lounge.get(FileName.FONT);

		if (res != null) {
			String fontFile = mDrabenexDownloadManager.getBaseFolder() + "/" + res.getFileName();

			Typefaces.removeFromCache(fontFile);
		}

		File folder = new File(mDrabenexDownloadManager.getBaseFolder() + "/" + lounge.getId());
		deleteDirectory(folder);
	}

	/**
	 * Deletes depth-first because File.delete fails on non-empty directories; the result is that
	 * of deleting the given path, which is false if it did not exist.
	 */
	private boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	@Background
	protected void updateStored() {
		Gson gson = new Gson();
		String json;
		synchronized (mResources) {
			json = gson.toJson(mResources);
		}

		SharedPreferences prefs = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);

		prefs.edit().putString(PREF_FILE_NAME, json).commit();
	}

	/**
	 * Missing lounges, or a table not yet restored, count as not ready.
	 */
	public boolean isLoungeReady(Long loungeId) {
		if (mResources == null || mResources.get(loungeId) == null)
			return false;
		return mResources.get(loungeId).getState() == State.READY;

	}

	@Override
	protected void finalize() throws Throwable {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(this);
		super.finalize();
	}

	@SuppressLint("DefaultLocale")
	public void configureTitle(CustomFontTextView title, long loungeId) {
		try {
			LoungePropertys loungePropertys = mResources.get(loungeId).getLoungePropertys();
			if (loungePropertys.isUppercase()) {
				title.setText(getRoomName(loungeId).toUpperCase());
			} else {
				title.setText(getRoomName(loungeId));
			}
		} catch (Exception e) {
			Logger.e(TAG, "configureTitle " + e.getMessage());
		}

		try {
			title.setTypeface(getFont(loungeId));
		} catch (Exception e) {
			Logger.e(TAG, "configureTitle " + e.getMessage());
		}

		try {
			LoungePropertys loungePropertys = mResources.get(loungeId).getLoungePropertys();

			Logger.d(TAG, loungePropertys.toString());
			float[] ARGBTitleColorArray = loungePropertys.getTitleColor();
			int color = 0;
			if (ARGBTitleColorArray != null) {
				// Colors arrive as {R, G, B, A} with RGB in 0..255 and alpha in 0..1, e.g. {255,
				// 200, 0, 0.5} gives argb(127, 255, 200, 0).
				color = Color.argb((int) (ARGBTitleColorArray[3] * 255), (int) ARGBTitleColorArray[0], (int) ARGBTitleColorArray[1], (int) ARGBTitleColorArray[2]);
				title.setTextColor(color);
			}

			if (loungePropertys.getStrokeColor() != null) {
			}

			float[] ARGBShadowColorArray = loungePropertys.getShadowColor();
			LoungePropertys.Offset offset = loungePropertys.getShadowOfset();
			if ((ARGBShadowColorArray != null) && (offset != null)) {
				int shadowColor = Color.argb((int) (ARGBShadowColorArray[3] * 255), (int) ARGBShadowColorArray[0], (int) ARGBShadowColorArray[1], (int) ARGBShadowColorArray[2]);
				// The shadow radius is fixed at 1.5; only color and offset come from the
				// properties.
				title.setShadowLayer(1.5f, offset.getX(), offset.getY(), shadowColor);
			}

			// The configured size is read as dip so it scales with screen density.
			title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, loungePropertys.getFontSize());
		} catch (Exception e) {
			Logger.e(TAG, "configureTitle " + e.getMessage());
		}
	}

	/**
	 * Throws if the lounge or its font entry is missing; configureTitle catches it.
	 */
	private Typeface getFont(long loungeId) {
		BingoResource res = mResources.get(loungeId).get(FileName.FONT);

		String fontFile = mDrabenexDownloadManager.getBaseFolder() + "/" + res.getFileName();

		return Typefaces.get(fontFile);
	}

	public String getRoomName(long id) {
		String string = "";
		try {
			// Ids below 10 get a leading zero: 7 becomes "room_name_07", 12 stays "room_name_12";
			// a missing resource makes getString throw, leaving "".
			String stringName = "room_name_" + (id < 10 ? "0" : "") + id;

			int resID = mContext.getResources().getIdentifier(stringName, "string", mContext.getPackageName());
			string = mContext.getString(resID);

		} catch (Exception e) {
			Logger.d(TAG, "No se pudo cargar el string " + e.getMessage());
		}

		return string;
	}

	public String getString(int resID) {
		String string = "";
		try {
			string = mContext.getString(resID);
		} catch (Exception e) {

		}

		return string;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Loads <base>/<id>/animation_<id>/animation.xml, keeps the first name AnimationsManager
	 * reports, and rewrites every frame name to its absolute png path under the same folder.
	 */
	private String loadAnimation(Long lounge) throws Exception {

		FileInputStream input = new FileInputStream(mDrabenexDownloadManager.getBaseFolder() + "/" + lounge + "/animation_" + lounge + "/animation.xml");

		Set<String> loadedName = mAnimationsManager.loadData(input);
		String key = loadedName.iterator().next();
		EterAnimation animation = (EterAnimation) mAnimationsManager.getAnimations().get(key);

		for (Part p : animation.getParts()) {
			for (Frame f : p.getFrames()) {
				f.setName(mDrabenexDownloadManager.getBaseFolder() + "/" + lounge + "/animation_" + lounge + "/" + f.getName() + ".png");

			}

		}
		return key;
	}

	/**
	 * Same as the lounge version but reads from app assets, with frames under a density-specific
	 * subfolder of animation/<name>/.
	 */
	private String loadAnimation(LocalAnimation localAnimation) throws Exception {

		InputStream input = mContext.getAssets().open("animation/" + localAnimation.getName() + "/animation.xml");

		Set<String> loadedName = mAnimationsManager.loadData(input);
		String key = loadedName.iterator().next();
		EterAnimation animation = (EterAnimation) mAnimationsManager.getAnimations().get(key);

		for (Part p : animation.getParts()) {
			for (Frame f : p.getFrames()) {
				f.setName("animation/" + localAnimation.getName() + "/" + ResourceManager.getResourcePrefix(mContext) + "/" + f.getName() + ".png");
			}
		}
		return key;
	}

	public void addAnimation(LocalAnimation localAnimation, ViewGroup parentView, IOnAnimationShown animationCalback) {
		loadAnimation(localAnimation, parentView, animationCalback);
	}

	public void addAnimation(LocalAnimation localAnimation, ViewGroup parentView) {
		loadAnimation(localAnimation, parentView, playWhenShown);
	}

	/**
	 * A lounge absent from the table reports LoungeNotFoundExeption to the callback instead of
	 * loading.
	 */
	public void addAnimation(long lounge, ViewGroup parentView, IOnAnimationShown animationCalback) {
		if (mResources.get(lounge) == null) {
			animationCalback.onException(new LoungeNotFoundExeption());
		} else {
			loadAnimation(lounge, parentView, animationCalback);
		}
	}

	/**
	 * Without a callback, an unknown lounge is ignored silently.
	 */
	public void addAnimation(long lounge, ViewGroup parentView) {
		if (mResources.get(lounge) == null) {
		} else {
			loadAnimation(lounge, parentView, playWhenShown);
		}
	}

	@Background
	protected void loadAnimation(long lounge, ViewGroup parentView, IOnAnimationShown animationCalback) {
		if (animationNames.get(lounge) == null) {
			try {
				animationNames.put(lounge, loadAnimation(Long.valueOf(lounge)));
			} catch (Exception e) {
				animationCalback.onException(e);
			}
		}
		showAnimation(mAnimationsManager.getAnimation(animationNames.get(lounge), MAX_SCREEN_DENSITY), parentView, animationCalback);
	}

	@Background
	protected void loadAnimation(LocalAnimation localAnimation, ViewGroup parentView, IOnAnimationShown animationCalback) {
		if (animationNames.get(localAnimation.getId()) == null) {
			try {
				animationNames.put(localAnimation.getId(), loadAnimation(localAnimation));
			} catch (Exception e) {
				animationCalback.onException(e);
			}
		}
		showAnimation(mAnimationsManager.getAnimation(animationNames.get(localAnimation.getId())), parentView, animationCalback);
	}

	@UiThread
	protected void showAnimation(IAnimatedView result, ViewGroup parentView, IOnAnimationShown animationCalback) {
		if (result != null) {
			((View) result).setTag(ANIMATED_VIEW_TAG);
			parentView.addView((View) result);
			animationCalback.onAnimationShow(result);
		}
	}

	/**
	 * Searches the filtered list, so a lounge that is still loading or has failed resolves to the
	 * placeholder.
	 */
	public LoungeDTO getLoungeById(long id) {
		LoungeDTO currentLounge;

		for (LoungeDTO lounge : getLounges()) {
			if (lounge.getId() == id) {
				currentLounge = lounge;
				return currentLounge;
			}
		}
		// Si llega a esta linea es porque no se encontro el lounge entre
		// los desbloqueados
		currentLounge = mLoadingLounge;
		return currentLounge;
	}

	/**
	 * With 4 to load and 1 loaded this shows room 2 of 4 via R.string.loading_room; it hides for a
	 * single lounge or once all are loaded.
	 */
	public void setLoungeCurrentOfTotalText(CustomFontTextView loungeLoading) {
		if (mTotalLoungesToLoad == 1 || mTotalLoungesLoaded + 1 > mTotalLoungesToLoad) {
			loungeLoading.setVisibility(View.INVISIBLE);
		} else {
			loungeLoading.setVisibility(View.VISIBLE);
			loungeLoading.setText(mContext.getString(R.string.loading_room, mTotalLoungesLoaded + 1, mTotalLoungesToLoad));
		}
	}

	/**
	 * Passed to addAnimation callbacks when a lounge id is not in the resource table.
	 */
	public class LoungeNotFoundExeption extends Exception {

		private static final long serialVersionUID = -7278393573515371703L;

		@Override
		public String getMessage() {
			return "El lounge asociado a esta animacion no esta dentro de los recursos cargados";
		}

	}

	public void clearLoungesCache() {
		mResourceManager.clearCache();
	}

	/**
	 * Same pending rule as updateResourceTables' total: anything not READY or FAILED.
	 */
	private int getAmountLoungePending() {
		int amount = 0;
		Set<Long> keys = mResources.keySet();
		for (Long key : keys) {
			if ((mResources.get(key).getState() != State.READY && mResources.get(key).getState() != State.FAILED)) {
				amount++;
			}
		}
		return amount;
	}

	/**
	 * Returns a vertical offset in pixels derived from the view and its bitmap; the view must
	 * already be laid out and show a BitmapDrawable.
	 */
	public int getAnimationStep(boolean isLoadingLounge, ImageView background, long localLoungeKey) {

		int screenHeight = background.getHeight();
		int screenWidth = background.getWidth();
		int bitmapHeight = ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight();
		int bitmapWidth = ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth();

		// The loading lounge uses a fixed share of the view height per density, e.g. HDPI at 800
		// px gives 320; a density not listed falls through to the lounge rules.
		if (isLoadingLounge) {
			ScreenDensity density = mResourceManager.getScreenDensity();

			switch (density) {
			case LDPI:
				return (int) (screenHeight * 0.38);
			case MDPI:
				return (int) (screenHeight * 0.38);
			case HDPI:
				return (int) (screenHeight * 0.40);
			case XHDIP:
				return (int) (screenHeight * 0.42);
			case XXHDPI:
				return (int) (screenHeight * 0.35);
			}
		}

		int step;

		try {
			// A missing lounge or properties falls back to 35% of the height.
			step = mResources.get(localLoungeKey).getLoungePropertys().getOwlOffset();
		} catch (Exception e) {
			return (int) (screenHeight * 0.35);
		}

		// When the view is taller, the offset is scaled by the larger ratio: view 1200x720 with
		// bitmap 1000x600 and step 100 gives 600 - 100 * 1.2 = 480.
		if (screenHeight > bitmapHeight) {
			float fator1 = (float) screenHeight / bitmapHeight;
			float fator2 = (float) screenWidth / bitmapWidth;
			float maxFactor = Math.max(fator1, fator2);

			return (int) (screenHeight / 2 - step * maxFactor);

		} else if (screenHeight < bitmapHeight) {
			int bitmapHeightOffScreen = bitmapHeight - screenHeight;
			return screenHeight / 2 - step - bitmapHeightOffScreen / 2;
		} else {
			return screenHeight / 2 - step;
		}

	}
}
