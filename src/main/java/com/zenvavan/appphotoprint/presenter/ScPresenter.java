/*
 * Presenter for the shopping-cart screen: it checks for a stored member, logs in again when
 * needed, loads cart items in the background and fills the fragment's list, tax row and totals.
 * The fragment's loading, empty and list views are switched by first hiding all three and then
 * showing one. The cart list lives in the shopping-cart model and is shared by every handler:
 * option changes reprice one item through the network and save it to the local database. Deletions
 * remove the item's rows and thumbnail, then totals are recomputed from that same list before the
 * order screen reads them.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.OrderActivity2;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.adapter.ShoppingCartAdapter;
import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.bean.OptionBean;
import com.zenvavan.appphotoprint.bean.PriceBean;
import com.zenvavan.appphotoprint.bean.ScBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.callback.SCTaskComplete;
import com.zenvavan.appphotoprint.fragment.ScFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.ShoppingCartModel;
import com.zenvavan.appphotoprint.thread.GetPriceAsyncTask;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;
import com.zenvavan.appphotoprint.thread.SCAsyncTask;
import com.zenvavan.appphotoprint.util.FileUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.PriceUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;
import com.zenvavan.appphotoprint.view.AlertInfoDialog;

import java.util.ArrayList;

public class ScPresenter {

    /**
     * The fragment whose views this presenter drives; every context, view and activity lookup goes
     * through it.
     */
    private ScFragment mScFragment = null;

    /**
     * Holds the loaded cart items and the last computed totals, so list positions from the adapter
     * index into this list.
     */
    private ShoppingCartModel mShoppingCartModel = null;

    /**
     * Created in showData; the notifyDataSetChanged calls after a price change or delete rely on
     * it being set by then.
     */
    private ShoppingCartAdapter mShoppingCartAdapter = null;

    /**
     * Refreshed from the member record in showData; when false, both the adapter and the totals
     * show "NT$ -" instead of amounts.
     */
    private Boolean isShowPrice = true;

    public ScPresenter(ScFragment mScFragment) {
        this.mScFragment = mScFragment;
        mShoppingCartModel = new ShoppingCartModel();
    }

    /**
     * Entry point for showing the cart. With no stored member it shows the empty view and opens
     * the login screen for a result tagged SC_REQUEST_CODE. With a member it loads the cart, first
     * logging in again when the cookie store is empty and either a username and password pair or a
     * Facebook token is saved. Because && binds tighter than ||, a token alone is enough.
     */
    public void determineLogin() {
        DB mDb = new DB(mScFragment.getActivity());
        mDb.open();

        if (mDb.getMemberCount() == 0) {
            hideAllView();
            showScNoDataView();
            Intent mIntent = new Intent();
            mIntent.setClass(mScFragment.getActivity(), LoginActivity.class);
            mScFragment.getActivity().startActivityForResult(mIntent, ActivityRequestCode.SC_REQUEST_CODE);
        } else {
            // No session cookie yet but stored credentials exist: log in again before loading the cart
            if (NetworkHelper.msCookieManager.getCookieStore().getCookies().size()
                    <= 0
                    && (PreferencesUtil.getUserName(mScFragment.getActivity()) != null &&
                    PreferencesUtil.getPassword(mScFragment.getActivity()) != null ||
                    PreferencesUtil.getFBAccessToken(mScFragment.getActivity()) != null)) {
                hideAllView();
                showLoadingView();
                LoginAsyncTask mLoginAsyncTask = new LoginAsyncTask(mScFragment.getActivity(),
                        new LoginTaskComplete() {
                            @Override
                            public void onLoginFail(String Message) {
                                // Only the views are hidden here, so after a failed login the
                                // fragment shows neither loading, empty nor list content.
                                hideAllView();
                                Toast.makeText(mScFragment.getActivity(), "登入失敗", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLoginSuccess(LoginBean mLoginBean) {
                                getScData();
                            }
                        },
                        PreferencesUtil.getUserName(mScFragment.getActivity()),
                        PreferencesUtil.getPassword(mScFragment.getActivity()),
                        PreferencesUtil.getFBAccessToken(mScFragment.getActivity()));
                mLoginAsyncTask.execute();
            } else {
                hideAllView();
                showLoadingView();
                getScData();
            }
        }

        // The database is closed right after the tasks are started; the login and cart callbacks
        // run later and do not use this instance.
        mDb.close();
    }

    /**
     * Fetches the cart asynchronously. On failure a null message falls back to a fixed
     * network-error toast, and all views stay hidden; on success the list goes to showData.
     */
    private void getScData() {
        SCAsyncTask mSCAsyncTask = new SCAsyncTask(mScFragment.getActivity(), new SCTaskComplete() {
            @Override
            public void onGetPriceTaskFail(String message) {
                hideAllView();
                if (message == null)
                    Toast.makeText(mScFragment.getActivity(), "無法取得價格，請檢查您的網路連線!", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(mScFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetPriceTaskSuccess(ArrayList<ScBean> beanList) {
                showData(beanList);
            }
        });

        mSCAsyncTask.execute();
    }

    /**
     * Used before every show* call, so at most one of the three panels is visible at a time.
     */
    private void hideAllView() {
        mScFragment.getViewLoading().setVisibility(View.GONE);
        mScFragment.getViewScNoData().setVisibility(View.GONE);
        mScFragment.getViewScView().setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mScFragment.getViewLoading().setVisibility(View.VISIBLE);
    }

    private void showScListView() {
        mScFragment.getViewScView().setVisibility(View.VISIBLE);
    }

    private void showScNoDataView() {
        mScFragment.getViewScNoData().setVisibility(View.VISIBLE);
    }

    /**
     * An empty result shows the no-data view and returns before the adapter is created or totals
     * are computed. Otherwise member settings are read and the list is stored in the model before
     * the adapter is built, because getTotalPrice and the click handlers read the model's list.
     */
    private void showData(ArrayList<ScBean> beanList) {
        if (beanList.size() == 0) {
            hideAllView();
            showScNoDataView();
            return;
        }

        DB mDb = new DB(mScFragment.getActivity());
        mDb.open();
        String profileType = mDb.getMemberProfileType();
        String payType = mDb.getMemberPayType();
        String deliveryType = mDb.getMemberDelveryTypeSusr6();
        isShowPrice = mDb.getMemberIsShowPrice();
        mDb.close();

        mShoppingCartModel.setScList(beanList);

        hideAllView();
        showScListView();

        mShoppingCartAdapter = new ShoppingCartAdapter(mScFragment.getActivity(), this, beanList);
        mShoppingCartAdapter.setShowPrice(isShowPrice);
        mScFragment.getListviewScList().setAdapter(mShoppingCartAdapter);

        // The tax row's visibility is decided by PriceUtil from the member's profile and pay
        // types, with no third argument given.
        if (PriceUtil.isHasTaxes(profileType, payType, null)) {
            mScFragment.getLlTaxView().setVisibility(View.VISIBLE);
        } else {
            mScFragment.getLlTaxView().setVisibility(View.GONE);
        }

        // Delivery info is shown only when the delivery type is "0" and the profile type is "2" or
        // "3"; every other combination hides it.
        if (deliveryType.equals("0")) {
            if (profileType.equals("2") || profileType.equals("3")) {
                mScFragment.getTextDeliverInfo().setVisibility(View.VISIBLE);
            } else {
                mScFragment.getTextDeliverInfo().setVisibility(View.GONE);
            }
        } else {
            mScFragment.getTextDeliverInfo().setVisibility(View.GONE);
        }

        onTotalPrice();
    }

    private void onTotalPrice() {
        getTotalPrice();
    }

    /**
     * Sums item prices as integers and rounds the running tax sum at each step. For example, taxes
     * of 0.4 and 0.4 give round(0.4)=0 and then round(0.4)=0, so the tax total is 0. The integer
     * sum and rounded tax are stored in the model for the order screen, and their sum is shown as
     * the total.
     */
    private void getTotalPrice() {
        int totalPrice = 0;
        int totalTaxPrice = 0;

        for (int i = 0; i < mShoppingCartModel.getScList().size(); i++) {
            ScBean mScBean = mShoppingCartModel.getScList().get(i);
            totalPrice = totalPrice + mScBean.getPrice();
            totalTaxPrice = Math.round(totalTaxPrice + mScBean.getTax());
        }

        mShoppingCartModel.setPrice(totalPrice);
        mShoppingCartModel.setTaxPrice(totalTaxPrice);

        int totalPriceWithTax = totalPrice + totalTaxPrice;

        if (isShowPrice) {
            mScFragment.getTextTaxesPrice().setText("NT$ " + String.valueOf(totalTaxPrice));
            mScFragment.getTextTotalPrice().setText("NT$ " + String.valueOf(totalPriceWithTax));
        } else {
            mScFragment.getTextTaxesPrice().setText("NT$ -");
            mScFragment.getTextTotalPrice().setText("NT$ -");
        }
    }

    /**
     * Switches MainActivity to the product fragment and re-initialises its presenter; the cast
     * assumes the fragment is hosted by MainActivity.
     */
    public void onBtnScNoDataViewAddPhotoClick() {
        MainActivity mActivity = (MainActivity) mScFragment.getActivity();
        mActivity.showFragment(mActivity.getCurrentFragment(), mActivity.getmProductFragment());
        mActivity.getmProductFragment().initPresenter();
    }

    public void onBtnScAddPhotoClick() {
        MainActivity mActivity = (MainActivity) mScFragment.getActivity();
        mActivity.showFragment(mActivity.getCurrentFragment(), mActivity.getmProductFragment());
        mActivity.getmProductFragment().initPresenter();
    }

    /**
     * Passes the totals last stored by getTotalPrice, so they reflect the most recent load,
     * reprice or delete.
     */
    public void onToOrderBtnClick() {
        Intent mIntent = new Intent();
        mIntent.setClass(mScFragment.getActivity(), OrderActivity2.class);
        mIntent.putExtra("price", mShoppingCartModel.getPrice());
        mIntent.putExtra("tax_price", mShoppingCartModel.getTaxPrice());
        mScFragment.getActivity().startActivity(mIntent);
        mScFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Shows a two-choice dialog for the item at pos; the first view maps to option index 0 and the
     * second to index 1 of that item's option list. Choosing either starts repricing and closes
     * the dialog, and touching outside cancels with no change.
     */
    public void onOptionSelectClick(final int pos) {
        final Dialog dialogStyle = new Dialog(mScFragment.getActivity(), R.style.selectorDialog);
        dialogStyle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(mScFragment.getActivity()).inflate(R.layout.alert_option_set, null);
        mView.findViewById(R.id.view_option_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPirceTask(pos, 0);
                dialogStyle.dismiss();
            }
        });
        mView.findViewById(R.id.view_option_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPirceTask(pos, 1);
                dialogStyle.dismiss();
            }
        });
        dialogStyle.setContentView(mView);
        dialogStyle.setCanceledOnTouchOutside(true);
        dialogStyle.show();
    }

    /**
     * Does nothing when the chosen option has the same name as the item's current option, so
     * reselecting the current choice makes no request. Otherwise it shows a progress dialog and
     * asks for a price using the item's product class, quantity, option type and the new option
     * value.
     */
    private void getPirceTask(final int pos, int optionIndex) {
        final OptionBean optionBean = mShoppingCartModel.getScList().get(pos).
                getOptionList().get(optionIndex);
        if (!mShoppingCartModel.getScList().get(pos).getProductOptionName().
                equals(optionBean.getProductOptionName())) {
            ProgressDialogUtil.showProgressDialog(mScFragment.getActivity());

            GetPriceAsyncTask mGetPriceAsyncTask = new GetPriceAsyncTask(mScFragment.getActivity(), new GetPriceAsyncTask.GetPriceTaskComplete() {
                @Override
                public void onGetPriceFail(String message) {
                    ProgressDialogUtil.hideProgressDialog();
                    // A failed price lookup disables the order button until a later lookup
                    // succeeds.
                    mScFragment.getBtnToOrder().setEnabled(false);
                    Toast.makeText(mScFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onGetPriceSuccess(PriceBean mPriceBean) {

                    ProgressDialogUtil.hideProgressDialog();
                    mScFragment.getBtnToOrder().setEnabled(true);

                    // The item's line price is the unit price times the photo quantity, rounded:
                    // 12.5 × 3 = 37.5 becomes 38. The bean is updated before the database so the
                    // saved price and tax match what the list shows.
                    ScBean bean = mShoppingCartModel.getScList().get(pos);
                    bean.setUnitPrice(mPriceBean.getUnitPrice());
                    bean.setPrice(Math.round(mPriceBean.getUnitPrice() * bean.getPhotoQuantity()));
                    bean.setTax(mPriceBean.getTax());
                    bean.setProductOptionName(optionBean.getProductOptionName());
                    bean.setProductOptionValue(optionBean.getProductOptionValue());

                    DB mDb = new DB(mScFragment.getActivity());
                    mDb.open();
                    mDb.updateShoppingCartPrice(bean.getScId(),
                            String.valueOf(bean.getPrice()),
                            String.valueOf(bean.getTax()));
                    // Stores the product id and name returned with the price together with the new
                    // option, so the saved cart row follows the selected option.
                    mDb.updateShoppingCartIdName(bean.getScId(),
                            mPriceBean.getProductId(),
                            mPriceBean.getProductName(),
                            bean.getProductOptionTypeID(),
                            bean.getProductOptionName(),
                            bean.getProductOptionValue());
                    mDb.close();

                    // Totals are recomputed from the updated model before the list redraws with
                    // the new item values.
                    onTotalPrice();
                    mShoppingCartAdapter.notifyDataSetChanged();
                }
            });

            mGetPriceAsyncTask.setProductClassId(mShoppingCartModel.getScList().get(pos).getProductClassId());
            mGetPriceAsyncTask.setQuantity(String.valueOf(mShoppingCartModel.getScList().get(pos).getPhotoQuantity()));
            mGetPriceAsyncTask.setProductOptionTypeId(mShoppingCartModel.getScList().get(pos).getProductOptionTypeID());
            mGetPriceAsyncTask.setProductOptionValue(optionBean.getProductOptionValue());

            mGetPriceAsyncTask.execute();
        }
    }

    /**
     * Opens the preview screen to edit this cart item again, with a cap of 200 photos. The item's
     * product class is used as the starting page, and the result comes back under
     * PREVIEW_REQUEST_CODE.
     */
    public void onBtnPhotoEditorClick(int pos) {
        Intent mIntent = new Intent();
        mIntent.setClass(mScFragment.getActivity(), PreviewActivity.class);
        mIntent.putExtra("editor_again", true);
        mIntent.putExtra("photo_max_count", 200);
        mIntent.putExtra("sc_id", mShoppingCartModel.getScList().get(pos).getScId());
        mIntent.putExtra("page_default", mShoppingCartModel.getScList().get(pos).getProductClassId());
        mScFragment.getActivity().startActivityForResult(mIntent, ActivityRequestCode.PREVIEW_REQUEST_CODE);
        mScFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Asks for confirmation first; only the OK button deletes, and cancel just closes the dialog.
     */
    public void onItemDeleteClick(final int pos) {
        final AlertInfoDialog mAlertDialog = new AlertInfoDialog(mScFragment.getActivity(), R.style.selectorDialog);
        mAlertDialog.setTitle("提示");
        mAlertDialog.setMessage("確定將此商品從購物車當中移除?");

        mAlertDialog.setBtnOkClickListener("確定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteScItem(pos);
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.setBtnCancelClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog.show();
    }

    /**
     * The database rows, the item's files and its thumbnail are removed while pos still points at
     * the item. The list entry is removed last, since removing it first would shift later items
     * into pos.
     */
    private void deleteScItem(int pos) {
        DB mDb = new DB(mScFragment.getActivity());
        mDb.open();
        mDb.deleteShoppingCartFormId(mShoppingCartModel.getScList().get(pos).getScId());
        mDb.deleteFileByScId(mShoppingCartModel.getScList().get(pos).getScId());
        mDb.close();

        FileUtil.deleteFile(mShoppingCartModel.getScList().get(pos).getThumbPath());

        mShoppingCartModel.getScList().remove(pos);
        mShoppingCartAdapter.notifyDataSetChanged();
        // Removing the last item switches to the empty view without recomputing totals; otherwise
        // totals are recomputed from the remaining items.
        if (mShoppingCartModel.getScList().size() == 0) {
            hideAllView();
            showScNoDataView();
        } else {
            onTotalPrice();
        }
    }

}
