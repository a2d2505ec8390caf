package com.drabenex.gamescommon.sounds;

import java.util.ArrayList;

/**
 * Implemented by an Application that has its own sounds: SoundManager loads them (raw resource ids)
 * and plays the splash music only for such an application.
 */
public interface IAppSounds {
    ArrayList<Integer> getApplicationSounds();
}
