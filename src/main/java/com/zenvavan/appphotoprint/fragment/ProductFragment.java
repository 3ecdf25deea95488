/*
 * Shows a product list and a product detail page that sit in the same activity layout, switching
 * between them with slide animations or plain visibility changes. After the activity exists, it
 * looks up views, creates ProductViewPresenter and runs its init, and then creates
 * ProductDetailPresenter. Click handlers send list-item, retry, back and start clicks to those
 * presenters, which drive the views through the public fields and getters.
 */
package com.zenvavan.appphotoprint.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.presenter.ProductDetailPresenter;
import com.zenvavan.appphotoprint.presenter.ProductViewPresenter;
import com.zenvavan.appphotoprint.util.AnimationUtil;

public class ProductFragment extends Fragment {

    ///////////////PRESENTER////////////////

    public ProductViewPresenter mProductViewPresenter = null;

    /**
     * Created only after the list presenter's init, so that init runs while this field is still
     * null.
     */
    public ProductDetailPresenter mProductDetailPresenter = null;

	////////////// FRAGMENT VIEW //////////////
    public View viewProductView = null;

    /**
     * The retry row, exposed so the list presenter can show it when needed; btnRetry inside it
     * calls onBtnRetry.
     */
    private LinearLayout llRetryView = null;
    private ListView listviewProduct = null;

    /**
     * Found by the id view_loading_test; it is exposed through getViewLoading.
     */
    private View viewLoading = null;
    private Button btnRetry = null;



	////////////// PRODUCT DETAIL //////////////

    public View viewProductDetail = null;

    private ImageButton btnProductDetailBack = null;

    private Button btnProductDetailStart = null;

    private ViewPager viewpagerProductDetail = null;
    private TextView textProductName = null;
    private TextView textProductDetail = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_product, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Views are found first so the presenters see them when they are built. The click
        // listeners read the presenter fields only when clicked, so setting those fields
        // afterwards is fine.
        initView();

        mProductViewPresenter = new ProductViewPresenter(this);
        initPresenter();

        mProductDetailPresenter = new ProductDetailPresenter(this);


    }

    /**
     * Public so it can be run again later. The null check makes a call before onActivityCreated do
     * nothing.
     */
    public void initPresenter()
    {
        if ( null != mProductViewPresenter )
            mProductViewPresenter.init();
    }

    private void initView()
    {
        viewProductView = getActivity().findViewById(R.id.view_product_view);

        listviewProduct = (ListView)getActivity().findViewById(R.id.listview_product);
        // The row position goes straight to the presenter. No header is added to this list, so
        // positions match adapter rows.
        listviewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {

                mProductViewPresenter.onItemClick(position);
            }
        });

        viewLoading = getActivity().findViewById(R.id.view_loading_test);

        llRetryView = (LinearLayout)getActivity().findViewById(R.id.ll_retry_view);

        btnRetry = (Button)getActivity().findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductViewPresenter.onBtnRetry();
            }
        });

        ////////// PRODUCT DETAIL ///////////////////

        viewProductDetail = getActivity().findViewById(R.id.view_product_detail);

        // TOOL BAR
        btnProductDetailBack = (ImageButton)getActivity().findViewById(R.id.btn_product_detail_back);
        // Back on the detail page is handled by the detail presenter, not by changing views here.
        btnProductDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductDetailPresenter.onBackClick();
            }
        });

        // The pager, name and detail text are found here and filled by the presenters through
        // getters.
        viewpagerProductDetail = (ViewPager)getActivity().findViewById(R.id.viewpager_product_detail);
        textProductName = (TextView)getActivity().findViewById(R.id.text_product_name);
        textProductDetail = (TextView)getActivity().findViewById(R.id.text_product_detail);



        // button
        btnProductDetailStart = (Button)getActivity().findViewById(R.id.btn_product_detail_start);
        // The start button on the detail page calls onProductDetailStartClick.
        btnProductDetailStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductDetailPresenter.onProductDetailStartClick();
            }
        });
    }


    /**
     * Returns to the list. With animation, the detail slides out right while the list slides in
     * from the left, both with the same 300L and 0L arguments so they move together; without it,
     * visibility is switched at once.
     */
    public void showAnimationProductView(boolean isAnimation)
    {
        if ( isAnimation )
        {
            AnimationUtil animUtil = new AnimationUtil();
            animUtil.slideOutRight(viewProductDetail, 300L, 0L);
            animUtil.slideInLeft(viewProductView, 300L, 0L);
        }
        else
        {
            viewProductDetail.setVisibility(View.GONE);
            viewProductView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mirror of showAnimationProductView: the detail slides in from the right while the list
     * slides out left. Without animation the detail becomes VISIBLE and the list GONE at once.
     */
    public void showAnimationProductDetailView(boolean isAnimation)
    {
        if ( isAnimation )
        {
            AnimationUtil animUtil = new AnimationUtil();
            animUtil.slideInRight(viewProductDetail, 300L, 0L);
            animUtil.slideOutLeft(viewProductView, 300L, 0L);
        }
        else
        {
            viewProductDetail.setVisibility(View.VISIBLE);
            viewProductView.setVisibility(View.GONE);
        }
    }


    public ListView getListviewProduct() {
        return listviewProduct;
    }

    public LinearLayout getLlRetryView() {
        return llRetryView;
    }

    public TextView getTextProductDetail() {
        return textProductDetail;
    }

    public TextView getTextProductName() {
        return textProductName;
    }

    public View getViewLoading() {
        return viewLoading;
    }

    public View getViewProductDetail() {
        return viewProductDetail;
    }

    public View getViewProductView() {
        return viewProductView;
    }

    public ViewPager getViewpagerProductDetail() {
        return viewpagerProductDetail;
    }
}
