/*
 * Declares the fragment-navigation operations an activity exposes. They cover replacing the main
 * content, adding, swapping and removing fragments, with variants taking a tag, a back-stack flag
 * or animation.
 */
package com.drabenex.tools.navigation;

import android.support.v4.app.Fragment;

public interface IFragmentActivity {

    void replaceContent(Fragment fragment);

    void addFragment(Fragment fragment, String tag, boolean addToBackStack);

    void replaceContent(Fragment fragment, boolean addToBackStack);

    void replaceContent(Fragment fragment, boolean addToBackStack, String tag);

    void addFragmentWithAnimation(Fragment fragment, String tag, boolean addToBackStack);

    /**
     * Unlike replaceContent, this names both the fragment being replaced and its replacement.
     */
    void replaceFragment(Fragment oldFragment, Fragment newFragment, String tag, boolean addToBackStack);

    void removeFragment(Fragment fragment);

    void removeFragmentWithAnimation(Fragment fragment);

}
