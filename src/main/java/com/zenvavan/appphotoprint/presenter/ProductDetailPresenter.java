/*
 * Fills the product detail view of a ProductFragment and starts the preview activity for the
 * chosen product. init writes the name, a price-filled description and an image pager, and stores
 * the product class id. onProductDetailStartClick later reads that id, so init must run before the
 * start button is handled.
 */
package com.zenvavan.appphotoprint.presenter;

import android.content.Intent;

import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.adapter.ProductDetailViewPagerAdapter;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.fragment.ProductFragment;
import com.zenvavan.appphotoprint.listener.GuidePageChangeListener;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ProductDetailPresenter {
    private ProductFragment mProductFragment = null;



    /**
     * Set by init and read by onProductDetailStartClick; it is null until init has run.
     */
    private String productClassId = null;
    public ProductDetailPresenter(ProductFragment productFragment) {
        this.mProductFragment = productFragment;

    }

    /**
     * Of the arguments, only productClassId, titleName, price, description, baseItemsUrl and
     * imgDetailUrlsStr are used.
     */
    public void init(String mainClassId, String productId, String productClassId, String titleName, String price,String description, String baseItemsUrl, String imgDetailUrlsStr){

        this.productClassId = productClassId;
        mProductFragment.getTextProductName().setText(titleName);

        // 將價格填入描述中的price
        if(price != null && !price.isEmpty() && !price.toLowerCase().equals("null")) {
            mProductFragment.getTextProductDetail().setText(description.replace("price", price));
        } else {
            mProductFragment.getTextProductDetail().setText(description.replace("price", "-"));

        }

        // 設定ViewPager
        ArrayList<String> imgDetailUrlArrayList = new ArrayList<>();

        try { // 解析成String ArrayList
            // The JSON string is combined with the base URL to build the image URLs; on a parse
            // failure the list stays empty, so the pager shows no pages.
            imgDetailUrlArrayList = DataKeyValueUtil.getProductDetailImgList(imgDetailUrlsStr, baseItemsUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mProductFragment.getViewpagerProductDetail().setAdapter(new ProductDetailViewPagerAdapter(mProductFragment.getActivity(), imgDetailUrlArrayList));
        // The page listener gets the same URL list as the adapter, so both see the same page
        // count.
        mProductFragment.getViewpagerProductDetail().setOnPageChangeListener(new GuidePageChangeListener(mProductFragment.getActivity(), imgDetailUrlArrayList));


    }

    public void onBackClick() {
        // Passes true to the fragment's product view animation, which moves the screen from the
        // detail view back to the product list.
        mProductFragment.showAnimationProductView(true);
    }



    /**
     * ProductDetail開始碼圖的按鈕click event,
     */
    public void onProductDetailStartClick() {
        Intent intent = new Intent();
        intent.setClass(mProductFragment.getActivity(), PreviewActivity.class);
        // The stored product class id is sent as page_default, and the photo count is capped at a
        // fixed 200.
        intent.putExtra("page_default", this.productClassId);
        intent.putExtra("photo_max_count", 200);

        // Started from the activity, so the result comes back there under PREVIEW_REQUEST_CODE.
        mProductFragment.getActivity().startActivityForResult(intent, ActivityRequestCode.PREVIEW_REQUEST_CODE);
        mProductFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
