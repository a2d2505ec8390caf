package com.drabenex.gamescommon.animations.v1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabenex.gamescommon.animations.IAnimatedView;
import com.drabenex.gamescommon.resources.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lays out one child view per animation part, sized and placed from the loaded EterAnimation.
 * Static parts become plain backgrounds; animated parts become SubAnimatedViews that start, stop
 * and skip together.
 */
public class AnimatedView extends RelativeLayout implements IAnimatedView {

    /**
     * Each SubAnimatedView is an animated part. They will be children of this AnimatedView
     */
    private List<SubAnimatedView> subAnimations;

    /**
     * Each AnimatedView has a {@link com.drabenex.gamescommon.animations.v1.EterAnimation}. From the Animation object it will be able to
     * extract all the information to setup the animation
     */
    private EterAnimation eterAnimation;

    /* Default scale */
    private float mScale = 1.0f;

    /**
     * This variable controls the type of animation is going to be
     */
    IAnimatedView.AnimatedViewType type = IAnimatedView.AnimatedViewType.INFINITE;

    /**
     * This variable represents the current state of an {@link com.drabenex.gamescommon.animations.v1.AnimatedView}
     */
    IAnimatedView.AnimatedViewState state = IAnimatedView.AnimatedViewState.EMPTY;

    /**
     * This variable controls the timer that makes the loop of the animation if it's defined to be
     */
    private CountDownTimer loopTimer;

    /**
     * Estimated bytes held by the loaded bitmaps, at four bytes per pixel.
     */
    private long mDarwablesSize;

    public AnimatedView(Context context) {
        super(context);
        init();
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        subAnimations = new ArrayList<SubAnimatedView>();
    }

    /**
     * Takes effect only for later loadAnimation calls, which read mScale for the layout size, part
     * margins and drawable loading.
     */
    public void scale(float scale) {
        this.mScale = scale;

    }

    /**
     * This is the main method of this AnimatedView. Here we load the EterAnimation object into the AnimatedView. This method
     * will read all the parts from the animation and will create a child view for each one. Animated parts are
     * saved as {@link com.drabenex.gamescommon.animations.v1.AnimatedView.SubAnimatedView}, a nested class
     * of AnimatedView.
     *
     * @param eterAnimation The EterAnimation to load in this AnimatedView
     */
    public void loadAnimation(EterAnimation eterAnimation, ResourceManager resourceManager, ResourceManager.ScreenDensity maxDensity) {
        // A later load replaces the parts of the one before, and its timer, whose period that
        // animation gave.
        if (this.loopTimer != null) {
            this.loopTimer.cancel();
            this.loopTimer = null;
        }
        removeAllViews();
        subAnimations.clear();
        this.eterAnimation = eterAnimation;
        // The size must be chosen before getWidth and getHeight, since those read the entry for
        // the current size.
        String size = ResourceManager.getResourcePrefix(getContext(), maxDensity);
        eterAnimation.setSize(size);

        // The view is the animation's size at that density times mScale; e.g. 400 x 300 at scale
        // 0.5 gives 200 x 150.
        LayoutParams adaptLayout = new LayoutParams((int) (eterAnimation.getWidth() * this.mScale), (int) (eterAnimation.getHeight() * this.mScale));
        setLayoutParams(adaptLayout);
        mDarwablesSize = 0;

        for (Part part : eterAnimation.getParts()) {
            createPart(part, resourceManager);
        }

        state = IAnimatedView.AnimatedViewState.LOADED;
    }

