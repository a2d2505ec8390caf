package com.drabenex.tools.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.drabenex.R;

/**
 * A screen that talks to its host through T. On attach mCallbacks is the activity, else the
 * parent fragment, else the target fragment, whichever implements T; without one, and after
 * detach, it is getDummyCallbacks().
 */
public abstract class NavigationFragment<T> extends Fragment {

    protected T mCallbacks;
    private Context mApplicationContext;

    /**
     * For hosts that take no calls.
     */
    public interface VoidCallbacks {
    }

    public abstract T getDummyCallbacks();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mApplicationContext = activity.getApplicationContext();
        mCallbacks = findCallbacks(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = getDummyCallbacks();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(getToolbarId());
        if (toolbar != null) {
            initToolbar(toolbar);
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Makes the toolbar of this screen the activity's action bar.
     */
    protected void initToolbar(Toolbar toolbar) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setToolbar(toolbar);
        }
    }

    /**
     * The dummy's class tells the callbacks type: a host qualifies when it implements all the
     * interfaces the dummy implements (or extends the dummy's superclass).
     */
    @SuppressWarnings("unchecked")
    private T findCallbacks(Activity activity) {
        T dummy = getDummyCallbacks();
        if (dummy == null) {
            return null;
        }
        Object[] hosts = {activity, getParentFragment(), getTargetFragment()};
        for (Object host : hosts) {
            if (host != null && implementsCallbacks(host, dummy.getClass())) {
                return (T) host;
            }
        }
        return dummy;
    }

    private static boolean implementsCallbacks(Object host, Class<?> dummyClass) {
        Class<?>[] interfaces = dummyClass.getInterfaces();
        if (interfaces.length == 0) {
            return dummyClass.getSuperclass().isInstance(host);
        }
        for (Class<?> callbacksInterface : interfaces) {
            if (!callbacksInterface.isInstance(host)) {
                return false;
            }
        }
        return true;
    }
}
