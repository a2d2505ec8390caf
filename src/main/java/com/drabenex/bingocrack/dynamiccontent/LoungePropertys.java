/*
 * Holds a text style read from JSON: font name, style and sizes, title, shadow and stroke colours,
 * shadow offset, stroke width, an uppercase flag and an owl offset. Gson fills the private fields
 * through the hyphenated keys given in @SerializedName, so the JSON key names, not the Java field
 * names, must match the data. The getters and setters only expose those fields, and toString joins
 * them into one key=value line.
 */
package com.drabenex.bingocrack.dynamiccontent;

import com.google.gson.annotations.SerializedName;

public class LoungePropertys
{

    /**
     * Offset is an inner class, so each instance belongs to an enclosing LoungePropertys; it is
     * filled from the shadow-offset JSON object through its x and y keys.
     */
    public class Offset
    {
        private int x;
        private int y;

        public int getX()
        {
            return x;
        }

        public void setX(int x)
        {
            this.x = x;
        }

        public int getY()
        {
            return y;
        }

        public void setY(int y)
        {
            this.y = y;
        }
    }

    /**
     * The float arrays and the Offset print with Java's default Object text, a type name and hash,
     * rather than their values; most labels mirror the JSON keys.
     */
    public String toString()
    {
        String data = " font_name=";
        data += fontName;
        data += " font-style=";
        data += fontStyle;
        data += " font-size=";
        data += fontSize;
        data += " minimum-font-size=";
        data += minimumFontSize;
        data += " title-color=";
        data += titleColor;
        data += " shadow-color=";
        data += shadowColor;
        data += " shadow-offset=";
        data += shadowOfset;
        data += " stroke-width=";
        data += strokeWidth;
        data += " stroke-color=";
        data += strokeColor;
        data += " uppercase=";
        data += uppercase;
        data += " owlOffset=";
        data += owlOffset;
        return data;
    }

    /**
     * Renaming a Java field leaves parsing unchanged, while changing an annotation string changes
     * which JSON key is read.
     */
    @SerializedName("font-name")
    private String fontName;

    @SerializedName("font-style")
    private String fontStyle;

    /**
     * If a numeric key is absent from the JSON, its field keeps Java's default of 0; an absent
     * uppercase key likewise leaves false.
     */
    @SerializedName("font-size")
    private int fontSize;

    @SerializedName("minimum-font-size")
    private int minimumFontSize;

    /**
     * Colours are float arrays whose length and component order come straight from the JSON;
     * nothing in this class checks either.
     */
    @SerializedName("title-color")
    private float[] titleColor;

    @SerializedName("shadow-color")
    private float[] shadowColor;

    @SerializedName("shadow-offset")
    private Offset shadowOfset;

    @SerializedName("stroke-width")
    private int strokeWidth;

    @SerializedName("stroke-color")
    private float[] strokeColor;

    @SerializedName("uppercase")
    private boolean uppercase;

    @SerializedName("owl-offset")
    private int owlOffset;

    public String getFontName()
    {
        return fontName;
    }

    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    public String getFontStyle()
    {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle)
    {
        this.fontStyle = fontStyle;
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    public int getMinimumFontSize()
    {
        return minimumFontSize;
    }

    public void setMinimumFontSize(int minimumFontSize)
    {
        this.minimumFontSize = minimumFontSize;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it alter this object's
     * colour.
     */
    public float[] getTitleColor()
    {
        return titleColor;
    }

    public void setTitleColor(float[] titleColor)
    {
        this.titleColor = titleColor;
    }

    public float[] getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(float[] shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    /**
     * Returns the stored Offset itself; calling setX or setY on it changes this style's shadow
     * offset.
     */
    public Offset getShadowOfset()
    {
        return shadowOfset;
    }

    public void setShadowOfset(Offset shadowOfset)
    {
        this.shadowOfset = shadowOfset;
    }

    public int getStrokeWidth()
    {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth)
    {
        this.strokeWidth = strokeWidth;
    }

    public float[] getStrokeColor()
    {
        return strokeColor;
    }

    public void setStrokeColor(float[] strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public boolean isUppercase()
    {
        return uppercase;
    }

    public void setUppercase(boolean uppercase)
    {
        this.uppercase = uppercase;
    }

    public int getOwlOffset()
    {
        return owlOffset;
    }

    public void setOwlOffset(int owlOffset)
    {
        this.owlOffset = owlOffset;
    }


}
