/*
 * Drives the preview screen of a photo-print order by reading and changing a PreviewFragmentModel
 * and updating the views of a PreviewFragment. A tool popup leads to three actions: opening the
 * album picker, restyling photo borders, and toggling the cut-line frame on ID photos. Photos
 * returned from the album are turned into PhotoSelectBean items by a background task, and then
 * onShowPhoto chooses the list or grid preview. The model is set through setmPreviewFragmentModel,
 * and it must be set before any action other than onFabToolBtnClick, because every other path
 * reads it without a null check.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvavan.applibrary.view.HorizontalListView;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.AlbumGroup;
import com.zenvavan.appphotoprint.adapter.PhotoStyleAdapter;
import com.zenvavan.appphotoprint.adapter.PreviewAdapter;
import com.zenvavan.appphotoprint.adapter.PreviewIDPhotoAdapter;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.thread.ShowPreviewAsyncTask;
import com.zenvavan.appphotoprint.thread.ShowPreviewAsyncTaskComplete;
import com.zenvavan.appphotoprint.util.DataKeyValueUtil;
import com.zenvavan.appphotoprint.util.PageComputeUtil;
import com.zenvavan.editorsdk.bean.edit.AlbumPhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PreviewFragmentPresenter {
    /**
     * The fragment owns every view this presenter touches and builds its adapters; it is set once
     * in the constructor.
     */
    private PreviewFragment mPreviewFragment = null;
    /**
     * Stays null until setmPreviewFragmentModel is called; it holds the photo list, the style list
     * and the product settings that all handlers read.
     */
    private PreviewFragmentModel mPreviewFragmentModel = null;



    public PreviewFragmentPresenter(PreviewFragment previewFragment) {
        this.mPreviewFragment = previewFragment;
    }

    /**
     * 顯示工具選單popup
     */
    public void onFabToolBtnClick() {
        // The drop-down offsets come from dimension resources, so they scale with screen density.
        mPreviewFragment.getPopupWindowTool().showAsDropDown(mPreviewFragment.getFabTool(), mPreviewFragment.getResources().getDimensionPixelSize(R.dimen.popup_preview_tool_xoff), mPreviewFragment.getResources().getDimensionPixelSize(R.dimen.popup_preview_tool_yoff));
    }

    /**
     * 工具選單中各btn的click事件
     */
    public void onFabToolClick(View view) {
        // The popup is closed before the action runs, so it never stays open over the dialog or
        // activity that the action opens.
        mPreviewFragment.getPopupWindowTool().dismiss();

        int id = view.getId();
        if (id == R.id.btn_preview_tool_add_photo) {
                // 加入相片
                onBtnPhotoSelectClick();

        } else if (id == R.id.btn_preview_tool_border) {
                // 邊框設定
                final Dialog dialogStyle = new Dialog(mPreviewFragment.getActivity(), R.style.selectorDialog);
                dialogStyle.requestWindowFeature(Window.FEATURE_NO_TITLE); //這裡可以把空間的Dialog設定為沒Title的Dialog
                View v = LayoutInflater.from(mPreviewFragment.getActivity()).inflate(R.layout.alert_style_set, null); // alert 內的layout
                HorizontalListView hlvStyleList = (HorizontalListView) v.findViewById(R.id.hlv_style_list); // alert 中的橫scrollView

                // The adapter lists the styles from the model; the position the user taps is the
                // index later used to fetch the style from that same list.
                final PhotoStyleAdapter adapter = new PhotoStyleAdapter(mPreviewFragment.getActivity(), mPreviewFragmentModel.getStyleList());
                // Clears any previous selection, so pressing the set button without tapping a
                // style makes getSelectIndex return null and the handler stop early.
                adapter.setSelectIndex(null, null);

                // 邊框橫向scrollbar
                hlvStyleList.setAdapter(adapter);
                hlvStyleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long rowid) {

                        // 標示選到的邊框樣式
                        RelativeLayout rl_on_style_select = (RelativeLayout) view.findViewById(R.id.rl_on_style_select);
                        // The tapped row's highlight layout is passed in so the adapter can mark
                        // it as the chosen style.
                        adapter.setSelectIndex(position, rl_on_style_select);
                    }
                });


                // 風格設定
                Button btnStyleSet = (Button) v.findViewById(R.id.btn_style_set);
                btnStyleSet.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The style dialog closes whether or not a style was chosen; a
                        // confirmation dialog follows only when there is a selection.
                        dialogStyle.dismiss();

                        final Integer selectIndex = adapter.getSelectIndex();

                        if(null == selectIndex){
                            return;
                        }

                        // The confirmation is not cancelable, so the user must press apply or
                        // cancel, and nothing is changed until apply is pressed.
                        AlertDialog.Builder mMessageDialog = new AlertDialog.Builder(mPreviewFragment.getActivity())
                                .setTitle("提示")
                                .setMessage("重新套用邊框樣式將會清除所有已設定的樣式，確定重新設定？")
                                .setCancelable(false)
                                .setPositiveButton("套用", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 儲存風格index
                                        mPreviewFragmentModel.setStyleIndex(selectIndex);

                                        // 在Click中直接做重繪

                                        // 先算出多少已被挑選 (有勾選過)
                                        ArrayList<PhotoSelectBean> onSelectPhotoArrayList = filterPhotoSelectBean(mPreviewFragmentModel.getPhotoSelectList());
                                        // When no photo is checked, every photo is restyled;
                                        // otherwise only the checked ones are, and each is
                                        // unchecked along the way. Example: with three photos of
                                        // which one is checked, the filter returns one item, so
                                        // only that item gets the new style index and loses its
                                        // check.
                                        for (final PhotoSelectBean item : mPreviewFragmentModel.getPhotoSelectList()) {


                                            // Each item has its own try block, so if decryption
                                            // throws FileNotFoundException, only that item is
                                            // skipped and the rest of the loop goes on.
                                            try {

                                                // 是否有 "已被挑選過(勾選過)" 的item
                                                // false: 沒有勾選時全部重繪並清除勾選
                                                // true: 只重繪勾選過的item
                                                if (onSelectPhotoArrayList.size() == 0) {

                                                    // The check is cleared before decryption, so an item
                                                    // whose file is missing still ends up unchecked but
                                                    // keeps its old style.
                                                    item.setSelect(false);

                                                    // The thumbnail is decrypted from its stored path,
                                                    // and the resulting bitmap is what PageComputeUtil
                                                    // lays the new style onto.
                                                    Bitmap bitmap = KeyStoreHelper.aesDecrypt(item.getThumbPath());

                                                    // 設定風格
                                                    item.setPhotoStyleIndex(selectIndex);
                                                    // 將縮圖清成null 並在下次拼版時由path去獲得
                                                    item.setThumbBitmap(null);

                                                    // The style is looked up by the same index saved to
                                                    // the model, and the item's sample size is passed
                                                    // along with the decrypted bitmap.
                                                    PageComputeUtil.onStyleSet(mPreviewFragment.getActivity(), item, mPreviewFragmentModel.getStyleList().get(selectIndex), bitmap, item.getSampleSize());
                                                } else {
                                                    // 只動勾選過的
                                                    if (item.getSelect()) {
                                                        item.setSelect(false);

                                                        Bitmap bitmap = KeyStoreHelper.aesDecrypt(item.getThumbPath());

                                                        // 設定風格
                                                        item.setPhotoStyleIndex(selectIndex);
                                                        // 將縮圖清成null 並在下次拼版時由path去獲得
                                                        item.setThumbBitmap(null);

                                                        PageComputeUtil.onStyleSet(mPreviewFragment.getActivity(), item, mPreviewFragmentModel.getStyleList().get(selectIndex), bitmap, item.getSampleSize());
                                                    }
                                                }
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Only the grid preview adapter is refreshed here; it is
                                        // null until onShowPhoto has built it for a product that
                                        // is not an ID photo.
                                        if (mPreviewFragment.getmPreviewAdapter() != null) {
                                            mPreviewFragment.getmPreviewAdapter().notifyDataSetChanged();
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        mMessageDialog.create().show();
                    }
                });

                // 風格cancel
                Button btnStyleSetCancel = (Button) v.findViewById(R.id.btn_style_set_cancel);
                btnStyleSetCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogStyle.dismiss();
                    }
                });

                // The inflated layout becomes the dialog's content only after every listener is
                // attached, and a tap outside the dialog closes it like cancel.
                dialogStyle.setContentView(v);
                dialogStyle.setCanceledOnTouchOutside(true);
                dialogStyle.show();

        } else if (id == R.id.btn_preview_tool_id_photo_frame_line) {
                // 虛線框框
                for (PhotoSelectBean item : mPreviewFragmentModel.getPhotoSelectList()) {

                    // Clearing the cached thumbnail makes the adapter lay the page out again, now
                    // with or without the frame line.
                    item.setThumbBitmap(null);

                    // Each item's flag is flipped on its own, so items whose flags differ before
                    // the press still differ after it.
                    item.setDisplayFrameLine(!item.isDisplayFrameLine());

                    // The icon and label are set inside the loop, so they end up matching the last
                    // item's new flag; with an empty list, neither the flags nor the tool button
                    // change.
                    if (item.isDisplayFrameLine()) {
                        mPreviewFragment.getIvIdPhotoFrameLineIcon().setImageResource(R.drawable.frame_line_icon2);
                        mPreviewFragment.getTextPreviewToolIdPhotoFrameLine().setText("無裁切線");
                    } else {
                        mPreviewFragment.getIvIdPhotoFrameLineIcon().setImageResource(R.drawable.frame_line_icon);
                        mPreviewFragment.getTextPreviewToolIdPhotoFrameLine().setText("裁切線框");
                    }
                }

                // 縮圖已清空，重新拼版
                if (mPreviewFragment.getmPreviewIDPhotoAdapter() != null) {
                    // Only the ID photo adapter is refreshed, because the frame-line tool acts on
                    // the ID photo list preview.
                    mPreviewFragment.getmPreviewIDPhotoAdapter().notifyDataSetChanged();
                }
        }
    }

    /**
     * 上下碼圖中，有按鈕，跳至相簿選圖
     */
    public void onBtnPhotoSelectClick() {
        Intent intent = new Intent();
        intent.setClass(mPreviewFragment.getActivity(), AlbumGroup.class);

        Bundle mBundle = new Bundle();
        // The target size and the min and max counts go to the album screen so it can limit and
        // shape the selection.
        mBundle.putInt("photo_w", mPreviewFragmentModel.getPhotoW());
        mBundle.putInt("photo_h", mPreviewFragmentModel.getPhotoH());
        mBundle.putInt("photo_select_max", mPreviewFragmentModel.getPhotoMaxCount());
        mBundle.putInt("photo_select_min", mPreviewFragmentModel.getPhotoMinCount());

        ArrayList<AlbumPhotoSelectBean> photoSelectArray = new ArrayList<>();
        // Each current photo is sent as a bean marked selected (1), carrying its sample size,
        // paths and a template JSON built by DataKeyValueUtil, so its layout state goes along with
        // it.
        for (PhotoSelectBean item : mPreviewFragmentModel.getPhotoSelectList()) {


            AlbumPhotoSelectBean bean = new AlbumPhotoSelectBean();
            bean.setSelect(1);
            bean.setSampleSize(item.getSampleSize());
            bean.setThumbPath(item.getThumbPath());
            bean.setPath(item.getPath());
            bean.setTemplate(DataKeyValueUtil.getFileTemplateJsonStr(item));

            photoSelectArray.add(bean);
        }

        mBundle.putParcelableArrayList("photo_select_array", photoSelectArray);
        intent.putExtras(mBundle);

        // The request is started from the host activity, so the result arrives there under
        // ALBUM_REQUEST_CODE and not in the fragment.
        mPreviewFragment.getActivity().startActivityForResult(intent, ActivityRequestCode.ALBUM_REQUEST_CODE);
        mPreviewFragment.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 上下碼圖中，選完圖回來後顯示
     */
    public void selectPhotoFinish(ArrayList<AlbumPhotoSelectBean> bundleArrayList) {

        // The old list is emptied before the task starts, and the task's results are added to that
        // same model list.
        mPreviewFragmentModel.getPhotoSelectList().clear();
        mPreviewFragment.getViewPhotoSelect().setVisibility(View.GONE);
        mPreviewFragment.getViewPhotoList().setVisibility(View.GONE);
        mPreviewFragment.getViewLoading().setVisibility(View.VISIBLE);
        // The tab buttons stay disabled while loading; they are enabled again only through
        // onShowPhoto, which runs from onSuccess.
        mPreviewFragment.enableTabBtn(false);

        ShowPreviewAsyncTask mShowPreviewAsyncTask = new ShowPreviewAsyncTask(mPreviewFragment.getActivity());
        mShowPreviewAsyncTask.setList(bundleArrayList);
        // The task gets the model too, so it can read the product settings it needs while building
        // the beans.
        mShowPreviewAsyncTask.setModel(mPreviewFragmentModel);
        mShowPreviewAsyncTask.setListener(new ShowPreviewAsyncTaskComplete() {
            @Override
            public void onSuccess(ArrayList<PhotoSelectBean> list) {
                for (PhotoSelectBean pg : list) {
                    // The results are appended one by one to the model's own list, so any adapter
                    // holding that list reference sees them.
                    mPreviewFragmentModel.getPhotoSelectList().add(pg);
                }

                // If the task returned no items, onShowPhoto shows the photo select view instead
                // of a preview.
                onShowPhoto();


            }
        });
        mShowPreviewAsyncTask.execute();

    }


    /**
     * 顯示執行選圖的view
     */
    private void showPhotoSelectView() {
        mPreviewFragment.getViewPhotoSelect().setVisibility(View.VISIBLE);
        mPreviewFragment.getViewPhotoList().setVisibility(View.GONE);
        mPreviewFragment.getViewLoading().setVisibility(View.GONE);
        mPreviewFragment.enableTabBtn(true);
    }

    /**
     * 顯示預覽碼圖的view
     */
    public void onShowPhoto() {

        // The cast succeeds only when the application object is a GlobalVariableModel; it supplies
        // the background image map for the grid adapter.
        GlobalVariableModel mApplicationModel = (GlobalVariableModel) mPreviewFragment.getActivity().getApplicationContext();


        ArrayList<PhotoSelectBean> mPhotoSelectList = mPreviewFragmentModel.getPhotoSelectList();

        if (mPhotoSelectList.size() == 0) {
            showPhotoSelectView();
        } else {
            mPreviewFragment.getViewPhotoSelect().setVisibility(View.GONE);
            mPreviewFragment.getViewPhotoList().setVisibility(View.VISIBLE);
            mPreviewFragment.getViewLoading().setVisibility(View.GONE);
            mPreviewFragment.enableTabBtn(true);

            // ID_Photo
            if (mPreviewFragmentModel.getProductClassId().toLowerCase().equals("idphoto2inch_app")) {
                // A new adapter is built on every call and given the fixed size and the model's
                // photo list, so earlier adapter state is dropped.
                mPreviewFragment.setmPreviewIDPhotoAdapter(new PreviewIDPhotoAdapter(mPreviewFragment.getActivity(),mPreviewFragment.getmPreviewSinglePresenter(), new Size(2692, 1807),mPhotoSelectList));


                // 上下碼圖畫面中，證件照用listview的預覽adapter
                mPreviewFragment.getListviewPreviewPhoto().setAdapter(mPreviewFragment.getmPreviewIDPhotoAdapter());
                mPreviewFragment.getListviewPreviewPhoto().setVisibility(View.VISIBLE);
            } else {
                // The grid adapter also gets the application's background image map and the
                // model's bleed value, along with the same photo list.
                mPreviewFragment.setmPreviewAdapter(new PreviewAdapter(mPreviewFragment.getActivity(),mPreviewFragment.getmPreviewSinglePresenter(), mPhotoSelectList, mApplicationModel.getBackgroundImgMap(), mPreviewFragmentModel.getPhotoBleed()));

                // 上下碼圖畫面中，gridview的預覽adapter
                mPreviewFragment.getGridviewPreviewPhoto().setAdapter(mPreviewFragment.getmPreviewAdapter());
                mPreviewFragment.getGridviewPreviewPhoto().setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 篩出已選過的圖片
     */
    private ArrayList<PhotoSelectBean> filterPhotoSelectBean(ArrayList<PhotoSelectBean>
                                                             mPhotoSelectArrayList) {
        // Returns a new list holding only the checked items in their original order; an empty
        // input gives an empty list.
        ArrayList<PhotoSelectBean> resArray  = new ArrayList<>();

        for (PhotoSelectBean item : mPhotoSelectArrayList) {
            if (item.getSelect()) {
                resArray.add(item);
            }
        }
        return resArray;
    }

    public PreviewFragmentModel getmPreviewFragmentModel() {
        return mPreviewFragmentModel;
    }

    /**
     * Must be called before any handler that reads the model.
     */
    public void setmPreviewFragmentModel(PreviewFragmentModel mPreviewFragmentModel) {
        this.mPreviewFragmentModel = mPreviewFragmentModel;
    }
}
