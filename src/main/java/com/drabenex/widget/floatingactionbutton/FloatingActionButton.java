/*
 * Circular image button whose background is a pressed/normal StateListDrawable of oval shapes,
 * sized from a normal or mini dimension. From Lollipop on, the shadow is platform elevation; on
 * older versions it is a drawn shadow layer that enlarges the measured size and is offset by
 * negative margins. The colour, type and shadow setters each rebuild the background through
 * updateBackground, which needs a non-zero normal colour. show and hide start animations whose
 * listeners change visibility and clickability, while mVisible records the requested state so a
 * window focus change can hide the button again. Touch-downs outside the circle plus a small
 * margin are ignored.
 */
package com.drabenex.widget.floatingactionbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.drabenex.R;

public class FloatingActionButton extends ImageButton {

    /**
     * Values for mType; NORMAL selects the normal size and shadow resources, and any other value
     * selects the mini ones.
     */
    public static final int NORMAL = 0;
    public static final int MINI = 1;

    /**
     * show and hide need both animations loaded; init loads them from the default resources.
     */
    private Animation mHideAnimation;
    private Animation mShowAnimation;

	private int mNormalColor;
	private int mPressedColor;
    /**
     * Shadow thickness in pixels: added on each side to the size and taken off each margin when
     * the drawn shadow is used.
     */
    private int mShadowSize;
	private Drawable mDrawable;
	private boolean mShadow = true;
	/**
	 * Visibility last requested through show or hide, which can differ from the view's own while
	 * an animation runs.
	 */
	private boolean mVisible;
    private int mType = NORMAL;

	/**
	 * Icon size in dp; the padding is chosen so an icon of this size sits centred in the button.
	 */
	private static final int ICON_SIZE = 24;
	
	/**
	 * Whether the margins currently have the shadow size taken off, so setMargin changes them once
	 * per switch.
	 */
	private boolean mMarginSet = false;
	
	public FloatingActionButton(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FloatingActionButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	public FloatingActionButton(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflated, the button needs a non-zero normalColor from the attributes, or updateBackground
	 * throws. Made in code, it has no attributes and gets its background from setNormalColor.
	 */
	private void init(Context context, AttributeSet attributeSet) {
		if (attributeSet != null) {
			readAttributes(context, attributeSet);
		}

        mVisible = getVisibility() == View.VISIBLE;
        // Read before updateBackground, because getSize adds it twice when computing the padding.
        mShadowSize = (int) getResources().getDimension(R.dimen.floatingactionbutton_shadow_size);

		if (attributeSet != null) {
			updateBackground();
		}

        // Loaded last; show and hide depend on both animations being present.
        setShowAnimationResId(R.anim.floatingactionbutton_show_animation);
        setHideAnimationResId(R.anim.floatingactionbutton_hide_animation);
	}
	
	private void readAttributes(Context context, AttributeSet attributeSet) {
		TypedArray attr = context.getTheme().obtainStyledAttributes(attributeSet,
				R.styleable.FloatingActionButton, 0, 0);
		if (attr != null) {
			try {
				mNormalColor = attr.getColor(
						R.styleable.FloatingActionButton_normalColor, 0);
				mPressedColor = attr.getColor(
						R.styleable.FloatingActionButton_pressedColor, 0);
                mType = attr.getInt(
                        R.styleable.FloatingActionButton_type, NORMAL);
                // On small, low-density screens the shadow attribute is ignored and the shadow
                // stays off.
                if(displayShadow()) {
                    mShadow = attr.getBoolean(
                            R.styleable.FloatingActionButton_shadow, true);
                } else {
                    mShadow = false;
                }
			} finally {
				// Recycled in finally so the TypedArray is returned even if a read throws.
				attr.recycle();
			}
		}
	}

	
	@SuppressWarnings("deprecation")
	private void updateBackground() {
		// Zero counts as unset, so a fully transparent colour is rejected too.
		if (mNormalColor == 0) {
			throw new InflateException(
					"You must specify a normalColor attribute");
		}
		
		if (mPressedColor == 0) {
			mPressedColor = mNormalColor;
		}

		StateListDrawable drawable = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and the empty state set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				createDrawable(mPressedColor));
		drawable.addState(new int[] {}, createDrawable(mNormalColor));
		mDrawable = drawable;
		setBackground();

		float iconSize = dipsToPixels(getContext(), ICON_SIZE);
		// Centres the icon: e.g. a 140 px button with a 48 px icon gives padding (140-48)/2 = 46
		// on each side.
		int padding = (int) Math.abs(getSize() - iconSize) / 2;
		setPadding(padding, padding, padding, padding);
		setAdjustViewBounds(true);
		setScaleType(ScaleType.FIT_CENTER);
	}

	private float dipsToPixels(Context context, int dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

    @SuppressLint("NewApi")
	private void setBackground() {
		// Lollipop and later use elevation for the shadow (zero when off); earlier versions rely
		// on the shadow layer built in createDrawable.
		if (isLollipop()) {
            float elevation = 0.0f;
            if(mShadow) {
                elevation = getResources().getDimension(R.dimen.floatingactionbutton_elevation);
            }
			setElevation(elevation);
			setBackground(mDrawable);
		} else if (isJellyBean()) {
			setBackground(mDrawable);
		} else if (isGingerbread()) {
			setBackgroundDrawable(mDrawable);
		}
	}
	
	
	private Drawable createDrawable(int color) {
		OvalShape ovalShape = new OvalShape();
		ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
		shapeDrawable.getPaint().setColor(color);

        Drawable ret = shapeDrawable;
		// The oval is inset by the shadow size so the shadow image shows around its edge.
		if (mShadow && !isLollipop()) {
			int inset = (int)getResources().getDimension(R.dimen.floatingactionbutton_shadow_size);
            Drawable shadow = getResources().getDrawable(mType == NORMAL ? R.drawable.actionbutton_shadow_normal : R.drawable.actionbutton_shadow_mini);

			LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
					shadow, shapeDrawable });
			layerDrawable.setLayerInset(1, inset, inset, inset, inset);
			ret = layerDrawable;
		}

		return ret;
	}
	
