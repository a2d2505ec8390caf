/*
 * Supplies dashboard banners and their images to a caller through Callbacks, and caches both.
 * getBanners first reads a persisted LocalBanners record. If that record belongs to the current
 * user and is within the TTL, the caller gets the cached list with the bitmap map, or the images
 * are downloaded when that map is empty. Otherwise the list is requested from the data source,
 * persisted with the current time, and then its images are downloaded. Bitmaps live in a static
 * map shared by every instance and guarded by synchronizing on the map itself, so destroyCache and
 * the downloads both go through that lock.
 */
package com.drabenex.gamescommon.dashboard.impl.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.DtoPersistanceManager;
import com.drabenex.gamescommon.datasource.dto.BannerItemDTO;
import com.drabenex.gamescommon.datasource.dto.BannerItemRequestDTO;
import com.drabenex.gamescommon.language.Language;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.resources.ResourceManager;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean public class BannerManager {

	public interface Callbacks {
		public void onBannerRequestError(Activity currentHost, Exception exception);
		public void onBannersRequestFinish(Activity currentHost, List<BannerItemDTO> bannerItems, HashMap<Long, Bitmap> bannerBitmap);
	}

	/**
	 * This value will be used if not is set any other
	 */
	public static final int DEFAULT_TTL = 86400; // 1 day

	/**
	 * Key used to store the banners
	 */
	private static final String sLocalBannersKey = "local_banners";
	/**
	 * Key used to store the last update time for banners
	 */
	private static final String sBannerLastUpdateTimeMsKey = "banner_last_update_time";

	/**
	 * Map of banner bitmaps
	 */
	private static HashMap<Long, Bitmap> sBannerBitmaps = new HashMap<Long, Bitmap>();
	
	@Bean DtoPersistanceManager mDtoPersistanceManager;
	@Bean CredentialsManager mCredentialsManager;
	@Bean AppUtils mAppUtils;
	@Bean CommonDataSource commonDataSource;

	/**
	 * In seconds. Zero means unset, and cacheIsOk then falls back to DEFAULT_TTL.
	 */
	private int cacheTtl = 0;

	public void setCacheTtl(int cacheTtl){
		this.cacheTtl = cacheTtl;
	}

	public void getBanners(Activity currentHost, Callbacks callback) {

		LocalBanners localBanners = mDtoPersistanceManager.getDtoIfPresent(sLocalBannersKey, LocalBanners.class);
		if(cacheIsOk(localBanners)){
			HashMap<Long, Bitmap> bitmaps;
			synchronized (sBannerBitmaps) {
				// Copies under the lock, so the callback gets a snapshot that later downloads or
				// destroyCache cannot change while it is in use.
				bitmaps = new HashMap<Long, Bitmap>(sBannerBitmaps);
			}
			// A valid list with an empty map means the bitmaps were cleared or never loaded in
			// this process, so only the images are fetched, not the list.
			if(bitmaps.isEmpty()){
				downloadImageBanner(currentHost, localBanners, callback);
			}else{
				callback.onBannersRequestFinish(currentHost, localBanners.getBanners(), bitmaps);
			}
		}else{
			executeRequest(currentHost, getRequest(), callback);
		}

	}

	private boolean cacheIsOk(LocalBanners localBanners) {
		
		boolean result = false;
		// Example: with cacheTtl 0, a record saved 90000 s ago fails because 90000 > 86400, and a
		// new request is made. A record saved 3600 s ago is reused. A record stored for another
		// user id is always refetched.
		if(localBanners != null && localBanners.getLastUpdate() != null && localBanners.getBanners() != null && localBanners.getUserId() == mCredentialsManager.getUserId()){
			long secondsDiff = (new Date().getTime() - localBanners.getLastUpdate().getTime() ) / 1000;
			if(secondsDiff <= (cacheTtl == 0 ? DEFAULT_TTL : cacheTtl) ){
				result = true;
			}
		}
		return result;
	}

	private void executeRequest(final Activity currentHost, final BannerItemRequestDTO bannerRequest, final Callbacks callback) {

		new AuthDialogErrorManagedAsyncTask<Activity, List<BannerItemDTO>>() {

			@Override
			public Object doInBackground() throws Exception {
				return commonDataSource.getUserBanners(bannerRequest);
			}

			@Override
			protected void onPostExecute(Activity currentHost, List<BannerItemDTO> result) {

				// Stores the fresh list stamped with the time and the user, so a later getBanners
				// within the TTL skips the network.
				LocalBanners localBanners = new LocalBanners();
				localBanners.setBanners(result);
				localBanners.setLastUpdate(new Date());
				localBanners.setUserId(mCredentialsManager.getUserId());

				mDtoPersistanceManager.persistDto(sLocalBannersKey, localBanners);
				persisteUpdateTime(currentHost, System.currentTimeMillis());

				downloadImageBanner(currentHost, localBanners, callback);
			}

			@Override
			protected void onException(Activity currentHost, Exception exception) {

				// On failure an empty list is still persisted with the current time. cacheIsOk
				// accepts it, so calls within the TTL return an empty banner list instead of
				// retrying the request.
				LocalBanners dummyBanners = new LocalBanners();
				dummyBanners.setBanners(new ArrayList<BannerItemDTO>());
				dummyBanners.setLastUpdate(new Date());
				dummyBanners.setUserId(mCredentialsManager.getUserId());

				mDtoPersistanceManager.persistDto(sLocalBannersKey, dummyBanners);
				persisteUpdateTime(currentHost, System.currentTimeMillis());

				callback.onBannerRequestError(currentHost, exception);
			}
			
		}.execute(currentHost);

	}	

	private void downloadImageBanner(final Activity currentHost, final LocalBanners localBanners, final Callbacks callback) {

		new AuthDialogErrorManagedAsyncTask<Activity, HashMap<Long, Bitmap>>() {

			@Override
			public Object doInBackground() throws Exception {

				// The Glide future's get() blocks the calling thread until the bitmap is decoded,
				// so images are fetched one after another. Ids already in the map are skipped. The
				// loop stops at the first failed download, and any bitmaps stored before it stay
				// in the shared map.
				for (BannerItemDTO item : localBanners.getBanners()) { 

					// If the map does not have the banner bitmap, download it.

					boolean present;
					synchronized (sBannerBitmaps) {
						present = sBannerBitmaps.containsKey(item.getId());
					}
					if (!present) {

						Bitmap myBitmap = Glide
								.with(currentHost)
								.load(getImageURL(currentHost, item.getImage()))
								.asBitmap()
								.centerCrop()
								.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

						synchronized (sBannerBitmaps) {
							sBannerBitmaps.put(item.getId(), myBitmap);
						}
					}

				}

				synchronized (sBannerBitmaps) {
					return new HashMap<Long, Bitmap>(sBannerBitmaps);
				}
			}

			@Override
			protected void onPostExecute(Activity currentHost, HashMap<Long, Bitmap> result) {

				// Remove banners without image

				ArrayList<BannerItemDTO> bannersAux = new ArrayList<BannerItemDTO>(localBanners.getBanners().size());
				// Works on a copy so that removing items from the list during the loop is allowed.
				// Banners without a bitmap are dropped from the LocalBanners list itself, so the
				// caller only receives banners it can draw.
				bannersAux.addAll(localBanners.getBanners());

				for (BannerItemDTO item : bannersAux) { 
					if (!result.containsKey(item.getId())) {					
						localBanners.getBanners().remove(item);					
					}
				}

				callback.onBannersRequestFinish(currentHost, localBanners.getBanners(), result);
			}

			@Override
			protected void onException(Activity currentHost, Exception exception) {
				callback.onBannerRequestError(currentHost, exception);
			}
			
		}.execute(currentHost);

	}

	private String getImageURL(Context context, String baseURL) {
		String density = ResourceManager.getScreenDensity(context, ResourceManager.ScreenDensity.XXHDPI).getValue();
		String device = "_android_";
		String extension = ".jpg";
		// Address is the base, then "_android_", then the density value, then ".jpg".
		String url = baseURL +  device + density + extension;
		return url;
	}

	private BannerItemRequestDTO getRequest() {
		BannerItemRequestDTO bannerRequest = new BannerItemRequestDTO();
		bannerRequest.setUserId(mCredentialsManager.getUserId());
		bannerRequest.setLanguage(Language.get(Locale.getDefault().getLanguage()));
		bannerRequest.setPlatformType(mAppUtils.getDeviceType());
		bannerRequest.setVersion(mAppUtils.getVersion());
		return bannerRequest;
	}

	private void persisteUpdateTime(Context context, long timeInMs) {
		// The preference file and the key share one name. The stored value is the wall-clock
		// milliseconds of the last finished request, written on success and on failure alike.
		SharedPreferences sharedPreferences = context.getSharedPreferences(sBannerLastUpdateTimeMsKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(sBannerLastUpdateTimeMsKey, timeInMs);
		editor.commit();
	}

	public Long getLastUpdateTimeMs(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(sBannerLastUpdateTimeMsKey, Context.MODE_PRIVATE);
		long time = sharedPreferences.getLong(sBannerLastUpdateTimeMsKey, -1L);
		// -1 is the default when nothing is stored, so null means no banner request has finished
		// on this device yet.
		if (time >= 0) {
			return time;
		}
		return null;
	}
	
	public void destroyCache() {
		// Recycled bitmaps must not be drawn again. The map is cleared under the same lock, so the
		// next getBanners finds it empty and downloads again.
		synchronized (sBannerBitmaps) {
			for(Bitmap bitmap: sBannerBitmaps.values()) {
				bitmap.recycle();
			}
			sBannerBitmaps.clear();
		}
	}
	
}
