/*
 * Keeps one SoundPool for short effects, keyed by raw resource id, and one MediaPlayer for splash
 * music. prepareSounds builds the pool and the id map, loads the common sound at once and loads
 * the Application's own list on a background thread. play reads the map under a lock shared with
 * that thread, and both play and playSplashMusic are gated by the SOUND preference. releaseSounds
 * nulls the pool and the map, so prepareSounds must run again before any play or stop.
 */
package com.drabenex.gamescommon.sounds;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.IConstants;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * This class implements all the sound management of the app:
 *  - Application sounds
 *  - Splash music
 */
@EBean(scope = EBean.Scope.Singleton)
public class SoundManager implements IConstants {

	/**
	 * SoundPool loop counts: -1 repeats forever, 0 plays once.
	 */
	public static final int INFINITE_LOOP = -1;
	public static final int NO_LOOP = 0;
	
	public static final int MAX_STREAMS = 10;
	
	public static final int QUALITY = 0;
	public static final int RATE = 1;
	public static final int PRIORITY = 1;
	public static final int VOLUME = 1;
	
	/**
	 * Only the starting capacity of the map; it grows if more sounds load.
	 */
	public static final int MAP_SIZE = 35;
	
	@RootContext
	Context mContext;
	
	@Bean
	DrabenexGamesPreferences mPreferences;
	
	/**
	 * Maps a resource id to the SoundPool sound id. The loader thread writes it and play reads it,
	 * so those accesses synchronize on this.
	 */
	private SparseIntArray appSoundsMap = null;
	private SoundPool appSoundPool = null;
	
	private MediaPlayer mSplashMP = null;
	
	@AfterInject
	public void prepareSounds() {
		// The null checks let a second call keep the existing pool, and they stop the map from
		// being loaded twice.
		if (appSoundPool == null) {
			appSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, QUALITY);
		}						
		if (appSoundsMap == null) {
			appSoundsMap = new SparseIntArray(MAP_SIZE);
			loadCommonSounds();
			// Extra sounds come only from an Application that implements IAppSounds.
			if (mContext.getApplicationContext() instanceof IAppSounds) {
				loadSoundsAsync(((IAppSounds)mContext.getApplicationContext()).getApplicationSounds());
			}
		}			
	}

	private void loadCommonSounds() {
		// This put is not synchronized because it runs before the loader thread is started.
		appSoundsMap.put(ACHIEVEMENT_UNLOCK, appSoundPool.load(mContext, ACHIEVEMENT_UNLOCK, PRIORITY));
	}
	
	private void loadSoundsAsync(final ArrayList<Integer> sounds) {
		(new Thread(new Runnable() {			
			public void run() {
				loadSounds(sounds);
			}
		})).start();
	}
	
	private void loadSounds(ArrayList<Integer> sounds) {
		// Skips loading if releaseSounds already cleared the map before this thread ran.
		if (appSoundsMap != null) {
			// The first failing load ends the loop, and the sounds loaded before it stay in the
			// map.
			try {
				for (Integer sound : sounds) {
					int soundId = appSoundPool.load(mContext, sound, PRIORITY);
					synchronized (this) {
						appSoundsMap.put(sound, soundId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public int play(int key) {
		return play(key, NO_LOOP, RATE);
	}	
	
	public int play(int key, int loop) {
		return play(key, loop, RATE);
	}
	
	/**
	 * Returns the SoundPool stream id, or 0 when sound is off, the key is not loaded yet or play
	 * throws. For example, a play(key) made before the background load reaches that key returns 0
	 * and nothing is heard.
	 */
	public int play(int key, int loop, int rate) {
		int ret = 0;
		if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.SOUND, true)) {		
			boolean loaded;
			int soundId = 0;
			synchronized (this) {
				loaded = appSoundsMap.indexOfKey(key) >= 0;
				if (loaded) {
					soundId = appSoundsMap.get(key);
				}
			}
			if (loaded) {
				try {
					ret = appSoundPool.play(soundId, 1f, 1f, PRIORITY, loop, rate);
				} catch (Exception e) {}
			}
		}	
		return ret;		
	}
	
	public void stop(int key) {	
		// SoundPool.stop takes a stream id, so the value passed must be one returned by play, not
		// a resource key.
		appSoundPool.stop(key);
	}
	
	public void releaseSounds() {
		if (appSoundPool != null) {
			appSoundPool.release();
			appSoundPool = null;
		}
		if (mSplashMP != null) {
			mSplashMP.release();
			mSplashMP = null;
		}
		if (appSoundsMap != null) {
			appSoundsMap.clear();	
			appSoundsMap = null;
		}
	}
		
	public void playSplashMusic(int soundResourceId) {
		if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.SOUND, true)) {
			if (mContext.getApplicationContext() instanceof IAppSounds) {
				try {
					// Any earlier splash player is released first, so only one exists at a time.
					if (mSplashMP != null) {
						mSplashMP.release();
						mSplashMP = null;
					}
					mSplashMP = MediaPlayer.create(mContext, soundResourceId);
					mSplashMP.setOnCompletionListener(mCompletionSplashListener());
					playMP(mSplashMP, false);
				} catch (Exception e) {}
			}		
		}
	}

	private MediaPlayer.OnCompletionListener mCompletionSplashListener() {
		return new MediaPlayer.OnCompletionListener () {
			public void onCompletion(MediaPlayer mp) {
				stopMP(mp);				
				// Clears the field only if it still holds this player, so a newer splash player
				// started since is kept.
				if (mSplashMP == mp) {
					mSplashMP = null;
				}
			}
		};
	}

	public void stopSplashMusic() {
		if (mSplashMP != null) {
			stopMP(mSplashMP);
			mSplashMP = null;
		}
	}

	private void playMP(MediaPlayer mp, boolean loop) {
		if (mp != null) {
			mp.setLooping(loop);
			mp.start();	
		}
	}
	
	private void stopMP(MediaPlayer mp) {
		if (mp != null) {
			mp.stop();
			mp.release();
		}		
	}
}
