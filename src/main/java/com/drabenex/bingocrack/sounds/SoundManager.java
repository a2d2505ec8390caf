/*
 * Plays the bingo game's audio: short effects and spoken ball calls through one SoundPool, and
 * background or splash music through separate MediaPlayers. prepareSounds creates the pool and, on
 * a background thread, fills a key-to-pool-ID map that every play call reads under the object's
 * lock. Effects are keyed by their raw resource ID, letter calls by 101–105 and ball numbers by
 * 1–90. Each play method first calls prepareSounds, so the pool and map are rebuilt after
 * releaseSounds or a change of device language. Music players are created on demand, released on
 * stop, and their fields set back to null.
 */
package com.drabenex.bingocrack.sounds;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.SparseIntArray;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;

import java.io.IOException;
import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SoundManager {

    //region Constants

    //Tipos de Locuciones
    public static final int LOCUCION_B = 101;
    /**
     * Letter keys sit above 90, so they never share a map slot with the ball-number keys 1–90
     * written by loadSounds.
     */
    public static final int LOCUCION_I = 102;
    public static final int LOCUCION_N = 103;
    public static final int LOCUCION_G = 104;
    public static final int LOCUCION_O = 105;
    //Tipos de Sonidos
    public static final int USAR_EXTRA_XP = R.raw.sfx_usar_extra_xp;
    public static final int USAR_EXTRA_COINS = R.raw.sfx_usar_extra_coins;
    public static final int USAR_BINGO_INST = R.raw.sfx_usar_bingo_inst;
    public static final int USAR_DOBLE_TACHADO = R.raw.sfx_usar_doble_tachado;
    public static final int BTN_BACK = R.raw.sfx_boton_back;
    public static final int BTN_DONE = R.raw.sfx_boton_done;
    public static final int BTN_BINGO = R.raw.sfx_botonbingo;
    public static final int BTN_LINE = R.raw.sfx_botonlinea;

    public static final int ROUND_OVER = R.raw.sfx_round_over;
    public static final int SUBIR_NIVEL = R.raw.sfx_popup_subir_nivel;
    public static final int BINGO_V = R.raw.sfx_bingo_verificado;
    public static final int LINE_V = R.raw.sfx_linea_verificada;

    public static final int MARCA_EXTRA_XP = R.raw.sfx_marcar_extra_xp;
    public static final int MARCA_EXTRA_COINS = R.raw.sfx_marcar_extra_coins;
    public static final int MARCA_BINGO_INST = R.raw.sfx_marcar_bingo_instantaneo;
    public static final int MARCAR_CARGAR = R.raw.sfx_marcar_carga;
    public static final int MARCAR_NO_CARGAR = R.raw.sfx_marcar_no_carga;
    public static final int RECARGA_TICKETS = R.raw.sfx_recarga_tickets;
    public static final int MAS_TICKETS = R.raw.sfx_incremento_tickets;
    public static final int MAS_COINS_XP = R.raw.sfx_incremento_coins_xp;
    public static final int FALSE_CALL = R.raw.sfx_juego_invalido;
    public static final int CONTEO_3SEG = R.raw.sfx_3_segundos;
    public static final int REINICIO_TIEMPO = R.raw.sfx_reinicio_tiempo;
    public static final int BTN_PLAY = R.raw.sfx_boton_play;
    public static final int SCROLL = R.raw.sfx_scroll;
    public static final int NO_COINS = R.raw.sfx_no_coins;
    public static final int BINGO_EN_SALA = R.raw.sfx_jugador_en_sala_canta_bingo;
    public static final int USAR_TACHADO = R.raw.sfx_usar_tachado;

    public static final int POWER_UP_LISTO = R.raw.sfx_power_up_listo;
    public static final int GO = R.raw.sfx_inicio_partida;

    public static final int PU_CERCA_A_VENCER = R.raw.sfx_power_up_cerca_de_vencer;

    public static final int MUSIC_APP = R.raw.music_background;
    public static final int MUSIC_IN_GAME = R.raw.music_ingame;
    public static final int SPLASH = R.raw.bingo_splash;

    //Otros
    public static final int MAP_SIZE = 128;
    public static final int QUALITY = 0;
    public static final int PRIORITY = 1;
    public static final int VOLUME = 1;
    public static final int RATE = 1;
    /**
     * Up to 10 sounds can play at once in the SoundPool.
     */
    public static final int MAX_STREAMS = 10;
    /**
     * Loop values for SoundPool.play: -1 repeats until stopped, 0 plays once.
     */
    public static final int INFINITE_LOOP = -1;
    public static final int NO_LOOP = 0;
    //endregion

    @Bean
    DrabenexGamesPreferences mPreferences;

	/**
	 * Maps a sound key to the ID SoundPool.load returned; null until prepareSounds runs and again
	 * after releaseSounds.
	 */
	private SparseIntArray appSoundsMap = null;
	private SoundPool appSoundPool = null;
    private MediaPlayer mBackgroundMP = null;
    private MediaPlayer mGameBackgroundMP = null;
    private MediaPlayer mSplashMP = null;
    /**
     * Kept from prepareSounds and reused by play, the loader thread and the music players, so
     * prepareSounds must run before any of them.
     */
    private Context mContext;
    /**
     * Set by playBall to the last requested number.
     */
    private int mNumberToPlay;

    //region SoundPool
	public void prepareSounds(Context context){
        // Sets up the pool and starts loading if needed; later calls with the same language and an
        // existing map do nothing more.
        mContext = context;

        String currentLanguage = Locale.getDefault().getLanguage();
        final String LANGUAGE_KEY = "Language";
        String language  = mPreferences.getString(LANGUAGE_KEY, "");
        // A mismatch with the stored language (none stored yet, or the device language changed)
        // releases the pool and map, so the language-dependent voice files load again.
        if (!currentLanguage.equals(language)){
            mPreferences.putString(LANGUAGE_KEY, currentLanguage);

            //agrega releaseSounds
            if (appSoundPool != null) {
                appSoundPool.release();
                appSoundPool = null;
            }

            if (appSoundsMap != null) {
                appSoundsMap.clear();
                appSoundsMap = null;
            }
        }

        // A new pool is created here both on first use and after a release.
        if (appSoundPool == null) {
            appSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, QUALITY);
        }
        if (appSoundsMap == null) {
            // A fresh empty map is what lets loadSounds run, since it only loads into an empty
            // map.
            appSoundsMap = new SparseIntArray(MAP_SIZE);
            loadSoundsAsync(mContext);
        }
	}

    /**
     * Loading runs off the calling thread, so play calls made before it finishes find no entry for
     * those keys and stay silent.
     */
    private void loadSoundsAsync (final Context context){
        Thread loadSoundsAsync = new Thread(new Runnable() {
            public void run() {
                loadSounds(mContext);
            }
        });
        loadSoundsAsync.start();
    }

    /**
     * Builds the asset path for a ball number, padded to two digits: 7 gives "07" and 45 gives
     * "45", each passed through the locucion_param string resource and ending in ".ogg" under
     * "sounds/".
     */
    private String getName(int num){
        String filename = "sounds/";
        String number;
        if (num < 10){
            number = "0"+String.valueOf(num); //para que quede nn.ogg
        } else {
            number = String.valueOf(num);
        }
        // The format string comes from resources, so the file chosen follows the app's current
        // locale.
        filename += String.format(mContext.getResources().getString(R.string.locucion_param), number)+".ogg";
        return filename;
    }

    /**
     * Builds the asset path for a column letter the same way; any letter other than B, I, N, G or
     * O uses the B file.
     */
    private String getName(char letter){
        String filename = "sounds/";
        switch (letter){
            case 'B':
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "B")+".ogg";
                break;
            case 'I':
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "I")+".ogg";
                break;
            case 'N':
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "N")+".ogg";
                break;
            case 'G':
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "G")+".ogg";
                break;
            case 'O':
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "O")+".ogg";
                break;
            default :
                filename += String.format(mContext.getResources().getString(R.string.locucion_param), "B")+".ogg";
        }
        return filename;
    }

    /**
     * The loader thread puts while play reads on the main thread, so both hold this lock.
     */
    private synchronized void putSound(int key, int soundPoolId) {
        appSoundsMap.put(key, soundPoolId);
    }

    /**
     * Opens an asset descriptor, hands it to the pool and closes it in finally, even when load
     * throws.
     */
    private int loadAsset(Context context, String name) throws IOException {
        AssetFileDescriptor afd = context.getAssets().openFd(name);
        try {
            return appSoundPool.load(afd, PRIORITY);
        } finally {
            afd.close();
        }
    }

	/**
	 * Loads every effect, letter and number into the pool and records each returned ID; the guard
	 * skips the work unless the map exists and is still empty.
	 */
	public void loadSounds(Context context) {
		// A second call after a load, or a call after releaseSounds has nulled the map, loads
		// nothing.
		if (appSoundsMap != null && appSoundsMap.size() == 0) {
            try {
                putSound(R.raw.sfx_botonbingo, appSoundPool.load(context, R.raw.sfx_botonbingo, PRIORITY));
                putSound(R.raw.sfx_botonlinea, appSoundPool.load(context, R.raw.sfx_botonlinea, PRIORITY));
                putSound(R.raw.sfx_bingo_verificado, appSoundPool.load(context, R.raw.sfx_bingo_verificado, PRIORITY));
                putSound(R.raw.sfx_linea_verificada, appSoundPool.load(context, R.raw.sfx_linea_verificada, PRIORITY));
                putSound(R.raw.sfx_juego_invalido, appSoundPool.load(context, R.raw.sfx_juego_invalido, PRIORITY));
                putSound(R.raw.sfx_jugador_en_sala_canta_bingo, appSoundPool.load(context, R.raw.sfx_jugador_en_sala_canta_bingo, PRIORITY));

                putSound(R.raw.sfx_marcar_carga, appSoundPool.load(context, R.raw.sfx_marcar_carga, PRIORITY));
                putSound(R.raw.sfx_marcar_no_carga, appSoundPool.load(context, R.raw.sfx_marcar_no_carga, PRIORITY));
                putSound(R.raw.sfx_marcar_bingo_instantaneo, appSoundPool.load(context, R.raw.sfx_marcar_bingo_instantaneo, PRIORITY));
                putSound(R.raw.sfx_marcar_extra_coins, appSoundPool.load(context, R.raw.sfx_marcar_extra_coins, PRIORITY));
                putSound(R.raw.sfx_marcar_extra_xp, appSoundPool.load(context, R.raw.sfx_marcar_extra_xp, PRIORITY));
                putSound(R.raw.sfx_power_up_listo, appSoundPool.load(context, R.raw.sfx_power_up_listo, PRIORITY));

                putSound(R.raw.sfx_usar_bingo_inst, appSoundPool.load(context, R.raw.sfx_usar_bingo_inst, PRIORITY));
                putSound(R.raw.sfx_usar_doble_tachado, appSoundPool.load(context, R.raw.sfx_usar_doble_tachado, PRIORITY));
                putSound(R.raw.sfx_usar_extra_coins, appSoundPool.load(context, R.raw.sfx_usar_extra_coins, PRIORITY));
                putSound(R.raw.sfx_usar_extra_xp, appSoundPool.load(context, R.raw.sfx_usar_extra_xp, PRIORITY));
                putSound(R.raw.sfx_usar_tachado, appSoundPool.load(context, R.raw.sfx_usar_tachado, PRIORITY));

                putSound(R.raw.sfx_no_coins, appSoundPool.load(context, R.raw.sfx_no_coins, PRIORITY));
                putSound(R.raw.sfx_boton_back, appSoundPool.load(context, R.raw.sfx_boton_back, PRIORITY));
                putSound(R.raw.sfx_boton_done, appSoundPool.load(context, R.raw.sfx_boton_done, PRIORITY));
                putSound(R.raw.sfx_round_over, appSoundPool.load(context, R.raw.sfx_round_over, PRIORITY));
                putSound(R.raw.sfx_popup_subir_nivel, appSoundPool.load(context, R.raw.sfx_popup_subir_nivel, PRIORITY));
                putSound(R.raw.sfx_incremento_coins_xp, appSoundPool.load(context, R.raw.sfx_incremento_coins_xp, PRIORITY));
                putSound(R.raw.sfx_incremento_tickets, appSoundPool.load(context, R.raw.sfx_incremento_tickets, PRIORITY));
                putSound(R.raw.sfx_boton_play, appSoundPool.load(context, R.raw.sfx_boton_play, PRIORITY));
                putSound(R.raw.sfx_recarga_tickets, appSoundPool.load(context, R.raw.sfx_recarga_tickets, PRIORITY));
                putSound(R.raw.sfx_reinicio_tiempo, appSoundPool.load(context, R.raw.sfx_reinicio_tiempo, PRIORITY));
                putSound(R.raw.sfx_3_segundos, appSoundPool.load(context, R.raw.sfx_3_segundos, PRIORITY));
                putSound(R.raw.sfx_scroll, appSoundPool.load(context, R.raw.sfx_scroll, PRIORITY));
                putSound(R.raw.sfx_inicio_partida, appSoundPool.load(context, R.raw.sfx_inicio_partida, PRIORITY));

                putSound(R.raw.sfx_power_up_cerca_de_vencer, appSoundPool.load(context, R.raw.sfx_power_up_cerca_de_vencer, PRIORITY));
                //Locuciones
                putSound(LOCUCION_B, loadAsset(context, getName('B')));
                putSound(LOCUCION_I, loadAsset(context, getName('I')));
                putSound(LOCUCION_N, loadAsset(context, getName('N')));
                putSound(LOCUCION_G, loadAsset(context, getName('G')));
                putSound(LOCUCION_O, loadAsset(context, getName('O')));

                // Loads ball numbers 1 through 90 inclusive, each stored under its own number as
                // key.
                for (int i = 1; i<91; i++){
                    putSound(i, loadAsset(context, getName(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    //Se utilizo de forma artificial un retardo para que el sonido de la letra y del numero
    // no se dispare al mismo tiempo

	public void playBall(char column, int number) {
        mNumberToPlay = number;
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.VOICE, true)) {
            int locucion;
            switch (column){
                case 'B':
                    locucion = LOCUCION_B;
                    break;
                case 'I':
                    locucion = LOCUCION_I;
                    break;
                case 'N':
                    locucion = LOCUCION_N;
                    break;
                case 'G':
                    locucion = LOCUCION_G;
                    break;
                case 'O':
                    locucion = LOCUCION_O;
                    break;
                default :
                    locucion = LOCUCION_O;
            }

            this.play(locucion, NO_LOOP, RATE);
            // A Handler created with no arguments posts to the calling thread's Looper, so this
            // method needs a thread that has one.
            Handler handler = new Handler();
            final int numberToPlay = number;
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    // Plays 500 ms after the letter, using the number passed to this call.
                    play(numberToPlay, NO_LOOP, RATE);
                }
            }, 500);
        }
	}

    /**
     * Speaks only the number, checking the voice preference.
     */
    public void playBall(int number) {
        if(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.VOICE, true)){
            this.play(number, NO_LOOP, RATE);
        }
    }

    /**
     * Plays an effect once at normal rate when the effects preference is on (on by default).
     */
    public void play(int soundId) {
        if(mPreferences.getBoolean(DrabenexGamesPreferences.Preference.EFFECTS, true)){
            this.play(soundId, NO_LOOP, RATE);
        }
    }

    /**
     * This overload and the three-argument one check no preference, so callers using them decide
     * whether sound is allowed.
     */
    public void play(int soundId, int loop) {
        this.play(soundId, loop, RATE);
    }
	
	public void play(int soundId, int loop, int rate) {
        // Rebuilds the pool and map if they were released or the language changed; after a rebuild
        // the sound plays only once loading has stored its ID.
        this.prepareSounds(mContext);
        int soundPoolId;
        synchronized (this) {
            // A key absent from the map reads as 0, which the next check treats as not loaded.
            soundPoolId = appSoundsMap.indexOfKey(soundId) >= 0 ? appSoundsMap.get(soundId) : 0;
        }
        if (soundPoolId != 0) {
            try {
                float leftVolume = VOLUME;
                float rightVolume = VOLUME;
                int priority = PRIORITY;
                int loopParm = loop;
                // The int rate becomes the float SoundPool expects; 1 means normal speed.
                float rateParm = rate;
                // Full volume on both channels, with loop -1 for endless repeat or 0 for a single
                // play.
                appSoundPool.play(soundPoolId, leftVolume, rightVolume, priority, loopParm, rateParm);
            }catch (Exception e) {
            }
        }
	}
	
	/**
	 * Frees the pool, all three music players and the map; a later play call rebuilds the pool and
	 * map through prepareSounds.
	 */
	public void releaseSounds() {
		if (appSoundPool != null) {
			appSoundPool.release();
			appSoundPool = null;
		}
        if (mBackgroundMP != null) {
            mBackgroundMP.release();
            mBackgroundMP = null;
        }
        if (mGameBackgroundMP != null) {
            mGameBackgroundMP.release();
            mGameBackgroundMP = null;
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
    //endregion

    //region MediaPlayer
    public void playAppBackgroundMusic() {
        // Creating only when the field is null keeps repeated calls from starting a second copy;
        // the music preference defaults to on.
        if (mBackgroundMP == null && mPreferences.getBoolean(DrabenexGamesPreferences.Preference.MUSIC, true)) {
            try {
                // MediaPlayer.create returns null when it fails; playMP then does nothing and the
                // field stays null, so a later call tries again.
                mBackgroundMP = MediaPlayer.create(mContext, MUSIC_APP);
                playMP(mBackgroundMP,true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The player is released, not paused, so the next play call creates a new one and starts from
     * the beginning.
     */
    public void stopAppBackgroundMusic() {
        if (mBackgroundMP != null) {
            stopMP(mBackgroundMP);
            mBackgroundMP = null;
        }
    }

    public void playGameBackgroundMusic() {
        if (mGameBackgroundMP == null && mPreferences.getBoolean(DrabenexGamesPreferences.Preference.MUSIC, true)) {
            try {
                mGameBackgroundMP = MediaPlayer.create(mContext, MUSIC_IN_GAME);
                playMP(mGameBackgroundMP,true);
            } catch (Exception e) {
            }
        }
    }

    public void stopGameBackgroundMusic() {
        if (mGameBackgroundMP != null) {
            stopMP(mGameBackgroundMP);
            mGameBackgroundMP = null;
        }
    }

    /**
     * Unlike the other music, any previous splash player is released and replaced, so each call
     * restarts the splash from the start, playing once.
     */
    public void playSplashMusic() {
        if (mPreferences.getBoolean(DrabenexGamesPreferences.Preference.MUSIC, true)) {
            try {
                if (mSplashMP != null) {
                    mSplashMP.release();
                }
                mSplashMP = MediaPlayer.create(mContext, SPLASH);
                // Attached before start so the player frees itself when the track ends.
                mSplashMP.setOnCompletionListener(mCompletionSplashListener());
                playMP(mSplashMP,false);
            } catch (Exception e) {
            }
        }
    }

    private MediaPlayer.OnCompletionListener mCompletionSplashListener() {
        return new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                stopMP(mp);
                // the player is released, so it must not be stopped again later
                if (mp == mSplashMP) {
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

    /**
     * Shared start helper; a null player from a failed create is skipped.
     */
    private void playMP(MediaPlayer player, boolean looping){
        if (player != null){
            player.setLooping(looping);
            player.start();
        }
    }

    /**
     * Stops and releases, so the player cannot be started again and callers must drop their
     * reference to it.
     */
    private void stopMP(MediaPlayer player){
        if (player != null){
            player.stop();
            player.release();
        }
    }

    //endregion

}
