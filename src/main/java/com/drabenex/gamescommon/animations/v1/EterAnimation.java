package com.drabenex.gamescommon.animations.v1;

import com.drabenex.gamescommon.animations.iEterAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Animation description read from XML: name, framerate, total frames, available sizes and parts.
 */
public class EterAnimation implements iEterAnimation{

	public static final String TAG_ANIMATION = "Animation";
	public static final String TAG_PART = "Part";
	public static final String TAG_FRAME = "frame";
	public static final String TAG_FRAMERATE = "framerate";
	public static final String TAG_TOTAL_FRAMES = "totalframes";
	public static final String TAG_SIZES = "Sizes";
	public static final String TAG_SIZE = "Size";
	public static final String TAG_NAME = "name";
	public static final String TAG_WIDTH = "width";
	public static final String TAG_HEIGHT = "height";
	public static final String TAG_REPEAT = "repeat";
	public static final String TAG_POS_X = "posX";
	public static final String TAG_POS_Y = "posY";
	
	/**
	 * This is the animation name
	 */
	private String name;
	
	/**
	 * Frames per second of the animation, used to transform frames into milliseconds.
	 */
	private int framerate;
	
	/**
	 * This is the number of frames of the animation.
	 */
	private int totalFrames;
	
	/**
     * Available sizes of the animation
     */
    private Sizes sizes;
    
    /**
     * Key into sizes chosen by setSize; getWidth and getHeight read it.
     */
    private String currentSize;
    
	/**
	 * List of all the parts of the animation
	 */
	List<Part> parts = new ArrayList<Part>();
	
	/**
     * Reads the animation from an Animation start tag
     *
     * @param xml parser positioned on the Animation tag
     * @throws XmlPullParserException
     * @throws IOException
     */
    public EterAnimation(XmlPullParser xml) throws XmlPullParserException, IOException{
        // Throws XmlPullParserException unless the parser sits on an Animation start tag.
        xml.require(XmlPullParser.START_TAG, null, TAG_ANIMATION);
        setName(xml.getAttributeValue(null, TAG_NAME));
        // Missing or non-numeric values become 0.
        setFramerate(xml.getAttributeValue(null, TAG_FRAMERATE));
        setTotalFrames(xml.getAttributeValue(null, TAG_TOTAL_FRAMES));
        String section;
        // Each child handler must leave the parser on its own end tag, so the first END_TAG met
        // here closes Animation.
        while (xml.next() != XmlPullParser.END_TAG) {

            // Text and other events between children are ignored.
            if (xml.getEventType() != XmlPullParser.START_TAG)
                continue;
            section = xml.getName();
            
            if (section.equals(TAG_PART)){
                parts.add(new Part(xml));
            }
            else if (section.equals(TAG_SIZES)){
                // A later Sizes section replaces an earlier one.
                sizes = new Sizes(xml);
            }
            else {
                skip(xml);
            }
        }
    }

    @Override
	public int getVersion(){
		return 1;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the framerate
	 */
	public int getFramerate() {
		return framerate;
	}

	/**
	 * @param framerate the framerate to set
	 */
	public void setFramerate(String framerate) {
	    try {
            this.framerate = Integer.valueOf(framerate);
        } catch (Exception e) {
            // A framerate of 0 makes every 1000 / framerate step in AnimatedView throw
            // ArithmeticException.
            this.framerate = 0;
        }	    
	}

	/**
	 * @return the totalFrames
	 */
	public int getTotalFrames() {
		return totalFrames;
	}

	/**
	 * @param totalFrames the totalFrames to set
	 */
	public void setTotalFrames(String totalFrames) {
	  try {
	        this.totalFrames = Integer.valueOf(totalFrames);
        } catch (Exception e) {
            this.totalFrames = 0;
        }
	}
	
	/**
	 * @return the Sizes
	 */
    public Sizes getSizes() {
        return sizes;
    }
    
    /**
     * Valid only after a Sizes section was read and setSize picked a size.
     */
    public float getWidth() {
        return sizes.getSize(currentSize).getWidth();
    }
    
    public float getHeight() {
        return sizes.getSize(currentSize).getHeight();        
    }			
	
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting so the whole subtree is consumed; for <a><b/></a> depth goes 1, 2, 1, 0
        // and the parser stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
     }
    
    public List<Part> getParts(){
        return parts;
    }

    public void setSize(String size) {
        currentSize = size;        
    }
    
}
