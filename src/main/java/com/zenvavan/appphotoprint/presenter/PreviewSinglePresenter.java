/*
 * Runs the single-photo editing panel of a print preview. Opening an item copies the chosen entry
 * from the model's selection list into a working copy. The user changes quantity, style or
 * rotation on that copy, and saving writes it back into the original entry.
 * setmPreviewFragmentModel must be called before onPreviewPhotoItemClick, which fills bean and
 * newBean and wires every listener the other handlers depend on. Each style or rotate change
 * recomputes frame and image placement through PageComputeUtil and rebuilds the preview in
 * setContentViewSet, which also replaces mPicframeView, the view whose image placement is read
 * back on save.
 */
package com.zenvavan.appphotoprint.presenter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.Html;
import android.text.InputFilter;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.adapter.PhotoStyleAdapter;
import com.zenvavan.appphotoprint.bean.PhotoStyleBean;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.model.GlobalVariableModel;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.util.DisplayUtil;
import com.zenvavan.appphotoprint.util.PageComputeUtil;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.SoftKeyboardUtil;
import com.zenvavan.editorsdk.bean.edit.ImagePBean;
import com.zenvavan.editorsdk.bean.edit.PhotoBean;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;
import com.zenvavan.editorsdk.bean.edit.PicframePBean;
import com.zenvavan.editorsdk.util.BitmapUtil;
import com.zenvavan.editorsdk.view.PageView;
import com.zenvavan.editorsdk.view.PicframeView;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Owns no layout of its own: every view it reads or changes is reached through getters on the
 * fragment passed to the constructor.
 */
public class PreviewSinglePresenter
{
    /**
     * Supplies the selection list, style list, bleed size and max photo count. It is set through
     * setmPreviewFragmentModel rather than the constructor, so it stays null until that call.
     */
    private PreviewFragmentModel mPreviewFragmentModel;

    private PreviewFragment mPreviewFragment;

    /**
     * Recreated on every item open so its highlighted entry matches the opened photo's style
     * index.
     */
    private PhotoStyleAdapter mPhotoStyleAdapter = null;

    /**
     * The list entry being edited. Only onBtnSaveClick writes to it, so closing with back leaves
     * it as it was.
     */
    private PhotoSelectBean bean = null;
    /**
     * Working copy that style and rotate changes edit. It is discarded unless save copies its
     * fields into bean.
     */
    private PhotoSelectBean newBean = null;

    /**
     * Frame view built by the latest setContentViewSet call. Save takes the image placement from
     * this view's state rather than from newBean.
     */
    private PicframeView mPicframeView = null;

    public PreviewSinglePresenter(PreviewFragment mPreviewFragment)
    {
        this.mPreviewFragment = mPreviewFragment;
    }



    /**
     * Closes the panel without copying newBean back, so every change made on the working copy is
     * dropped.
     */
    public void onBtnBackClick()
    {
        mPreviewFragment.hideSinglePreviewPhoto();
    }

    /**
     * Copies the working size, background, frame and style into the list entry and clears its
     * cached thumb bitmap. Image placement and quantity come from the views instead, so they
     * reflect what the panel shows at the moment of saving.
     */
    private void onBtnSaveClick(int index)
    {
        bean.setThumbBitmap(null);
        bean.setPhotoW(newBean.getPhotoW());
        bean.setPhotoH(newBean.getPhotoH());
        bean.setBackgroundColor(newBean.getBackgroundColor());
        bean.setBackgroundImg(newBean.getBackgroundImg());
        bean.setmPicframePBean(newBean.getmPicframePBean());
        // Taken from mPicframeView rather than newBean, so whatever placement the frame view holds
        // when save is tapped is what gets kept.
        bean.setmImagePBean(mPicframeView.getImageP());
        bean.setPhotoStyleIndex(newBean.getPhotoStyleIndex());
        // Quantity lives only in the text view, because the plus/minus buttons and the input
        // dialog edit that text and never touch newBean.
        bean.setQuantity(Integer.parseInt(mPreviewFragment.getTextPhotoQuantity().getText().toString().trim()));

        // Either adapter may be absent. Whichever is set gets notified so its list redraws the
        // updated entry.
        if (mPreviewFragment.getmPreviewAdapter() != null) mPreviewFragment.getmPreviewAdapter().notifyDataSetChanged();
        if (mPreviewFragment.getmPreviewIDPhotoAdapter() != null) mPreviewFragment.getmPreviewIDPhotoAdapter().notifyDataSetChanged();

        mPreviewFragment.hideSinglePreviewPhoto();
    }

