/*
 * A fragment that inflates the tutorial welcome layout and returns it without attaching it.
 */
package com.drabenex.bingocrack.ui.dashboard.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabenex.R;

import org.androidannotations.annotations.EFragment;

/**
 * First page of the tutorial pager: a welcome text.
 */
@EFragment
public class TutorialWelcomeFragment extends Fragment {

    public static Fragment getNewFragment() {
        return new TutorialWelcomeFragment_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tutorial_welcome_fragment, container, false);
    }
}
