/*
 * Describes one photo style: a name, an icon held as an int, an ImageView.ScaleType, a background
 * colour string, a background image string, and four border widths. All values come in through the
 * single constructor and there are no setters. A style therefore keeps the values it was built
 * with.
 */
package com.zenvavan.appphotoprint.bean;

import android.widget.ImageView;

public class PhotoStyleBean {
    private String styleName;
    private int styleIcon;
    private ImageView.ScaleType frameType;
    private String backgroundColor, backgroundImg;
    private int borderT, borderL, borderR, borderB;

    /**
     * Border arguments come in the order top, left, right, bottom. Swapping two of them compiles
     * without error but gives the widths to the wrong sides.
     */
    public PhotoStyleBean(String styleName, int styleIcon, ImageView.ScaleType frameType,
                          String backgroundColor, String backgroundImg,
                          int borderT, int borderL, int borderR, int borderB) {
        this.styleName = styleName;
        this.styleIcon = styleIcon;
        this.frameType = frameType;
        this.backgroundColor = backgroundColor;
        this.backgroundImg = backgroundImg;
        this.borderT = borderT;
        this.borderL = borderL;
        this.borderR = borderR;
        this.borderB = borderB;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public int getBorderB() {
        return borderB;
    }

    public int getBorderL() {
        return borderL;
    }

    public int getBorderR() {
        return borderR;
    }

    public int getBorderT() {
        return borderT;
    }

    public ImageView.ScaleType getFrameType() {
        return frameType;
    }

    public int getStyleIcon() {
        return styleIcon;
    }

    public String getStyleName() {
        return styleName;
    }
}
