/*
 * Drives a DrawerLayout holding a left and a right FrameLayout panel. The constructor installs one
 * DrawerListener that forwards every drawer event to an optional ActionBarDrawerToggle and calls
 * the per-panel listeners. While one panel is open, it locks the other panel closed, and it hides
 * the soft keyboard on each open and close. Panels count as enabled only after enableLeftPanel or
 * enableRightPanel. The activity must forward onAttachedToWindow and onKeyUp so that panels which
 * are not enabled get locked and the menu key works.
 */
package com.drabenex.tools.navigation;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class SlidingMenus {

	private DrawerLayout mDrawerLayout;
	private FrameLayout mLeftPanel;
	private FrameLayout mRightPanel;

	private ActionBarDrawerToggle mDrawerToggle;

	private IPanelEventListener leftPanelEventListener;
	private IPanelEventListener rightPanelEventListener;

	/**
	 * Only the enable methods set these flags, and nothing resets them. They decide which panels
	 * onDrawerClosed unlocks again and whether the menu key toggles the left panel.
	 */
	private boolean leftPanelEnabled = false;
	private boolean rightPanelEnabled = false;

	public SlidingMenus(DrawerLayout drawerLayout, FrameLayout leftPanel, FrameLayout rightPanel) {
		mDrawerLayout = drawerLayout;
		mLeftPanel = leftPanel;
		mRightPanel = rightPanel;
		// The listener reads mDrawerToggle on each callback, so a toggle set later through
		// setDrawerToggle still receives events.
		mDrawerLayout.setDrawerListener(getPanelListener());
	}

	/**
	 * Call this method from activity onAttachedToWindow method
	 */
	public void onAttachedToWindow() {

		// Locks only the panels not yet enabled when the window attaches. A panel enabled earlier
		// keeps its unlocked mode.
		if (!leftPanelEnabled) {
			disableLeftPanel();
		}

		if (!rightPanelEnabled) {
			disableRightPanel();
		}
	}

	public void hidePanels() {
		mDrawerLayout.closeDrawers();
	}
	
	public void toggleLeftPanel() {
		// If the right drawer is open, this call only closes it. A second call is needed to open
		// the left one.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		} else if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);

		} else {
			mDrawerLayout.openDrawer(Gravity.LEFT);

		}
	}

	public void toggleRightPanel() {
		if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			mDrawerLayout.closeDrawer(Gravity.RIGHT);

		} else if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);

		} else {
			mDrawerLayout.openDrawer(Gravity.RIGHT);

		}
	}

	/**
	 * Call this method from activity onKeyUp method
	 */
	public void onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens or closes the left panel only when it is both unlocked and
			// enabled. All other key codes are ignored.
			if (mDrawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED && leftPanelEnabled) {
				toggleLeftPanel();
			}
		}
	}

	public DrawerListener getPanelListener() {
		return new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				if (mDrawerToggle != null) {
					mDrawerToggle.onDrawerStateChanged(newState);
				}
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				if (mDrawerToggle != null) {
					mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {

				if (drawerView == mLeftPanel) {
					if (leftPanelEventListener != null) {
						leftPanelEventListener.onPanelOpen();
					}

					// Locking the opposite panel closed keeps both from being open at once.
					// onDrawerClosed undoes this through the enable calls.
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightPanel);

				} else if (drawerView == mRightPanel) {

					if (rightPanelEventListener != null) {
						rightPanelEventListener.onPanelOpen();
					}

					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mLeftPanel);

				}

				InputMethodManager imm = (InputMethodManager) mDrawerLayout.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// The cast requires the DrawerLayout's context to be an Activity, or it throws
				// ClassCastException.
				View focusedView = ((Activity) (mDrawerLayout.getContext())).getCurrentFocus();
				if (imm != null && focusedView != null) {
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}

				if (mDrawerToggle != null) {
					mDrawerToggle.onDrawerOpened(drawerView);
				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {

				// Passing nulls adds no view and keeps the stored listener, so these calls only
				// restore the unlock that onDrawerOpened removed. They run whichever drawer
				// closed.
				if (leftPanelEnabled) {
					enableLeftPanel(null, null);
				}

				if (rightPanelEnabled) {
					enableRightPanel(null, null);
				}

				// Only the listener of the panel that actually closed is notified.
				if (drawerView == mLeftPanel && leftPanelEventListener != null) {
					leftPanelEventListener.onPanelClose();

				} else if (drawerView == mRightPanel && rightPanelEventListener != null) {
					rightPanelEventListener.onPanelClose();
				}

				InputMethodManager imm = (InputMethodManager) mDrawerLayout.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View focusedView = ((Activity) (mDrawerLayout.getContext())).getCurrentFocus();
				if (imm != null && focusedView != null) {
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}

				if (mDrawerToggle != null) {
					mDrawerToggle.onDrawerClosed(drawerView);
				}
			}

		};
	}

	public void setDrawerToggle(ActionBarDrawerToggle drawerToggle) {
		mDrawerToggle = drawerToggle;
	}

	/**
	 * Each non-null view is added again, so two calls with views leave both in the panel. A null
	 * listener keeps the previous one.
	 */
	public void enableLeftPanel(View panelView, IPanelEventListener eventListener) {
		if (panelView != null) {
			mLeftPanel.addView(panelView);
		}

		if (eventListener != null) {
			leftPanelEventListener = eventListener;
		}

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mLeftPanel);
		leftPanelEnabled = true;

	}

	public void enableRightPanel(View panelView, IPanelEventListener eventListener) {
		if (panelView != null) {
			mRightPanel.addView(panelView);
		}

		if (eventListener != null) {
			rightPanelEventListener = eventListener;
		}

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightPanel);
		rightPanelEnabled = true;

	}

	public void enablePanels() {
		// Both enablePanels and disablePanels change only the lock modes and leave the enabled
		// flags untouched. As a result, onKeyUp and onDrawerClosed still follow the earlier enable
		// calls.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public void disablePanels() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void disableLeftPanel() {
		// leftPanelEnabled stays true, so the next onDrawerClosed, even for the right panel,
		// unlocks the left panel again.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
	}

	public void disableRightPanel() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
	}

	public boolean isLeftPanelOpen() {
		return mDrawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	public boolean isRightPanelOpen() {
		return mDrawerLayout.isDrawerOpen(Gravity.RIGHT);
	}

	/**
	 * onPanelOpen runs before the keyboard is hidden and before the toggle is told. onPanelClose
	 * runs after the enabled panels are unlocked.
	 */
	public static interface IPanelEventListener {

		public void onPanelOpen();

		public void onPanelClose();

	}

}