    @SuppressLint("NewApi")
    private void createPart(Part part, ResourceManager resourceManager) {
        // A single frame repeated for the whole animation never changes, so it is drawn as a
        // background and kept out of subAnimations; start, stop, skipTo and the debug colors do
        // not touch it.
        if (part.getFrames().size() == 1 && part.getFrames().get(0).getRepeat() == eterAnimation.getTotalFrames()) {
            RelativeLayout staticFrame = new RelativeLayout(getContext());
            BitmapDrawable drawableFrame = (BitmapDrawable) resourceManager.getDrawable(part.getFrames().get(0).getName(), mScale);
            // setBackground exists from API 16; older devices need the deprecated
            // setBackgroundDrawable, hence the NewApi suppression.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                staticFrame.setBackgroundDrawable(drawableFrame);
            } else {
                staticFrame.setBackground(drawableFrame);
            }
            int w = drawableFrame.getBitmap().getWidth();
            int h = drawableFrame.getBitmap().getHeight();
            // Four bytes per pixel; e.g. a 100 x 50 bitmap adds 20000.
            mDarwablesSize += drawableFrame.getBitmap().getWidth() * drawableFrame.getBitmap().getHeight() * 4;
            LayoutParams layoutParams = new LayoutParams(w, h);
            // posX and posY are fractions of the animation size; e.g. posX 0.25 with width 400 and
            // scale 2 gives a 200 px left margin.
            layoutParams.setMargins((int) (part.getPosX() * this.eterAnimation.getWidth() * this.mScale), (int) (part.getPosY() * this.eterAnimation.getHeight() * this.mScale), 0, 0);
            staticFrame.setLayoutParams(layoutParams);
            addView(staticFrame);

        } else {
            AnimationDrawable subAnimation = new AnimationDrawable();
            int w = 0;
            int h = 0;
            for (Frame frame : part.getFrames()) {
                BitmapDrawable drawableFrame = (BitmapDrawable) resourceManager.getDrawable(frame.getName(), mScale);
                // Frames without a bitmap are left out; they add no time, size or bytes.
                if (drawableFrame != null && drawableFrame.getBitmap() != null) {
                    // Frame time in ms is repeat times 1000 / framerate in integer math; e.g. 24
                    // fps gives 41 ms, so repeat 3 lasts 123 ms. A framerate of 0 throws
                    // ArithmeticException.
                    subAnimation.addFrame(drawableFrame, frame.getRepeat() * (1000 / eterAnimation.getFramerate()));
                    // The part box fits the largest frame in each direction.
                    w = Math.max(w, drawableFrame.getBitmap().getWidth());
                    h = Math.max(h, drawableFrame.getBitmap().getHeight());
                    mDarwablesSize += drawableFrame.getBitmap().getWidth() * drawableFrame.getBitmap().getHeight() * 4;
                }
            }
            LayoutParams layoutParams = new LayoutParams(w, h);
            layoutParams.setMargins((int) (part.getPosX() * this.eterAnimation.getWidth() * this.mScale), (int) (part.getPosY() * this.eterAnimation.getHeight() * this.mScale), 0, 0);
            SubAnimatedView container = new SubAnimatedView(getContext(), w, h, subAnimation);
            container.setLayoutParams(layoutParams);
            subAnimations.add(container);
            addView(container);
        }
    }

    public long getDrawablesSize() {
        return mDarwablesSize;
    }

    private void createTimerLoop() {
        // Built once per load, so its period comes from the animation loaded at that moment.
        if (this.loopTimer == null) {
            // Ticks once per loop: totalFrames times the integer frame length, e.g. 48 frames at
            // 24 fps gives 1968 ms. Each tick restarts every part together.
            this.loopTimer = new CountDownTimer(Long.MAX_VALUE, this.eterAnimation.getTotalFrames() * (1000 / this.eterAnimation.getFramerate())) {
                public void onTick(long milisecondsUntilFinish) {
                    startLoop();

                }

                public void onFinish() {

                }
            };
        }
    }

    @Override
    public void load() {

    }

    /**
     * Start the animation. Infinite animations are restarted by a timer at the end of every loop
     */
    @Override
    public void start() {
        startLoop();
        // Only infinite animations loop; other types play each part once.
        if (this.type == IAnimatedView.AnimatedViewType.INFINITE) {
            createTimerLoop();
            this.loopTimer.start();
        }
        state = IAnimatedView.AnimatedViewState.PLAYING;
    }

    /**
     * Stop the animation, cancelling the loop timer for infinite animations
     */
    @Override
    public void stop() {
        if (this.type == IAnimatedView.AnimatedViewType.INFINITE && this.eterAnimation != null) {
            // Creating the timer here lets cancel run even when start never did; building it reads
            // eterAnimation, so a view detached before any load has no timer to cancel.
            createTimerLoop();
            this.loopTimer.cancel();
        }
        stopLoop();
        state = IAnimatedView.AnimatedViewState.LOADED;
    }

    /**
     * @return the version of this animation implementation
     */
    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Gets the state of the Animation
     *
     * @return the state of this animation
     */
    @Override
    public IAnimatedView.AnimatedViewState getState() {
        return state;
    }

    /**
     * Restarts every sub animation from its first frame
     */
    private void startLoop() {
        for (SubAnimatedView anim : subAnimations) {
            anim.start();
        }
    }

    private void stopLoop() {
        for (SubAnimatedView anim : subAnimations) {
            anim.stop();
        }
    }

    /**
     * This is a custom view so in order to be stable we need to stop the animation when it is detached. We
     * do this using subAnimatedView.stop()
     */
    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps the timer from restarting parts of a view no longer on
        // screen.
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * Sum of the durations of all the sub animations
     *
     * @return the duration of the animation
     */
    @Deprecated
    @Override
    public long getDuration() {
        // Parts play side by side, but their durations are added here; getTotalDuration gives the
        // length of one loop.
        long totalDuration = 0;
        for (SubAnimatedView anim : subAnimations) {
            totalDuration += anim.getTotalDuration();
        }
        return totalDuration;
    }

    public long getTotalDuration() {
        // 1.0 forces floating division; e.g. 48 frames at 24 fps gives 2000 ms, slightly longer
        // than the 1968 ms timer period.
        return Math.round(1.0 * eterAnimation.getTotalFrames() / eterAnimation.getFramerate() * 1000);
    }

    /**
     * Skip to specific time of animation
     *
     * @param percent position in the animation, clamped to 0..100
     */
    @Override
    public void skipTo(int percent) {
        // e.g. -5 becomes 0 and 150 becomes 100.
        int validated = Math.min(Math.max(percent, 0), 100);
        for (SubAnimatedView anim : subAnimations) {
            anim.skipTo(validated);
        }
        state = IAnimatedView.AnimatedViewState.LOADED;
    }

    /**
     * Set Different type of animations. For now, just one shot or loops
     *
     * @param type one of the type of IAnimatedView
     */
    @Override
    public void setAnimatedViewType(IAnimatedView.AnimatedViewType type) {
        this.type = type;
    }

    /**
     * Turns the debug colors on or off for this view and every
     * {@link com.drabenex.gamescommon.animations.v1.AnimatedView.SubAnimatedView}.
     */
    public void showDebugBoxes(boolean show) {
        if (show) {
            this.setBackgroundColor(0x55FFAA00);
            int min = 0;
            Random r = new Random();
            int red = r.nextInt(256 - min) + min;
            int green = r.nextInt(256 - min) + min;
            int blue = r.nextInt(256 - min) + min;
            // Alpha 0x37 over a random RGB; every part gets the same color on each call.
            int color = 0x37 << 24 | (red << 16) | (green << 8) | blue;
            for (SubAnimatedView anim : subAnimations) {
                anim.setBackgroundColor(color);
            }
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            for (SubAnimatedView anim : subAnimations) {
                anim.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * This class is responsible for animating one part of the animation. It's a MATRIX imageview, so the
     * frames are scaled to the size given for the part.
     */
    private class SubAnimatedView extends ImageView {

        private AnimationDrawable mSubAnimation;
        private long mTotalDuration;

        public SubAnimatedView(Context context) {
            super(context);
        }

        public SubAnimatedView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SubAnimatedView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public SubAnimatedView(Context context, int width, int height, AnimationDrawable subAnimation) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            Matrix endMatrix = new Matrix();
            // The matrix stretches the frames to the part's width and height, which fit the
            // largest frame, so the scale is taken from the largest frame too.
            int frameWidth = 0;
            int frameHeight = 0;
            for (int i = 0; i < subAnimation.getNumberOfFrames(); i++) {
                frameWidth = Math.max(frameWidth, subAnimation.getFrame(i).getIntrinsicWidth());
                frameHeight = Math.max(frameHeight, subAnimation.getFrame(i).getIntrinsicHeight());
            }
            float scaleX = ((float) width) / frameWidth;
            float scaleY = ((float) height) / frameHeight;
            endMatrix.setScale(scaleX, scaleY); // width and height of the part
            setImageMatrix(endMatrix);
            mSubAnimation = subAnimation;
            // One shot so each part holds its last frame; looping is driven by the timer so all
            // parts restart in step.
            mSubAnimation.setOneShot(true);
            setSubAnimation(mSubAnimation);
            // Shown still on the first frame until start is called.
            mSubAnimation.stop();
            mSubAnimation.selectDrawable(0);
            int frameCount = subAnimation.getNumberOfFrames();

            for (int i = 0; i < frameCount; i++) {
                mTotalDuration += subAnimation.getDuration(i);
            }
        }

        private void setSubAnimation(Drawable back) {
            this.setImageDrawable(back);
        }

        public void start() {

            this.post(new Runnable() {
                @Override
                public void run() {
                    // AnimationDrawable.start does nothing while running, so it is stopped first
                    // to restart from frame 0. Posted to run on the UI thread. skipTo may have
                    // put a single frame in its place, so the animation is shown again.
                    setSubAnimation(mSubAnimation);
                    mSubAnimation.stop();
                    mSubAnimation.start();
                }
            });
        }

        public void stop() {
            this.post(new Runnable() {
                @Override
                public void run() {
                    mSubAnimation.stop();
                }
            });
        }

        public void skipTo(float percent) {
            int frameCount = mSubAnimation.getNumberOfFrames();
            float timeOffset = 0;
            long totalDuration = getTotalDuration();
            // e.g. 50 percent of 1000 ms is 500 ms; the first frame whose end time reaches 500 is
            // shown alone, and 0 percent shows frame 0.
            long timeToSkipTo = (long) (percent / 100.0F * totalDuration);

            for (int i = 0; i < frameCount; i++) {
                timeOffset += mSubAnimation.getDuration(i);
                if (timeOffset >= timeToSkipTo) {
                    setSubAnimation(mSubAnimation.getFrame(i));
                    break;
                }
            }
        }

        public long getTotalDuration() {
            return mTotalDuration;
        }

        @Override
        public void setBackgroundColor(int color) {
            // Tints the frames with an XOR color filter instead of painting a background; 0 clears
            // the filter.
            if (color == Color.TRANSPARENT) {
                mSubAnimation.setColorFilter(null);
            } else {
                mSubAnimation.setColorFilter(color, PorterDuff.Mode.XOR);
            }
        }
    }
}
