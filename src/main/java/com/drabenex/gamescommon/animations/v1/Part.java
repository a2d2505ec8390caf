package com.drabenex.gamescommon.animations.v1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A part of an animation, placed at posX/posY (fractions of the animation size), with its frames
 * in order.
 */
public class Part {

    private float posX;
    private float posY;
    private List<Frame> frames = new ArrayList<Frame>();

    /**
     * Reads a Part start tag and its frames, and leaves the parser on the Part end tag.
     */
    public Part(XmlPullParser xml) throws XmlPullParserException, IOException {
        xml.require(XmlPullParser.START_TAG, null, EterAnimation.TAG_PART);
        posX = parseFloat(xml.getAttributeValue(null, EterAnimation.TAG_POS_X));
        posY = parseFloat(xml.getAttributeValue(null, EterAnimation.TAG_POS_Y));
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() != XmlPullParser.START_TAG)
                continue;
            if (xml.getName().equals(EterAnimation.TAG_FRAME)) {
                frames.add(new Frame(xml));
            } else {
                EterAnimation.skip(xml);
            }
        }
    }

    static float parseFloat(String value) {
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public List<Frame> getFrames() {
        return frames;
    }
}
