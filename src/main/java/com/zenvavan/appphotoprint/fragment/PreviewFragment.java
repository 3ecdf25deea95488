/*
 * Runs the preview step of a photo order. onCreateView builds two presenters around one shared
 * PreviewFragmentModel: a list presenter and a single-photo editor presenter. onActivityCreated
 * then looks up the activity's views, wires their clicks to those presenters and asks the list
 * presenter to show the photos. Views are exposed through getters so the presenters can change
 * visibility, text, icons and adapters. The host must call setmPreviewFragmentModel before the
 * view is created, and the select-text, icon and quantity-text setters before onActivityCreated,
 * because the model and those values are read only at those points.
 */
package com.zenvavan.appphotoprint.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.zenvavan.applibrary.view.HorizontalListView;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.adapter.PreviewAdapter;
import com.zenvavan.appphotoprint.adapter.PreviewIDPhotoAdapter;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.presenter.PreviewFragmentPresenter;
import com.zenvavan.appphotoprint.presenter.PreviewSinglePresenter;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class PreviewFragment extends Fragment {

    //////////ACTIVITY/////////////
    private PreviewActivity mPreviewActivity = null;
    //////////MODEL///////////
    private PreviewFragmentModel mPreviewFragmentModel = null;
    //////////PRESENTER/////////
    private PreviewFragmentPresenter mPreviewFragmentPresenter = null;
    /**
     * Handles the single-photo editor (cancel, 2-inch sample). The list, picking and tool-popup
     * events go to mPreviewFragmentPresenter instead.
     */
    private PreviewSinglePresenter mPreviewSinglePresenter = null;
    /////////DATA/////////////

    private String photoSelectText = null;
    /**
     * Copied into textSingleQuantity at the end of onActivityCreated with no null check, unlike
     * photoSelectText.
     */
    private String photoQuantityText = null;

    /**
     * Boxed so that null can mean "keep the icon from the layout"; it is only applied in
     * onActivityCreated.
     */
    private Integer photoSelectIcon = null;
    ////////FRAGMENT VIEW////////
    private View viewPhotoSelect = null;
    /**
     * The text and icon of the empty "select photos" view; photoSelectText and photoSelectIcon
     * override them when set.
     */
    private TextView textPhotoSelect = null;
    private ImageView ivPhotoSelectIcon = null;
    private Button btnPhotoSelect = null;

    /**
     * The container of the photo list, handed to the presenter through getViewPhotoList.
     */
    private View viewPhotoList = null;


    /**
     * Both a grid and a list are looked up, and each gets its own header; the presenters reach
     * them through getters.
     */
    private GridViewWithHeaderAndFooter gridviewPreviewPhoto = null;
    private ListView listviewPreviewPhoto = null;

    /**
     * Neither adapter is created here; presenters install them through setmPreviewAdapter and
     * setmPreviewIDPhotoAdapter, so both are null until then.
     */
    private PreviewAdapter mPreviewAdapter = null;
    private PreviewIDPhotoAdapter mPreviewIDPhotoAdapter = null;


    /**
     * Tapping the floating button goes to onFabToolBtnClick. The popup is handed out by
     * getPopupWindowTool so the presenter can show or dismiss it.
     */
    private FloatingActionButton fabTool = null;
    private PopupWindow popupWindowTool = null;
    private Button btnPreviewToolAddPhoto = null;
    private Button btnPreviewToolBorder = null;
    private Button btnPreviewToolIdPhotoFrameLine = null;
    /**
     * Label and icon of the border row, exposed so the presenter can update them after a border
     * tool click.
     */
    private TextView textPreviewToolBorder = null;
    private ImageView ivBorderIcon = null;

    /**
     * The loading indicator, shown and hidden by whoever calls getViewLoading.
     */
    private View viewLoading = null;

    /**
     * The overlay that holds the single-photo editor; showSinglePreviewPhoto and
     * hideSinglePreviewPhoto toggle it between VISIBLE and GONE.
     */
    private View viewSinglePreviewPhoto = null;
    private RelativeLayout rlPreviewContent = null;

    /**
     * Quantity and remove controls found inside the overlay; no listeners are attached in this
     * class.
     */
    private ImageButton btnPhotoQuantityAdd = null;
    private ImageButton btnPhotoQuantityMinus = null;
    private TextView textPhotoQuantity = null;
    private ImageButton btnSingleRemove = null;
    private Button btnSinglePreviewSave = null;
    private ImageButton btnSinglePreviewCancel = null;

    /**
     * The four tab buttons of the single editor; no listeners are set here, they are handed out by
     * getters.
     */
    private ImageButton btnSingleQuantity = null;
    private ImageButton btnSingleStyle = null;
    private ImageButton btnSingleRotate = null;
    private ImageButton btnSingleIdPhotoFrame = null;

    /**
     * The four tool panels, one per tab button above; hideAllSingleToolView hides them together.
     */
    private View viewSingleQuantity = null;
    private View viewSingleStyle = null;
    private View viewSingleRotate = null;
    private View viewSingleIdPhoto = null;

    private HorizontalListView hlvStyleListSingle = null;
    private RelativeLayout rlSingleContent = null;

    /**
     * The single editor's container; it gets an empty click listener in onActivityCreated.
     */
    private View llSingleView = null;
    private LinearLayout llSingleRotate = null;

    private Button btnSingleIdPhoto2InchSample = null;
    /**
     * The frame image drawn over 2-inch ID photos, looked up only after onShowPhoto has already
     * run.
     */
    private ImageView ivIdPhoto2InchFrame = null;

    private TextView textSingleQuantity = null;

    /**
     * Icon and label of the ID-photo frame-line row in the tool popup.
     */
    private ImageView ivIdPhotoFrameLineIcon = null;
    private TextView textPreviewToolIdPhotoFrameLine = null;



    /**
     * The presenters are created before anything else so they exist when onActivityCreated
     * attaches listeners that call them. The model passed to them is whatever
     * setmPreviewFragmentModel stored before this point; if it was never called, both get null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreviewFragmentPresenter = new PreviewFragmentPresenter(this);
        mPreviewFragmentPresenter.setmPreviewFragmentModel(mPreviewFragmentModel);
        mPreviewSinglePresenter = new PreviewSinglePresenter(this);
        mPreviewSinglePresenter.setmPreviewFragmentModel(this.mPreviewFragmentModel);
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lookup goes through the activity's view tree rather than the view returned from
        // onCreateView. This only works once the fragment's view is attached, which holds by
        // onActivityCreated, and it needs these ids to be unique in the whole activity.
        viewPhotoSelect = getActivity().findViewById(R.id.view_photo_select);
        viewPhotoList = getActivity().findViewById(R.id.view_photo_list);
        viewLoading = getActivity().findViewById(R.id.view_loading);

        LayoutInflater inflater =
                (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The false third argument makes the header non-selectable. It is added before onShowPhoto
        // runs, so any adapter set from there sees the header already in place.
        gridviewPreviewPhoto = (GridViewWithHeaderAndFooter)getActivity().findViewById(R.id.gridview_preview_photo);
        View gridHeaderView = inflater.inflate(R.layout.item_preview_list_header, gridviewPreviewPhoto,false);
        gridviewPreviewPhoto.addHeaderView(gridHeaderView,null,false);

        listviewPreviewPhoto = (ListView)getActivity().findViewById(R.id.listview_preview_photo);
        View listHeaderView = inflater.inflate(R.layout.item_preview_list_header2, listviewPreviewPhoto,false);
        listviewPreviewPhoto.addHeaderView(listHeaderView,null,false);

        textPhotoSelect = (TextView)getActivity().findViewById(R.id.text_photo_select);
        // The layout's own text stays when no text was set beforehand.
        if ( null != this.photoSelectText )
            textPhotoSelect.setText(photoSelectText);
        ivPhotoSelectIcon = (ImageView)getActivity().findViewById(R.id.iv_photo_select_icon);
        if ( null != photoSelectIcon )
            ivPhotoSelectIcon.setImageResource(photoSelectIcon);

        btnPhotoSelect = (Button)getActivity().findViewById(R.id.btn_photo_select);
        btnPhotoSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewFragmentPresenter.onBtnPhotoSelectClick();
            }
        });

        fabTool = (FloatingActionButton)getActivity().findViewById(R.id.fab_tool);
        fabTool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                mPreviewFragmentPresenter.onFabToolBtnClick();
            }
        });

        // Inflated with a null parent because the content belongs to the popup, not to the
        // activity's layout.
        View popupContent = getActivity().getLayoutInflater().inflate(R.layout.popup_preview_tool, null);
        popupWindowTool = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowTool.setAnimationStyle(R.style.Popupwindow);
        // The 1x1 ARGB bitmap only gives the popup a background drawable. Together with focusable
        // and outside-touchable, this lets a touch outside the popup or the back key dismiss it.
        popupWindowTool.setBackgroundDrawable(new BitmapDrawable(getActivity().getApplicationContext().getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popupWindowTool.setFocusable(true);
        popupWindowTool.setOutsideTouchable(true);
        // All three tool buttons share onFabToolClick(v); the presenter tells them apart by the
        // view passed in.
        btnPreviewToolAddPhoto = (Button)popupContent.findViewById(R.id.btn_preview_tool_add_photo);
        btnPreviewToolAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewFragmentPresenter.onFabToolClick(v);
            }
        });
        // Exactly one of the two tool rows stays visible. For the product class "idphoto2inch_app"
        // the border row is hidden; for every other class the frame-line row is hidden. This is
        // where the model must already be set.
        if ( mPreviewFragmentModel.getProductClassId().equals("idphoto2inch_app") )
            popupContent.findViewById(R.id.view_preview_tool_border).setVisibility(View.GONE);
        else
            popupContent.findViewById(R.id.view_preview_tool_id_photo_frame_line).setVisibility(View.GONE);


        btnPreviewToolBorder = (Button)popupContent.findViewById(R.id.btn_preview_tool_border);
        btnPreviewToolBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewFragmentPresenter.onFabToolClick(v);
            }
        });

        btnPreviewToolIdPhotoFrameLine = (Button)popupContent.findViewById(R.id.btn_preview_tool_id_photo_frame_line);
        btnPreviewToolIdPhotoFrameLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewFragmentPresenter.onFabToolClick(v);
            }
        });

        // Kept so the presenter can change the label and icon of whichever row is visible.
        textPreviewToolBorder = (TextView)popupContent.findViewById(R.id.text_preview_tool_border);
        ivBorderIcon = (ImageView)popupContent.findViewById(R.id.iv_border_icon);

        ivIdPhotoFrameLineIcon = (ImageView)popupContent.findViewById(R.id.iv_id_photo_frame_line_icon);
        textPreviewToolIdPhotoFrameLine = (TextView)popupContent.findViewById(R.id.text_preview_tool_id_photo_frame_line);


        viewSinglePreviewPhoto = getActivity().findViewById(R.id.view_single_preview_photo);
        // The content area and the quantity and remove controls are searched inside the overlay
        // only, not through the whole activity.
        rlPreviewContent = (RelativeLayout)viewSinglePreviewPhoto.findViewById(R.id.rl_preview_content);

        btnPhotoQuantityAdd = (ImageButton)viewSinglePreviewPhoto.findViewById(R.id.btn_photo_quantity_add);
        btnPhotoQuantityMinus = (ImageButton)viewSinglePreviewPhoto.findViewById(R.id.btn_photo_quantity_minus);
        textPhotoQuantity = (TextView)viewSinglePreviewPhoto.findViewById(R.id.text_photo_quantity);
        btnSingleRemove = (ImageButton)viewSinglePreviewPhoto.findViewById(R.id.btn_single_remove);

        // Cancel leaves the single editor through the single-photo presenter's onBtnBackClick.
        btnSinglePreviewCancel = (ImageButton)viewSinglePreviewPhoto.findViewById(R.id.btn_single_preview_cancel);
        btnSinglePreviewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewSinglePresenter.onBtnBackClick();
            }
        });

        viewSingleQuantity = getActivity().findViewById(R.id.view_single_quantity);
        viewSingleStyle = getActivity().findViewById(R.id.view_single_style);
        viewSingleRotate = getActivity().findViewById(R.id.view_single_rotate);
        viewSingleIdPhoto = getActivity().findViewById(R.id.view_single_id_photo);

        btnSingleQuantity = (ImageButton)getActivity().findViewById(R.id.btn_single_quantity);
        btnSingleStyle = (ImageButton)getActivity().findViewById(R.id.btn_single_style);
        btnSingleRotate = (ImageButton)getActivity().findViewById(R.id.btn_single_rotate);
        btnSingleIdPhotoFrame = (ImageButton)getActivity().findViewById(R.id.btn_single_id_photo_frame);

        hlvStyleListSingle = (HorizontalListView)getActivity().findViewById(R.id.hlv_style_list_single);
        rlSingleContent = (RelativeLayout)getActivity().findViewById(R.id.rl_single_content);

        llSingleView = getActivity().findViewById(R.id.ll_single_view);
        // The empty listener takes clicks on the editor's container so they do not fall through to
        // the views underneath.
        llSingleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // consumes clicks so they do not reach the views underneath
            }
        });

        // No listener is attached here; callers reach the save button through
        // getBtnSinglePreviewSave.
        btnSinglePreviewSave = (Button)getActivity().findViewById(R.id.btn_single_preview_save);

        llSingleRotate = (LinearLayout)getActivity().findViewById(R.id.ll_single_rotate);

        // Runs after the lists, popup and single-editor views are found, but before the 2-inch
        // sample button, frame image and textSingleQuantity are looked up. Anything onShowPhoto
        // triggers at once must not rely on getIvIdPhoto2InchFrame or getTextSingleQuantity, which
        // are still null then.
        mPreviewFragmentPresenter.onShowPhoto();
        btnSingleIdPhoto2InchSample = (Button)getActivity().findViewById(R.id.btn_single_id_photo_2_inch_sample);
        btnSingleIdPhoto2InchSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreviewSinglePresenter.onBtnSingleIdPhoto2InchSampleClick();
            }
        });
        ivIdPhoto2InchFrame = (ImageView)getActivity().findViewById(R.id.iv_id_photo_2_inch_frame);


        textSingleQuantity = (TextView)getActivity().findViewById(R.id.text_single_quantity);
        textSingleQuantity.setText(photoQuantityText);
    }

    /**
     * Needs onActivityCreated to have run first, since the four panels are null before that.
     */
    public void hideAllSingleToolView()
    {
        viewSingleQuantity.setVisibility(View.GONE);
        viewSingleStyle.setVisibility(View.GONE);
        viewSingleRotate.setVisibility(View.GONE);
        viewSingleIdPhoto.setVisibility(View.GONE);
    }

    public void showSinglePreviewPhoto()
    {
        viewSinglePreviewPhoto.setVisibility(View.VISIBLE);
    }

    public void hideSinglePreviewPhoto()
    {
        viewSinglePreviewPhoto.setVisibility(View.GONE);
    }

    /**
     * Forwarded only when the host activity was set with setmPreviewActivity; otherwise the call
     * does nothing.
     */
    public void enableTabBtn(boolean is_enable)
    {
        if ( null != mPreviewActivity )
            mPreviewActivity.enableTabBtn(is_enable);
    }

    /**
     * Hands the photos picked from the album to the list presenter, which decides how the preview
     * changes.
     */
    public void selectPhotoFinish(ArrayList<AlbumPhotoSelectBean> albumPhotoSelectList)
    {
        mPreviewFragmentPresenter.selectPhotoFinish(albumPhotoSelectList);
    }

    /**
     * Takes effect only if called before onActivityCreated.
     */
    public void setPhotoSelectIcon(int photoSelectIcon) {
        this.photoSelectIcon = photoSelectIcon;
    }

    public void setmPreviewActivity(PreviewActivity mPreviewActivity) {
        this.mPreviewActivity = mPreviewActivity;
    }

    /**
     * Must be called before onCreateView, where the model is passed to both presenters.
     */
    public void setmPreviewFragmentModel(PreviewFragmentModel mPreviewFragmentModel) {
        this.mPreviewFragmentModel = mPreviewFragmentModel;
    }

    public void setPhotoQuantityText(String photoQuantityText) {
        this.photoQuantityText = photoQuantityText;
    }

    public PreviewAdapter getmPreviewAdapter() {
        return mPreviewAdapter;
    }

    public ListView getListviewPreviewPhoto() {
        return listviewPreviewPhoto;
    }

    /**
     * Returns the header-capable grid typed as a plain GridView.
     */
    public GridView getGridviewPreviewPhoto() {
        return gridviewPreviewPhoto;
    }

    public TextView getTextPreviewToolBorder() {
        return textPreviewToolBorder;
    }

    public ImageView getIvBorderIcon() {
        return ivBorderIcon;
    }

    public ImageView getIvIdPhotoFrameLineIcon() {
        return ivIdPhotoFrameLineIcon;
    }

    public TextView getTextPreviewToolIdPhotoFrameLine() {
        return textPreviewToolIdPhotoFrameLine;
    }

    public ImageButton getBtnPhotoQuantityAdd() {
        return btnPhotoQuantityAdd;
    }

    public ImageButton getBtnPhotoQuantityMinus() {
        return btnPhotoQuantityMinus;
    }

    public ImageButton getBtnSingleIdPhotoFrame() {
        return btnSingleIdPhotoFrame;
    }

    public ImageButton getBtnSinglePreviewCancel() {
        return btnSinglePreviewCancel;
    }

    public Button getBtnSinglePreviewSave() {
        return btnSinglePreviewSave;
    }

    public ImageButton getBtnSingleQuantity() {
        return btnSingleQuantity;
    }

    public ImageButton getBtnSingleRemove() {
        return btnSingleRemove;
    }

    public ImageButton getBtnSingleRotate() {
        return btnSingleRotate;
    }

    public ImageButton getBtnSingleStyle() {
        return btnSingleStyle;
    }

    public FloatingActionButton getFabTool() {
        return fabTool;
    }

    public View getViewSingleIdPhoto() {
        return viewSingleIdPhoto;
    }

    public View getViewSinglePreviewPhoto() {
        return viewSinglePreviewPhoto;
    }

    public View getViewSingleQuantity() {
        return viewSingleQuantity;
    }

    public View getViewSingleRotate() {
        return viewSingleRotate;
    }

    public View getViewSingleStyle() {
        return viewSingleStyle;
    }

    /**
     * Called by a presenter after it builds the adapter; until then getmPreviewAdapter returns
     * null.
     */
    public void setmPreviewAdapter(PreviewAdapter mPreviewAdapter) {
        this.mPreviewAdapter = mPreviewAdapter;
    }

    public HorizontalListView getHlvStyleListSingle() {
        return hlvStyleListSingle;
    }

    public PopupWindow getPopupWindowTool() {
        return popupWindowTool;
    }

    public PreviewSinglePresenter getmPreviewSinglePresenter() {
        return mPreviewSinglePresenter;
    }

    public TextView getTextPhotoQuantity() {
        return textPhotoQuantity;
    }

    public TextView getTextSingleQuantity() {
        return textSingleQuantity;
    }

    public View getViewPhotoList() {
        return viewPhotoList;
    }

    public View getViewPhotoSelect() {
        return viewPhotoSelect;
    }

    public PreviewFragmentPresenter getmPreviewFragmentPresenter() {
        return mPreviewFragmentPresenter;
    }

    public PreviewIDPhotoAdapter getmPreviewIDPhotoAdapter() {
        return mPreviewIDPhotoAdapter;
    }

    public void setmPreviewIDPhotoAdapter(PreviewIDPhotoAdapter mPreviewIDPhotoAdapter) {
        this.mPreviewIDPhotoAdapter = mPreviewIDPhotoAdapter;
    }

    public RelativeLayout getRlPreviewContent() {
        return rlPreviewContent;
    }

    public View getViewLoading() {
        return viewLoading;
    }

    public RelativeLayout getRlSingleContent() {
        return rlSingleContent;
    }

    public LinearLayout getLlSingleRotate() {
        return llSingleRotate;
    }

    public void setPhotoSelectText(String photoSelectText) {
        this.photoSelectText = photoSelectText;
    }

    public ImageView getIvIdPhoto2InchFrame() {
        return ivIdPhoto2InchFrame;
    }
}
