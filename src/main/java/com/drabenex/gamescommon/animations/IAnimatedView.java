package com.drabenex.gamescommon.animations;

/**
 * A view that plays a frame animation loaded by AnimationsManager.
 */
public interface IAnimatedView {

    enum AnimatedViewType {
        ONE_SHOT, INFINITE
    }

    enum AnimatedViewState {
        EMPTY, LOADED, PLAYING
    }

    void load();

    void start();

    void stop();

    int getVersion();

    AnimatedViewState getState();

    long getDuration();

    /**
     * @param percent position in the animation, 0..100
     */
    void skipTo(int percent);

    void setAnimatedViewType(AnimatedViewType type);
}
