/*
 * Loads the product catalogue for a ProductFragment and sends a selected product to its detail
 * presenter. init first makes sure a session exists, using existing cookies, a login with stored
 * credentials, or neither, and then fetches the products once. On success the list is shown, and
 * on failure a retry view is shown; the retry view runs init again. A tap on an item looks the
 * product up in a category saved in preferences and not in the adapter's list.
 */
package com.zenvavan.appphotoprint.presenter;

import android.view.View;

import com.zenvavan.appphotoprint.adapter.ProductAdapter;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.ProductCategoryBean;
import com.zenvavan.appphotoprint.callback.GetProductsTaskComplete;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.fragment.ProductFragment;
import com.zenvavan.appphotoprint.model.ProductViewModel;
import com.zenvavan.appphotoprint.thread.GetProductsAsyncTask;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import java.util.ArrayList;

public class ProductViewPresenter {
    private ProductFragment mProductFragment = null;
    private ProductViewModel mProductViewModel = null;
    /**
     * Created on the first successful load and kept for the life of the presenter.
     */
    private ProductAdapter adapter = null;

    public ProductViewPresenter(ProductFragment productFragment) {
        this.mProductFragment = productFragment;

        // 当前Activity的model
        mProductViewModel = new ProductViewModel();
    }

    public void init() {
        // Set only when the shared cookie store already holds cookies; in that case the product
        // fetch runs at the end of this method and no login is attempted.
        boolean loginFlag = false;

        // 先檢查cookie中是否已有登入資訊
        if (NetworkHelper.msCookieManager.getCookieStore().getCookies().size() > 0) { // 有的話去做取得產品資訊
            loginFlag = true;
        } else {
            // 檢查persistence有無帳密，有的話get
            if ((PreferencesUtil.getUserName(mProductFragment.getActivity()) != null && PreferencesUtil.getPassword(mProductFragment.getActivity()) != null) || PreferencesUtil.getFBAccessToken(mProductFragment.getActivity()) != null) {

                // 利用帳密做login連線，不論成功與否都會去取得產品資訊
                LoginAsyncTask mLoginAsyncTask = new LoginAsyncTask(mProductFragment.getActivity(), new LoginTaskComplete() {
                    @Override
                    public void onLoginSuccess(LoginBean loginBean) {
                        // 取得產品資訊
                        getProductDataDetermine();
                    }

                    @Override
                    public void onLoginFail(String message) {
                        // 嘗試取得產品資訊
                        getProductDataDetermine();
                    }
                }, PreferencesUtil.getUserName(mProductFragment.getActivity()), PreferencesUtil.getPassword(mProductFragment.getActivity()), PreferencesUtil.getFBAccessToken(mProductFragment.getActivity()));
                // On this path the fetch starts only after the login task has finished, through
                // its callbacks.
                mLoginAsyncTask.execute();
            } else {
                // 沒帳密就執行getProductTask
                getProductDataDetermine();
            }
        }

        // Each of the three paths triggers exactly one fetch: the cookie path here, the login path
        // through its callback, and the no-credentials path in the else branch.
        if (loginFlag) { // cookie中已有登入資訊時才為true
            getProductDataDetermine();
        }

    }

    /**
     * 取得產品資訊
     */
    private void getProductDataDetermine() {
        // 網路取得產品資訊
        getProductData();
    }

    private void getProductData() {
        GetProductsAsyncTask mGetProductsAsyncTask = new GetProductsAsyncTask(mProductFragment.getActivity(), new GetProductsTaskComplete() {
            @Override
            public void onGetProductsTaskSuccess(ArrayList<ProductBean> productBeans) {
                // 直接顯示畫面
                showProductViewData(productBeans);
            }

            @Override
            public void onGetProductsTaskFail() {
                // 讓user retry
                mProductFragment.getViewLoading().setVisibility(View.GONE);
                // The list is hidden and the retry view is shown; onBtnRetry resets this state.
                mProductFragment.getLlRetryView().setVisibility(View.VISIBLE);
                mProductFragment.getListviewProduct().setVisibility(View.GONE);
            }
        });
        mGetProductsAsyncTask.execute();
    }

    /**
     * showing product page
     */
    private void showProductViewData(ArrayList<ProductBean> productBeans) {

        // The first success builds the adapter from the returned list, and later successes only
        // call notifyDataSetChanged on that adapter.
        if (adapter == null) {
            adapter = new ProductAdapter(mProductFragment.getActivity(), productBeans);
            mProductFragment.getListviewProduct().setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        showProductView();
    }

    /**
     * 顯示主要load產品的控制項
     */
    private void showProductView() {


        mProductFragment.getViewLoading().setVisibility(View.GONE);
        mProductFragment.getLlRetryView().setVisibility(View.GONE);
        mProductFragment.getListviewProduct().setVisibility(View.VISIBLE);

        // 顯示產品列表
        mProductFragment.showAnimationProductView(false);

    }

    public void onBtnRetry() {
        // The loading state is shown again before init repeats the whole flow, login included.
        mProductFragment.getViewLoading().setVisibility(View.VISIBLE);
        mProductFragment.getLlRetryView().setVisibility(View.GONE);
        mProductFragment.getListviewProduct().setVisibility(View.GONE);

        // 重新取資料
        init();
    }

    /**
     * product点击按钮 监听
     */
    public void onItemClick(int position) {
        // 產品
        ProductCategoryBean productCategoryBean = (ProductCategoryBean) PreferencesUtil.getObject(mProductFragment.getActivity(), "PRODUCT_CATEGORY");

        // The position is used as an index into the category saved in preferences under
        // PRODUCT_CATEGORY, so it must match that list's order; a missing or empty category makes
        // the tap do nothing.
        if (productCategoryBean != null && !productCategoryBean.getProductList().isEmpty()) {

            ProductBean productBean = productCategoryBean.getProductList().get(position);

            String priceNonIncludedTax = productBean.getPriceNonIncludedTax();
            String price = productBean.getPrice();
            // 商品费用显示，有未稅價時優先使用
            if(priceNonIncludedTax != null){
                // The price without tax replaces the regular price whenever it is not null, even
                // if it is empty.
                price = priceNonIncludedTax;
            }

            // The detail presenter is filled in before the detail view is animated in, so the view
            // appears with its content already set.
            mProductFragment.mProductDetailPresenter.init(productBean.getMainClassId(), productBean.getProductID(), productBean.getProductClassID(), productBean.getProductCustomName(), price,productBean.getDescription(), productBean.getProductItemsBaseUrl(), productBean.getImgDetailUrlsStr());

            // 顯示
            mProductFragment.showAnimationProductDetailView(true);

        }
    }
}