	public void show() {
        // Only a non-visible button is shown; visibility itself is set by the show animation's
        // start listener.
        if (getVisibility() != VISIBLE) {
            mVisible = true;
            setClickable(true);
            // No animation starts while either one is running, but mVisible still records the
            // request.
            if ((!mShowAnimation.hasStarted() || mShowAnimation.hasEnded()) && (!mHideAnimation.hasStarted() || mHideAnimation.hasEnded())) {
                startAnimation(mShowAnimation);
            }
        }
	}
	
	public void hide() {
        if (getVisibility() == VISIBLE) {
            mVisible = false;
            if ((!mHideAnimation.hasStarted() || mHideAnimation.hasEnded()) && (!mShowAnimation.hasStarted() || mShowAnimation.hasEnded())) {
                startAnimation(mHideAnimation);
            }
        }
	}
	
	/**
	 * Rebuilds the background only when the colour changes; a zero colour makes updateBackground
	 * throw.
	 */
	public void setNormalColor(int color) {
		if (color != mNormalColor) {
			mNormalColor = color;
			updateBackground();
		}
	}

    public void setNormalColorResId(int color) {
        setNormalColor(getResources().getColor(color));
    }

	public int getNormalColor() {
		return mNormalColor;
	}

	public void setPressedColor(int color) {
		if (color != mPressedColor) {
			mPressedColor = color;
			updateBackground();
		}
	}

    public void setPressedColorResId(int color) {
        setPressedColor(getResources().getColor(color));
    }
	
	public int getPressedColor() {
		return mPressedColor;
	}

