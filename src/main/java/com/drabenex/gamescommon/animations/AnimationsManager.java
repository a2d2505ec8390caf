package com.drabenex.gamescommon.animations;

import android.content.Context;
import android.util.Xml;

import com.drabenex.gamescommon.animations.v1.AnimatedView;
import com.drabenex.gamescommon.animations.v1.EterAnimation;
import com.drabenex.gamescommon.resources.ResourceManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the animations read from XML by name and builds the views that play them.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AnimationsManager {

    @RootContext
    Context mContext;

    @Bean
    ResourceManager mResourceManager;

    private final Map<String, iEterAnimation> mAnimations = new HashMap<String, iEterAnimation>();

    /**
     * Reads every Animation element of the stream, at any depth, and closes the stream.
     *
     * @return the names of the animations read
     */
    public synchronized Set<String> loadData(InputStream input) throws XmlPullParserException, IOException {
        Set<String> names = new HashSet<String>();
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xml.setInput(input, null);
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlPullParser.START_TAG && EterAnimation.TAG_ANIMATION.equals(xml.getName())) {
                    EterAnimation animation = new EterAnimation(xml);
                    mAnimations.put(animation.getName(), animation);
                    names.add(animation.getName());
                }
            }
        } finally {
            input.close();
        }
        return names;
    }

    public Map<String, iEterAnimation> getAnimations() {
        return mAnimations;
    }

    /**
     * Sized for the screen density without a cap, as the frame folders are chosen.
     */
    public IAnimatedView getAnimation(String name) {
        return getAnimation(name, ResourceManager.ScreenDensity.XXHDPI);
    }

    /**
     * @return a new view with the animation loaded, or null when no animation has that name
     */
    public IAnimatedView getAnimation(String name, ResourceManager.ScreenDensity maxDensity) {
        iEterAnimation animation = name != null ? mAnimations.get(name) : null;
        if (!(animation instanceof EterAnimation)) {
            return null;
        }
        AnimatedView view = new AnimatedView(mContext);
        view.loadAnimation((EterAnimation) animation, mResourceManager, maxDensity);
        return view;
    }
}
