package com.drabenex.gamescommon.animations.v1;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One frame of a part: the image name and how many animation frames it lasts.
 */
public class Frame {

    private String name;
    private int repeat;

    /**
     * Reads a frame start tag and leaves the parser on its end tag.
     */
    public Frame(XmlPullParser xml) throws XmlPullParserException, IOException {
        xml.require(XmlPullParser.START_TAG, null, EterAnimation.TAG_FRAME);
        name = xml.getAttributeValue(null, EterAnimation.TAG_NAME);
        try {
            repeat = Integer.valueOf(xml.getAttributeValue(null, EterAnimation.TAG_REPEAT));
        } catch (Exception e) {
            repeat = 1;
        }
        EterAnimation.skip(xml);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRepeat() {
        return repeat;
    }
}
