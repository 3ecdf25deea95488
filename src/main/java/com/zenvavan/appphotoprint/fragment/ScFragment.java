/*
 * The shopping cart tab, a Fragment that inflates fragment_sc and, once the activity exists, finds
 * its views through the activity. It binds the no-data view, the list, the tax view and the order
 * button, and sends each click to ScPresenter. The presenter is built last and reads and changes
 * the views through the getters. Each getter returns null until onActivityCreated has run, and
 * presenterDetermineLogin must not be called before then either, since mScPresenter is still null.
 */
package com.zenvavan.appphotoprint.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.presenter.ScPresenter;

/**
 * 購物車頁簽
 */
public class ScFragment extends Fragment {

    /**
     * The click listeners read this field only when clicked, so they may be set up before it is
     * assigned at the end of onActivityCreated.
     */
    private ScPresenter mScPresenter = null;

    private View viewLoading = null;

    private View viewScNoData = null;

    private View viewScView = null;

    private ListView listviewScList = null;

    private LinearLayout llTaxView = null;

    private TextView textDeliverInfo = null;

    private TextView textTaxesPrice = null;

    private TextView textTotalPrice = null;

    private Button btnToOrder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sc, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 會員頁也有 view_loading，購物車的讀取中使用 pb_loadview
        viewLoading = getActivity().findViewById(R.id.pb_loadview);

        viewScNoData = getActivity().findViewById(R.id.view_sc_no_data);

        viewScView = getActivity().findViewById(R.id.view_sc_view);

        getActivity().findViewById(R.id.btn_sc_no_data_view_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScPresenter.onBtnScNoDataViewAddPhotoClick();
            }
        });

        // 清單表頭：加入相片
        listviewScList = (ListView) getActivity().findViewById(R.id.listview_sc_list);
        // The ListView is passed as parent only so the header gets list layout params; it is added
        // below with addHeaderView.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_cart_header, listviewScList, false);
        header.findViewById(R.id.btn_sc_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScPresenter.onBtnScAddPhotoClick();
            }
        });
        // Marked not selectable with no data. The header counts as list position 0, so positions
        // from item clicks run one ahead of the adapter's.
        listviewScList.addHeaderView(header, null, false);

        llTaxView = (LinearLayout) getActivity().findViewById(R.id.ll_tax_view);
        textDeliverInfo = (TextView) getActivity().findViewById(R.id.text_deliver_info);
        textTaxesPrice = (TextView) getActivity().findViewById(R.id.text_taxes_price);
        textTotalPrice = (TextView) getActivity().findViewById(R.id.text_total_price);

        btnToOrder = (Button) getActivity().findViewById(R.id.btn_to_order);
        btnToOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScPresenter.onToOrderBtnClick();
            }
        });

        // Built after every view is found, so each getter already returns its view by the time the
        // presenter exists.
        mScPresenter = new ScPresenter(this);
    }

    public void presenterDetermineLogin() {
        // Passes straight to the presenter and needs onActivityCreated to have run first.
        mScPresenter.determineLogin();
    }

    public View getViewLoading() {
        return viewLoading;
    }

    public View getViewScNoData() {
        return viewScNoData;
    }

    public View getViewScView() {
        return viewScView;
    }

    public ListView getListviewScList() {
        return listviewScList;
    }

    public LinearLayout getLlTaxView() {
        return llTaxView;
    }

    public TextView getTextDeliverInfo() {
        return textDeliverInfo;
    }

    public TextView getTextTaxesPrice() {
        return textTaxesPrice;
    }

    public TextView getTextTotalPrice() {
        return textTotalPrice;
    }

    public Button getBtnToOrder() {
        return btnToOrder;
    }
}
