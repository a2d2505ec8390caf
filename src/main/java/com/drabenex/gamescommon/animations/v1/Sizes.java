package com.drabenex.gamescommon.animations.v1;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The animation size for each density prefix (ldpi, mdpi, ...).
 */
public class Sizes {

    private Map<String, Size> sizes = new HashMap<String, Size>();

    /**
     * Reads a Sizes start tag and its Size children, and leaves the parser on the Sizes end tag.
     */
    public Sizes(XmlPullParser xml) throws XmlPullParserException, IOException {
        xml.require(XmlPullParser.START_TAG, null, EterAnimation.TAG_SIZES);
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() != XmlPullParser.START_TAG)
                continue;
            if (xml.getName().equals(EterAnimation.TAG_SIZE)) {
                Size size = new Size(Part.parseFloat(xml.getAttributeValue(null, EterAnimation.TAG_WIDTH)),
                        Part.parseFloat(xml.getAttributeValue(null, EterAnimation.TAG_HEIGHT)));
                sizes.put(xml.getAttributeValue(null, EterAnimation.TAG_NAME), size);
            }
            EterAnimation.skip(xml);
        }
    }

    /**
     * @return the size for the key, or null when the file has none for it
     */
    public Size getSize(String key) {
        return sizes.get(key);
    }

    public static class Size {

        private final float width;
        private final float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