    /**
     * Any value other than NORMAL is drawn with the mini size and shadow.
     */
    public void setType(int type) {
        if (type != mType) {
            mType = type;
            updateBackground();
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * Enable/disable the shadow
     */
    public void setShadow(boolean shadow) {
        // On screens where displayShadow is false the call does nothing, so the shadow stays off.
        if(displayShadow()) {
            mShadow = shadow;
            updateBackground();
        }
    }

    public boolean isShadow() {
        return mShadow;
    }

    public void setShowAnimationResId(int resId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), resId);
        if (animation != null) {
            mShowAnimation = animation;
            mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clicks are enabled again once the show animation ends, and it is cleared so
                    // the view is drawn in its plain state.
                    setClickable(true);
                    clearAnimation();
                }
            });
        }
    }

    public void setHideAnimationResId(int resId) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), resId);
        if (animation != null) {
            mHideAnimation = animation;
            mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The button only becomes invisible and unclickable when the hide animation
                    // ends, so it stays on screen while animating out.
                    setClickable(false);
                    setVisibility(View.INVISIBLE);
                    clearAnimation();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean good = false;
        Rect hitRect = new Rect();
        getHitRect(hitRect);
        // Converts the hit rectangle's centre to local coordinates and takes the touch offset from
        // it.
        float x = event.getX() - (hitRect.centerX() - getLeft());
        float y = event.getY() - (hitRect.centerY() - getTop());
        float radius = getResources().getDimension(mType == NORMAL ?R.dimen.floatingactionbutton_normal_size : R.dimen.floatingactionbutton_mini_size)/2;
        // Extends the accepted circle by 6 dp beyond the button's radius.
        radius += dpToPx(6);

        good = (x * x + y * y < radius * radius);

        // Only ACTION_DOWN is filtered: e.g. with radius 40 px, a down at offset (30, 30) gives
        // 1800 >= 1600 and is not handled, while later events of an accepted gesture always reach
        // ImageButton.
        return event.getAction() != MotionEvent.ACTION_DOWN || good ? super.onTouchEvent(event) : false;

    }

    @Override
    public boolean performClick() {

        return super.performClick();
    }

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		if (!mVisible && getVisibility() == View.VISIBLE) {
			// The system may have made the button visible when the window got focus;
			// hide it again with the hide animation
			mVisible = true;
			hide();
		}
	}

    /**
     * Detect if the display size may be too small for the shadow to be displayed
     */
    private boolean displayShadow() {
        boolean ret = false;

        // Density 1.5 or above turns the shadow on regardless of screen size.
        if(getResources().getDisplayMetrics().density >= 1.5) {
            ret = true;
        }

        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        // Large and xlarge screens always get the shadow
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE ||
                screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            ret = true;
        }

        return ret;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Adjust margin
        int size = getSize();
		// Margins are adjusted only below Lollipop, where the drawn shadow makes the view larger
		// than the visible circle.
		if (!isLollipop()) {
			if (mShadow) {
                setMargin(true);
			} else {
                setMargin(false);
			}
		}
		
		// The measure specs are ignored; the view is always a square of getSize.
		setMeasuredDimension(size, size);
	}

    private int getSize() {
        // E.g. with a shadow size of 4 px below Lollipop, the size grows by 8 px so the shadow
        // fits on both sides.
        int ret = (int)getResources().getDimension(mType == NORMAL ? R.dimen.floatingactionbutton_normal_size : R.dimen.floatingactionbutton_mini_size);

        if (mShadow && !isLollipop()) {
            ret += mShadowSize*2;
        }

        return ret;
    }

    private void setMargin(boolean set) {
        if(mMarginSet != set) {
            // Setting takes the shadow size off each margin and clearing adds it back, e.g. a 16
            // px margin becomes 12 px and then 16 px again.
            int mult = set ? 1 : -1;
            // Layout params without margins are left unchanged, but the flag still takes the
            // requested value.
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
                int leftMargin = p.leftMargin - mShadowSize * mult;
                int topMargin = p.topMargin - mShadowSize * mult;
                int rightMargin = p.rightMargin - mShadowSize * mult;
                int bottomMargin = p.bottomMargin - mShadowSize * mult;
                p.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                requestLayout();
                mMarginSet = true;
            }
        }

        mMarginSet = set;
    }
	

    private int dpToPx(final int dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Scales by horizontal dpi over 160, e.g. an xdpi of 320 turns 6 dp into 12 px.
        int px = Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

	private boolean isLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
	
	private boolean isJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
	
	private boolean isGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