    /**
     * Asks for confirmation before removing the photo. setCancelable(false) means the dialog
     * closes only through one of its two buttons, and only the positive one changes anything.
     */
    public void onBtnRemoveClick(final int pos)
    {
        new AlertDialog.Builder(mPreviewFragment.getActivity()).setTitle("提示").setMessage("確定不沖印這張照片嗎?").setCancelable(false).setPositiveButton("確定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // pos is the index captured when the item was opened. Removing it shifts every
                // later entry down by one.
                mPreviewFragmentModel.getPhotoSelectList().remove(pos);
                if (mPreviewFragment.getmPreviewAdapter() != null) mPreviewFragment.getmPreviewAdapter().notifyDataSetChanged();
                if (mPreviewFragment.getmPreviewIDPhotoAdapter() != null) mPreviewFragment.getmPreviewIDPhotoAdapter().notifyDataSetChanged();
                mPreviewFragment.hideSinglePreviewPhoto();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The negative button just lets the dialog close, leaving the list and the panel
                // unchanged.
                return;
            }
        }).create().show();

    }

    /**
     * Ordinary prints show the quantity, style and rotate buttons and open the quantity tab. When
     * the model's max count is exactly 1, the quantity button is hidden as well and the style tab
     * opens instead. A max count of 0 or above 1 keeps the first layout; for example, max count 1
     * leaves only style and rotate visible with STYLE chosen.
     */
    public void tabNormalPhotoMode()
    {
        mPreviewFragment.getBtnSingleIdPhotoFrame().setVisibility(View.GONE);
        mPreviewFragment.getBtnSingleQuantity().setVisibility(View.VISIBLE);
        mPreviewFragment.getBtnSingleStyle().setVisibility(View.VISIBLE);
        mPreviewFragment.getBtnSingleRotate().setVisibility(View.VISIBLE);

        onTabChoose(TabType.QUANTITY);

        if (mPreviewFragmentModel.getPhotoMaxCount() != 0)
        {
            if (mPreviewFragmentModel.getPhotoMaxCount() == 1)
            {
                mPreviewFragment.getBtnSingleIdPhotoFrame().setVisibility(View.GONE);
                mPreviewFragment.getBtnSingleQuantity().setVisibility(View.GONE);
                mPreviewFragment.getBtnSingleStyle().setVisibility(View.VISIBLE);
                mPreviewFragment.getBtnSingleRotate().setVisibility(View.VISIBLE);

                onTabChoose(TabType.STYLE);
            }
        }
    }

    /**
     * ID photo mode hides style and rotate and opens PHOTO_FRAME, which is the only tab that also
     * reveals the 2-inch frame overlay.
     */
    public void tabIDPhotoMode()
    {
        mPreviewFragment.getBtnSingleIdPhotoFrame().setVisibility(View.VISIBLE);
        mPreviewFragment.getBtnSingleQuantity().setVisibility(View.VISIBLE);
        mPreviewFragment.getBtnSingleStyle().setVisibility(View.GONE);
        mPreviewFragment.getBtnSingleRotate().setVisibility(View.GONE);

        onTabChoose(TabType.PHOTO_FRAME);
    }

    /**
     * Resets all four tab icons to their plain drawables and hides the tool views, then gives the
     * chosen tab its highlighted "_c" icon and shows its panel. Because every icon is reset first,
     * at most one tab stays highlighted.
     */
    public void onTabChoose(TabType tabType)
    {
        mPreviewFragment.hideAllSingleToolView();

        mPreviewFragment.getBtnSingleQuantity().setImageResource(R.drawable.single_view_quantity);
        mPreviewFragment.getBtnSingleStyle().setImageResource(R.drawable.single_view_style);
        mPreviewFragment.getBtnSingleRotate().setImageResource(R.drawable.single_view_rotate);
        mPreviewFragment.getBtnSingleIdPhotoFrame().setImageResource(R.drawable.single_view_id_photo);

        // Hidden for every tab here; only the PHOTO_FRAME case shows it again.
        mPreviewFragment.getIvIdPhoto2InchFrame().setVisibility(View.GONE);

        switch (tabType)
        {
            case QUANTITY:
                mPreviewFragment.getBtnSingleQuantity().setImageResource(R.drawable.single_view_quantity_c);
                mPreviewFragment.getViewSingleQuantity().setVisibility(View.VISIBLE);
                break;
            case STYLE:
                mPreviewFragment.getBtnSingleStyle().setImageResource(R.drawable.single_view_style_c);
                mPreviewFragment.getViewSingleStyle().setVisibility(View.VISIBLE);
                break;
            case ROTATE:
                mPreviewFragment.getBtnSingleRotate().setImageResource(R.drawable.single_view_rotate_c);
                mPreviewFragment.getViewSingleRotate().setVisibility(View.VISIBLE);
                break;
            case PHOTO_FRAME:
                mPreviewFragment.getBtnSingleIdPhotoFrame().setImageResource(R.drawable.single_view_id_photo_c);
                mPreviewFragment.getViewSingleIdPhoto().setVisibility(View.VISIBLE);
                mPreviewFragment.getIvIdPhoto2InchFrame().setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Reads the shown number and moves it by one within 1 to 999, playing the pulse animation only
     * when the value actually changes. For example, a plus tap at 999 keeps 999 with no animation,
     * and a minus tap at 2 gives 1. The text is written back in every case.
     */
    private void onQuantityBtnClick(View v)
    {
        int int_quantity = Integer.parseInt(mPreviewFragment.getTextPhotoQuantity().getText().toString());

        int id = v.getId();
        if (id == R.id.btn_photo_quantity_add)
        {
            if (int_quantity < 999)
            {
                int_quantity ++;
                quantityChangeAnimation(mPreviewFragment.getTextPhotoQuantity());
            }
        }
        else if (id == R.id.btn_photo_quantity_minus)
        {
            if (int_quantity > 1)
            {
                int_quantity --;
                quantityChangeAnimation(mPreviewFragment.getTextPhotoQuantity());
            }
        }

        mPreviewFragment.getTextPhotoQuantity().setText(String.valueOf(int_quantity));
    }

    /**
     * Scales the view in both axes through ten keyframes over 300 ms, rising from 1.0 to 1.6 and
     * settling back to 1.0, while alpha fades in from 0 to 1 at the same time.
     */
    public void quantityChangeAnimation(View view)
    {
        float[] keyframe_v = {1.0F, 1.2F, 1.4F, 1.6F, 1.55F, 1.45F, 1.35F, 1.25F, 1.15F, 1.0F};
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", keyframe_v),
                ObjectAnimator.ofFloat(view, "scaleY", keyframe_v),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0, 1));
        set.start();
    }

    public void onPreviewPhotoItemClick(final int pos)
    {
        // Entry point for editing entry pos. Its fields are copied into a new newBean, with fresh
        // PicframePBean and ImagePBean holders, so later replacing those holders on newBean leaves
        // bean's own holders in place.
        bean = mPreviewFragmentModel.getPhotoSelectList().get(pos);

        newBean = new PhotoSelectBean();
        newBean.setPhotoW(bean.getPhotoW());
        newBean.setPhotoH(bean.getPhotoH());
        newBean.setPhotoStyleIndex(bean.getPhotoStyleIndex());
        newBean.setBackgroundColor(bean.getBackgroundColor());
        newBean.setBackgroundImg(bean.getBackgroundImg());

        PicframePBean pBean = new PicframePBean();
        pBean.setFrameSize(bean.getmPicframePBean().getFrameSize());
        pBean.setFramePoint(bean.getmPicframePBean().getFramePoint());
        newBean.setmPicframePBean(pBean);

        ImagePBean iBean = new ImagePBean();
        iBean.setR(bean.getmImagePBean().getR());
        iBean.setImageScale(bean.getmImagePBean().getImageScale());
        iBean.setImagePoint(bean.getmImagePBean().getImagePoint());
        newBean.setmImagePBean(iBean);
        newBean.setQuantity(bean.getQuantity());
        newBean.setPath(bean.getPath());
        newBean.setThumbPath(bean.getThumbPath());
        newBean.setSampleSize(bean.getSampleSize());

        // Renders the working copy before the panel is shown, so the preview is already built when
        // it appears.
        setContentViewSet(newBean);

        mPreviewFragment.showSinglePreviewPhoto();

        /** Quantity **/
        mPreviewFragment.getTextPhotoQuantity().setText(String.valueOf(bean.getQuantity()));
        // Listeners are set again on every open, replacing the earlier ones so each captures the
        // current pos.
        mPreviewFragment.getBtnPhotoQuantityAdd().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onQuantityBtnClick(v);
            }
        });
        mPreviewFragment.getBtnPhotoQuantityMinus().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onQuantityBtnClick(v);
            }
        });
        // Tapping the number opens a typed-input dialog seeded with the current value.
        mPreviewFragment.getTextPhotoQuantity().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mPreviewFragment.getActivity());
                builder.setTitle("輸入沖洗張數");
                builder.setCancelable(false);

                LayoutInflater inflater = LayoutInflater.from(mPreviewFragment.getActivity());
                View alert_layout = inflater.inflate(R.layout.alert_quantity_input, null);
                final EditText editQuantity = (EditText) alert_layout.findViewById(R.id.edit_quantity);
                editQuantity.setText(mPreviewFragment.getTextPhotoQuantity().getText());
                editQuantity.setHint("請輸入沖洗張數");

                // A 3-character limit keeps typed values within 999, the same ceiling the plus
                // button enforces.
                int maxLength = 3;
                editQuantity.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

                builder.setView(alert_layout);
                builder.setPositiveButton("完成", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        String quantity = editQuantity.getText().toString().trim();

                        // Empty input or 0 leaves the shown quantity untouched. Re-formatting the
                        // parsed int turns input such as "05" into "5". The keyboard is hidden on
                        // both buttons.
                        if (!quantity.isEmpty())
                        {
                            if (Integer.parseInt(quantity) != 0)
                            {
                                mPreviewFragment.getTextPhotoQuantity().setText(String.valueOf(Integer.parseInt(quantity)));
                            }
                        }
                        SoftKeyboardUtil.hideSoftInput(mPreviewFragment.getActivity(), editQuantity);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        SoftKeyboardUtil.hideSoftInput(mPreviewFragment.getActivity(), editQuantity);
                    }
                });
                builder.show();
            }
        });

        // The adapter takes the model's style list with the opened photo's style index
        // preselected, and the list scrolls to that index. No item view is passed at setup time.
        mPhotoStyleAdapter = new PhotoStyleAdapter(mPreviewFragment.getActivity(), mPreviewFragmentModel.getStyleList());
        mPhotoStyleAdapter.setSelectIndex(bean.getPhotoStyleIndex(), null);
        mPreviewFragment.getHlvStyleListSingle().setAdapter(mPhotoStyleAdapter);
        mPreviewFragment.getHlvStyleListSingle().setSelection(mPhotoStyleAdapter.getSelectIndex());
        mPreviewFragment.getHlvStyleListSingle().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id)
            {
                // Tapping the style already applied to newBean does nothing. Otherwise the tapped
                // item's highlight layout goes to the adapter and the preview is rebuilt for that
                // style.
                if (newBean.getPhotoStyleIndex() != index)
                {
                    RelativeLayout rl_on_style_select = (RelativeLayout) view.findViewById(R.id.rl_on_style_select);
                    mPhotoStyleAdapter.setSelectIndex(index, rl_on_style_select);
                    onStyleChange(index);

                }
            }
        });

        mPreviewFragment.getBtnSingleRemove().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBtnRemoveClick(pos);
            }
        });

        mPreviewFragment.getBtnSingleQuantity().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTabChoose(TabType.QUANTITY);
            }
        });

        mPreviewFragment.getBtnSingleStyle().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTabChoose(TabType.STYLE);
            }
        });

        mPreviewFragment.getBtnSingleRotate().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTabChoose(TabType.ROTATE);
            }
        });

        mPreviewFragment.getBtnSingleIdPhotoFrame().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTabChoose(TabType.PHOTO_FRAME);
            }
        });

        // Save writes newBean and the current view state into the entry opened at pos.
        mPreviewFragment.getBtnSinglePreviewSave().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBtnSaveClick(pos);
            }
        });


        // Rotation is triggered from the rotate tool panel area, not from the tab button, which
        // only switches panels.
        mPreviewFragment.getLlSingleRotate().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onRotateClick();
            }
        });
    }

    /**
     * Flips the page orientation: a 400 by 600 page becomes 600 by 400, while the image's own
     * rotation R is kept. Frame placement is then recomputed from the new page size and the
     * thumbnail's size after rotating it by R, image placement is recomputed for that frame, and
     * the preview is rebuilt.
     */
    private void onRotateClick()
    {

        int temp = newBean.getPhotoW();
        newBean.setPhotoW(newBean.getPhotoH());
        newBean.setPhotoH(temp);

        // Uses the style index stored on newBean, so rotation respects any style already changed
        // in this session.
        PhotoStyleBean styleBean = mPreviewFragmentModel.getStyleList().get(newBean.getPhotoStyleIndex());

        try
        {
            // The thumbnail is decrypted from bean's path, which newBean copied at open. The
            // rotated copy serves only for its dimensions, while getImagePBean receives the
            // unrotated bitmap together with R.
            Bitmap iconmap = KeyStoreHelper.aesDecrypt(bean.getThumbPath());
            Bitmap rotate_iconmap = BitmapUtil.rotaingImageView(newBean.getmImagePBean().getR(), iconmap);

            PicframePBean pBean = PageComputeUtil.getPicframeSize(new Size(newBean.getPhotoW(),newBean.getPhotoH()),
                    new Size(rotate_iconmap.getWidth(),rotate_iconmap.getHeight()), styleBean);

            newBean.setmPicframePBean(pBean);

            ImagePBean iBean = PageComputeUtil.getImagePBean(mPreviewFragment.getActivity(), newBean.getmPicframePBean().getFrameSize(),
                    iconmap, newBean.getmImagePBean().getR(), bean.getSampleSize());
            newBean.setmImagePBean(iBean);

            setContentViewSet(newBean);
        }
        catch (FileNotFoundException e)
        {
            // Width and height were swapped before this try, so they stay swapped on newBean even
            // when decryption fails and no re-render happens.
            e.printStackTrace();
        }
    }

    /**
     * Applies style index by recomputing frame and image placement for the current page size and
     * rotation. Unlike rotation, it also takes the style's background color and image before
     * rebuilding the preview.
     */
    private void onStyleChange(int index)
    {
        // The index is stored before decryption, so a failed decrypt leaves the new index paired
        // with the old frame placement.
        newBean.setPhotoStyleIndex(index);

        PhotoStyleBean styleBean = mPreviewFragmentModel.getStyleList().get(newBean.getPhotoStyleIndex());

        try
        {
            Bitmap iconmap = KeyStoreHelper.aesDecrypt(newBean.getThumbPath());
            Bitmap rotate_iconmap = BitmapUtil.rotaingImageView(newBean.getmImagePBean().getR(), iconmap);

            newBean.setBackgroundColor(styleBean.getBackgroundColor());
            newBean.setBackgroundImg(styleBean.getBackgroundImg());
            PicframePBean pBean = PageComputeUtil.getPicframeSize(new Size(newBean.getPhotoW(),newBean.getPhotoH()),
                    new Size(rotate_iconmap.getWidth(),rotate_iconmap.getHeight()), styleBean);

            newBean.setmPicframePBean(pBean);

            ImagePBean iBean = PageComputeUtil.getImagePBean(mPreviewFragment.getActivity(), newBean.getmPicframePBean().getFrameSize(),
                    iconmap, newBean.getmImagePBean().getR(), bean.getSampleSize());
            newBean.setmImagePBean(iBean);

            setContentViewSet(newBean);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the preview from scratch for selectBean. The page is fitted into a square whose
     * side is the smaller of screen width and screen height minus 240 dp, less 30 px. Layers go in
     * this order: page background, frame view, then four bleed bands drawn over them.
     */
    private void setContentViewSet(PhotoSelectBean selectBean)
    {
        try
        {
            // The application context is cast to GlobalVariableModel to reach the shared
            // background-image cache.
            GlobalVariableModel gModel = ((GlobalVariableModel) mPreviewFragment.getActivity().getApplicationContext());

            Bitmap iconmap = KeyStoreHelper.aesDecrypt(selectBean.getThumbPath());
            int sampleSize = selectBean.getSampleSize();

            int screenWidth = PhoneInfoUtil.getScreenWidth(mPreviewFragment.getActivity());
            int screenHeight = PhoneInfoUtil.getScreenHidth(mPreviewFragment.getActivity()) - (int) DisplayUtil.dipToPx(240, mPreviewFragment.getActivity());
            // Keeps the smaller of width and the reduced height, so the page fits both ways. For
            // example, with width 1080 and 1400 left after the 240 dp strip, 1080 is used.
            if (screenWidth >= screenHeight) screenWidth = screenHeight;

            float rateWH = (float) selectBean.getPhotoW() / selectBean.getPhotoH();
            float pageScale;

            int pageWidth, pageHeight;
            // The longer page side gets screen minus 30 and the other side follows the ratio. For
            // a 400 by 600 photo on a 1080 side, rateWH is 0.667, pageHeight 1050, pageWidth 700
            // and pageScale 700/400 = 1.75.
            if (rateWH <= 1)
            {
                pageHeight = screenWidth - 30;
                pageWidth = Math.round(pageHeight * rateWH);

                pageScale = (float) pageWidth / selectBean.getPhotoW();
            }
            else
            {
                pageWidth = screenWidth - 30;
                pageHeight = Math.round(pageWidth / rateWH);

                pageScale = (float) pageWidth / selectBean.getPhotoW();
            }

            // Converts the model's bleed from photo units to preview pixels. For example, a bleed
            // of 20 at scale 1.75 gives 35 px bands.
            int paddingSize = Math.round(mPreviewFragmentModel.getPhotoBleed() * pageScale);

            RelativeLayout.LayoutParams pageLayout = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
            pageLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Clearing the container drops the previous render, including the earlier frame view,
            // before new children are added.
            mPreviewFragment.getRlSingleContent().setLayoutParams(pageLayout);
            mPreviewFragment.getRlSingleContent().removeAllViews();

            // The 2-inch overlay gets the same centered page-sized layout, so it lines up with the
            // page.
            mPreviewFragment.getIvIdPhoto2InchFrame().setLayoutParams(pageLayout);

            PageView pageView = new PageView(mPreviewFragment.getActivity());
            RelativeLayout.LayoutParams pViewLayout = new RelativeLayout.LayoutParams(pageWidth, pageHeight);
            pageView.setLayoutParams(pViewLayout);
            pageView.setBackgroundColor(selectBean.getBackgroundColor());

            // A background image name that is not empty is looked up in the app-wide cache keyed
            // by that name before any asset is read.
            String mask_filename = selectBean.getBackgroundImg();
            if (!mask_filename.isEmpty())
            {
                Bitmap mask_bitmap = null;
                if (gModel.getBackgroundImgMap().get(mask_filename) != null)
                {
                    PhotoBean mask_bean = gModel.getBackgroundImgMap().get(mask_filename);
                    mask_bitmap = mask_bean.getPhotoBitmap();
                }
                else
                {
                    // Falls back to the asset thumbnail and caches it for later previews
                    StringBuffer mask_path = new StringBuffer();
                    mask_path.append("style/");
                    mask_path.append(mask_filename);
                    // Inserts "_thumb" before the last dot, so "a.png" is read as
                    // "style/a_thumb.png".
                    mask_path.insert(mask_path.toString().lastIndexOf("."), "_thumb");

                    try
                    {
                        mask_bitmap = BitmapUtil.getBitmapFromAssets(mPreviewFragment.getActivity(),mask_path.toString());

                        PhotoBean mask_bean = new PhotoBean();
                        mask_bean.setPhotoBitmap(mask_bitmap);
                        mask_bean.setSampleSize(1);
                        gModel.getBackgroundImgMap().put(mask_filename, mask_bean);
                    }
                    catch (IOException e)
                    {
                        // Nothing is cached when the asset read fails, so the next render tries
                        // the asset again.
                        e.printStackTrace();
                    }
                }
                pageView.setBackgroundImg(mask_bitmap, 1);
            }

            mPreviewFragment.getRlSingleContent().addView(pageView);

            // Frame size and position go from photo units to preview pixels with the same
            // pageScale, and the position becomes top-left margins.
            int frame_width = Math.round(selectBean.getmPicframePBean().getFrameSize().getWidth() * pageScale);
            int frame_height = Math.round(selectBean.getmPicframePBean().getFrameSize().getHeight() * pageScale);
            int point_x = Math.round(selectBean.getmPicframePBean().getFramePoint().x * pageScale);
            int point_y = Math.round(selectBean.getmPicframePBean().getFramePoint().y * pageScale);

            mPicframeView = new PicframeView(mPreviewFragment.getActivity());
            RelativeLayout.LayoutParams picLayout = new RelativeLayout.LayoutParams(frame_width, frame_height);
            picLayout.setMargins(point_x, point_y, 0, 0);
            mPicframeView.setLayoutParams(picLayout);

            PointF imagePoint = new PointF();
            imagePoint.set(selectBean.getmImagePBean().getImagePoint().x * pageScale, selectBean.getmImagePBean().getImagePoint().y * pageScale);
            mPicframeView.setScaleRatio(pageScale);
            // The image scale passed in is imageScale × pageScale × sampleSize. For example, 0.5 ×
            // 1.75 × 2 gives 1.75.
            mPicframeView.setPhotoBitmap(new Size(frame_width,frame_height),
                    iconmap, selectBean.getmImagePBean().getImageScale() * pageScale * sampleSize, imagePoint, selectBean.getmImagePBean().getR(), sampleSize);
            mPicframeView.invalidate();

            mPreviewFragment.getRlSingleContent().addView(mPicframeView);

            // Top bleed band, paddingSize tall in the preview gray. A 5 px shadow strip sits on
            // its lower edge, inset by paddingSize at both ends. It is added after the frame view
            // so it draws over the image.
            RelativeLayout rl = new RelativeLayout(mPreviewFragment.getActivity());
            rl.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, paddingSize));
            rl.setBackgroundColor(ContextCompat.getColor(mPreviewFragment.getActivity(), R.color.preview_gray));

            ImageView iv_mask = new ImageView(mPreviewFragment.getActivity());
            RelativeLayout.LayoutParams vLayout = new RelativeLayout.LayoutParams(pageWidth, 5);
            vLayout.setMargins(paddingSize, 0, paddingSize, 0);
            vLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iv_mask.setLayoutParams(vLayout);
            iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_mask.setImageResource(R.drawable.mask_shadow_top);
            rl.addView(iv_mask);
            mPreviewFragment.getRlSingleContent().addView(rl);

            // Left band, paddingSize wide, with its 5 px shadow on the right (inner) edge.
            rl = new RelativeLayout(mPreviewFragment.getActivity());
            rl.setLayoutParams(new RelativeLayout.LayoutParams(paddingSize, pageHeight));
            rl.setBackgroundColor(ContextCompat.getColor(mPreviewFragment.getActivity(), R.color.preview_gray));

            iv_mask = new ImageView(mPreviewFragment.getActivity());
            vLayout = new RelativeLayout.LayoutParams(5, pageHeight);
            vLayout.setMargins(0, paddingSize, 0, paddingSize);
            vLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_mask.setLayoutParams(vLayout);
            iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_mask.setImageResource(R.drawable.mask_shadow_left);
            rl.addView(iv_mask);
            mPreviewFragment.getRlSingleContent().addView(rl);

            // Bottom band, aligned to the container bottom, with a 10 px shadow along its top
            // (inner) edge.
            rl = new RelativeLayout(mPreviewFragment.getActivity());
            RelativeLayout.LayoutParams pLayout = new RelativeLayout.LayoutParams(pageWidth, paddingSize);
            pLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.setLayoutParams(pLayout);
            rl.setBackgroundColor(ContextCompat.getColor(mPreviewFragment.getActivity(), R.color.preview_gray));
            mPreviewFragment.getRlSingleContent().addView(rl);

            iv_mask = new ImageView(mPreviewFragment.getActivity());
            vLayout = new RelativeLayout.LayoutParams(pageWidth, 10);
            vLayout.setMargins(paddingSize, 0, paddingSize, 0);
            vLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iv_mask.setLayoutParams(vLayout);
            iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_mask.setImageResource(R.drawable.mask_shadow_bottom);
            rl.addView(iv_mask);

            // Right band, aligned to the container right, with a 10 px shadow on its left (inner)
            // edge.
            rl = new RelativeLayout(mPreviewFragment.getActivity());
            pLayout = new RelativeLayout.LayoutParams(paddingSize, pageHeight);
            pLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.setLayoutParams(pLayout);
            rl.setBackgroundColor(ContextCompat.getColor(mPreviewFragment.getActivity(), R.color.preview_gray));
            mPreviewFragment.getRlSingleContent().addView(rl);

            iv_mask = new ImageView(mPreviewFragment.getActivity());
            vLayout = new RelativeLayout.LayoutParams(10, pageHeight);
            vLayout.setMargins(0, paddingSize, 0, paddingSize);
            vLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iv_mask.setLayoutParams(vLayout);
            iv_mask.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_mask.setImageResource(R.drawable.mask_shadow_right);
            rl.addView(iv_mask);
        }
        catch (FileNotFoundException e)
        {
            // When the thumbnail cannot be decrypted, the stack trace is printed and any views
            // added before the failure stay in the container.
            e.printStackTrace();
        }
    }

    public void onBtnSingleIdPhoto2InchSampleClick()
    {
        showAlertIDPhoto2InchSample(mPreviewFragment.getActivity());
    }

    /**
     * Static so it can show the ID-photo requirements from any context. The dialog has no title,
     * ignores outside touches and closes through its close button. The text is rendered from HTML,
     * with some requirements highlighted by colored font spans.
     */
    public static void showAlertIDPhoto2InchSample(Context context)
    {

        final Dialog dialogStyle = new Dialog(context, R.style.selectorDialog);
        dialogStyle.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View alert_layout = inflater.inflate(R.layout.alert_id_photo_2_inch_info, null);

        Button btn_close = (Button) alert_layout.findViewById(R.id.btn_alert_id_photo_2_inch_info_close);
        btn_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogStyle.dismiss();
            }
        });

        TextView textView = (TextView) alert_layout.findViewById(R.id.text_id_photo_2_inch_info);
        textView.setText(Html.fromHtml("*請使用彩色、脫帽、五官清晰、<font color='#ff8269'>背景須為白色之相片</font><br><br>" +
                "*<font color='#ff8269'>頭部或是頭髮不能碰觸到相片邊框</font>(長髮碰觸到相片邊框下緣情況例外)<br><br>" +
                "*表情自然不誇張<font color='#ff8269'>嘴巴閉合(不露齒)</font><br><br>" +
                "*<font color='#ff8269'>請勿配戴眼鏡、有色隱形眼鏡或瞳孔放大片拍照</font><br><br>" +
                "*請以高品質光面相紙沖(列)印<br><br>" +
                "*更多規範請至外交部及內政部查詢"));

        dialogStyle.setContentView(alert_layout);
        dialogStyle.setCanceledOnTouchOutside(false);
        dialogStyle.show();
    }

    /**
     * Must run before onPreviewPhotoItemClick or the tab mode methods, since they read the model.
     */
    public void setmPreviewFragmentModel(PreviewFragmentModel model)
    {
        this.mPreviewFragmentModel = model;
    }

    /**
     * Selects which tool panel onTabChoose shows. PHOTO_FRAME belongs to ID photo mode and is the
     * only tab that shows the 2-inch overlay.
     */
    public enum TabType
    {
        PHOTO_FRAME,
        QUANTITY,
        STYLE,
        ROTATE
    }

}
