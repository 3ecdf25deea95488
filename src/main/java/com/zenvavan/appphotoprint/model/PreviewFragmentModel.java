/*
 * Holds the settings for a photo preview screen. These cover a cart id and product class, the
 * photo size and bleed, the allowed photo count range, the photos picked so far, the chosen style
 * index and a fixed list of seven photo styles. Apart from that style list, every value is a
 * default until a caller sets it.
 */
package com.zenvavan.appphotoprint.model;

import android.widget.ImageView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.util.ArrayList;
import java.util.Arrays;

public class PreviewFragmentModel {

    /**
     * The number fields in this class default to 0, and productClassId defaults to null, until a
     * caller fills them in.
     */
    private int scId = 0;
    public int getScId() { return scId; }
    public void setScId(int scId) { this.scId = scId; }

    private String productClassId = null;
    public String getProductClassId() { return productClassId; }
    public void setProductClassId(String productClassId) { this.productClassId = productClassId; }

    private int photoW = 0;
    public int getPhotoW() { return photoW; }
    public void setPhotoW(int photoW) { this.photoW = photoW; }

    private int photoH = 0;
    public int getPhotoH() { return  photoH; }
    public void setPhotoH(int photoH) { this.photoH = photoH; }

    private int photoBleed = 0;
    public int getPhotoBleed() { return photoBleed; }
    public void setPhotoBleed(int photoBleed) { this.photoBleed = photoBleed; }

    private int photoMaxCount = 0;
    public int getPhotoMaxCount() { return photoMaxCount; }
    public void setPhotoMaxCount(int photoMaxCount) { this.photoMaxCount = photoMaxCount; }

    private int photoMinCount = 0;
    public int getPhotoMinCount() { return  photoMinCount; }
    public void setPhotoMinCount(int photoMinCount) { this.photoMinCount = photoMinCount; }

    /**
     * The getter returns the live list, so callers that add photos change this model's selection
     * directly.
     */
    private ArrayList<PhotoSelectBean> photoSelectList = new ArrayList<>();
    public ArrayList<PhotoSelectBean> getPhotoSelectList() { return photoSelectList;}
    public void setPhotoSelectList(ArrayList<PhotoSelectBean> photoSelectList) {this.photoSelectList = photoSelectList;}



    /**
     * Defaults to 1, not 0.
     */
    private int styleIndex = 1;
    public int getStyleIndex() { return styleIndex; }
    public void setStyleIndex(int styleIndex) { this.styleIndex = styleIndex;}

    /**
     * Built once per instance. Each style gives a name, icon, scale type, hex colour and an image
     * file name, which is empty for all but the star border. Four equal integers follow: 0 for the
     * first two styles, 70 for the four colour borders, and 130 for the star.
     */
    private final ArrayList<PhotoStyleBean> styleList = new ArrayList<PhotoStyleBean>(Arrays.asList(
            new PhotoStyleBean("不留邊框", R.drawable.photo_style_icon1, ImageView.ScaleType.FIT_XY, "#FFFFFF", "", 0, 0, 0, 0),
            new PhotoStyleBean("完全顯示", R.drawable.photo_style_icon2, ImageView.ScaleType.CENTER_INSIDE,"#FFFFFF", "", 0, 0, 0, 0),
            new PhotoStyleBean("白邊框", R.drawable.photo_style_icon3, ImageView.ScaleType.CENTER ,"#FFFFFF", "", 70, 70, 70, 70),
            new PhotoStyleBean("粉紅邊框", R.drawable.photo_style_icon4, ImageView.ScaleType.CENTER ,"#ff8cdb", "", 70, 70, 70, 70),
            new PhotoStyleBean("藍邊框", R.drawable.photo_style_icon5, ImageView.ScaleType.CENTER ,"#6dcff2", "", 70, 70, 70, 70),
            new PhotoStyleBean("黃邊框", R.drawable.photo_style_icon6, ImageView.ScaleType.CENTER ,"#fcef88", "", 70, 70, 70, 70),
            new PhotoStyleBean("星星邊框", R.drawable.photo_style_icon7, ImageView.ScaleType.CENTER ,"#FFFFFF", "border_star.jpg", 130, 130, 130, 130)
    ));
    /**
     * final only stops reassigning the field; the returned list can still be changed by callers.
     */
    public ArrayList<PhotoStyleBean> getStyleList() { return styleList; }




}
