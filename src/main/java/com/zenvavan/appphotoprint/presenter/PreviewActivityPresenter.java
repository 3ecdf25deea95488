/*
 * Handles the photo preview screen's actions: leaving with confirmation, switching between
 * print-size fragments, saving selections to the shopping cart, and uploading photos straight to
 * the server for a party order. Saving checks the local member count first. With no member it
 * opens login for a result; otherwise it confirms, runs AddShoppingAsyncTack over every fragment's
 * model, and returns RESULT_OK to the caller. Uploading builds one file group from the current
 * fragment's selection and fetches a request verification token. Only inside that callback does it
 * start PartyUploadHandlerAsyncTask, which reports progress into a modal dialog.
 */
package com.zenvavan.appphotoprint.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.bean.FileGroupBean;
import com.zenvavan.appphotoprint.bean.ProductBean;
import com.zenvavan.appphotoprint.bean.ProductCategoryBean;
import com.zenvavan.appphotoprint.callback.ActivityRequestCode;
import com.zenvavan.appphotoprint.callback.AddShoppingTackComplete;
import com.zenvavan.appphotoprint.callback.GetRequestVerificationTokenTaskComplete;
import com.zenvavan.appphotoprint.callback.UploadHandlerTackComplete;
import com.zenvavan.appphotoprint.fragment.PreviewFragment;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.model.PreviewFragmentModel;
import com.zenvavan.appphotoprint.thread.AddShoppingAsyncTack;
import com.zenvavan.appphotoprint.thread.GetRequestVerificationTokenAsyncTask;
import com.zenvavan.appphotoprint.thread.PartyUploadHandlerAsyncTask;
import com.zenvavan.appphotoprint.util.PhoneInfoUtil;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import com.zenvavan.appphotoprint.util.ProgressDialogUtil;
import com.zenvavan.editorsdk.bean.edit.PhotoSelectBean;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivityPresenter
{
    /**
     * Owning activity; supplies the fragments, the party and user details, and the context for
     * dialogs, toasts and database access.
     */
    private PreviewActivity mPreviewActivity;

    public PreviewActivityPresenter(PreviewActivity mPreviewActivity)
    {
        this.mPreviewActivity = mPreviewActivity;
    }

    public void onBtnBackClick()
    {
        onBack();
    }

    public void onBack()
    {
        // Not cancelable, so the user must pick a button; the empty negative listener just lets
        // the dialog close, since AlertDialog buttons dismiss the dialog on their own, and the
        // activity stays open.
        new AlertDialog.Builder(mPreviewActivity)
                .setTitle("提示")
                .setMessage("確定要離開相片預覽嗎?")
                .setCancelable(false)
                .setPositiveButton("離開", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        mPreviewActivity.finish();
                        mPreviewActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                })
                .setNegativeButton("繼續編輯", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .create().show();
    }

    /**
     * Each size tab switches only when its fragment is not already current, so a repeated tap
     * starts no needless fragment transaction; ids not listed here are ignored.
     */
    public void onTabClick(View view)
    {
        int id = view.getId();

        if (id == R.id.btn_photo_3x5)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment3x5()))
            {
                onShowFragment(mPreviewActivity.getFragment3x5());
            }
        }
        else if (id == R.id.btn_photo_4x6)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment4x6()))
            {
                onShowFragment(mPreviewActivity.getFragment4x6());
            }
        }
        else if (id == R.id.btn_photo_5x7)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment5x7()))
            {
                onShowFragment(mPreviewActivity.getFragment5x7());
            }
        }
        else if (id == R.id.btn_photo_6x8)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment6x8()))
            {
                onShowFragment(mPreviewActivity.getFragment6x8());
            }
        }
        else if (id == R.id.btn_photo_8x10)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment8x10()))
            {
                onShowFragment(mPreviewActivity.getFragment8x10());
            }
        }
        else if (id == R.id.btn_photo_id_photo_2inch)
        {
            if (!mPreviewActivity.getCurrentFragment().equals(mPreviewActivity.getFragment2Inch()))
            {
                onShowFragment(mPreviewActivity.getFragment2Inch());
            }
        }
    }

    private void onShowFragment(Fragment to)
    {
        // The current fragment is passed as the one to leave, so the activity swaps from it to the
        // target.
        mPreviewActivity.showFragment(mPreviewActivity.getCurrentFragment(), to);
    }

    public void onBtnPreviewFinishClick()
    {
        DB db = new DB(mPreviewActivity);
        db.open();

        // Login is started for a result with LOGIN_REQUEST_CODE, so the cart step is not run from
        // here in that branch; the database is closed after either branch.
        if (db.getMemberCount() == 0) //未登入
        {
            Intent intent = new Intent();
            intent.setClass(mPreviewActivity, LoginActivity.class);
            mPreviewActivity.startActivityForResult(intent, ActivityRequestCode.LOGIN_REQUEST_CODE);
        }
        else
        {
            addToShopping();
        }

        db.close();
    }

    public void onBtnPreviewSendClick()
    {
        // Only the currently shown fragment is sent, unlike addToShopping, which gathers all
        // fragments; the cast requires the current fragment to be a PreviewFragment.
        PreviewFragmentModel model = ((PreviewFragment) mPreviewActivity.getCurrentFragment()).getmPreviewFragmentPresenter().getmPreviewFragmentModel();
        if (model.getPhotoSelectList().size() == 0)
        {
            Toast.makeText(mPreviewActivity, "尚未選擇照片喔!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The group's total quantity and size are taken from the first selected photo, while its
        // file list carries every selected photo.
        PhotoSelectBean photoSelectBean = model.getPhotoSelectList().get(0);
        // The product is found by matching the model's product class id against the product
        // category cached in preferences under PRODUCT_CATEGORY.
        ProductBean productBean = getProductBean(((ProductCategoryBean) PreferencesUtil.getObject(mPreviewActivity, "PRODUCT_CATEGORY")).getProductList(), model.getProductClassId());
        final ArrayList<FileGroupBean> fileGroupList = new ArrayList<>();
        FileGroupBean fileGroupBean = new FileGroupBean();
        // Base64.DEFAULT ends its output with a newline, and trim strips it so the id holds only
        // Base64 characters.
        fileGroupBean.setFileId(Base64.encodeToString(PhoneInfoUtil.getUUID().getBytes(), Base64.DEFAULT).trim());
        fileGroupBean.setProductClassId(productBean.getProductClassID());
        fileGroupBean.setProductMainClassId(productBean.getMainClassId());
        fileGroupBean.setProductId(productBean.getProductID());
        fileGroupBean.setProductName(productBean.getProductCustomName());
        fileGroupBean.setProductOptionValue("光");
        fileGroupBean.setFileTotalQuantity(String.valueOf(photoSelectBean.getQuantity()));
        fileGroupBean.setFileTotalSize(new File(photoSelectBean.getPath()).length());
        fileGroupBean.setFileList(model.getPhotoSelectList());
        fileGroupList.add(fileGroupBean);

        // The stop button is hidden and the dialog cannot be cancelled, so it stays up until one
        // of the callbacks below dismisses it.
        final Dialog dialogUploadFile = new Dialog(mPreviewActivity, R.style.selectorDialog);
        dialogUploadFile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = LayoutInflater.from(mPreviewActivity).inflate(R.layout.alert_upload_file, null);
        dialogView.findViewById(R.id.btn_upload_stop).setVisibility(View.GONE);
        dialogUploadFile.setContentView(dialogView);
        dialogUploadFile.setCancelable(false);
        dialogUploadFile.show();

        // The upload needs the token, so the upload task is built and started only in the success
        // callback; on failure the dialog closes and the error message is shown.
        new GetRequestVerificationTokenAsyncTask(mPreviewActivity, new GetRequestVerificationTokenTaskComplete()
        {
            @Override
            public void onGetRequestVerificationTokenSuccess(String token)
            {
                PartyUploadHandlerAsyncTask partyUploadHandlerAsyncTask = new PartyUploadHandlerAsyncTask(mPreviewActivity, new UploadHandlerTackComplete()
                {
                    @Override
                    public void onUploadHandlerSuccess()
                    {
                        dialogUploadFile.dismiss();
                        // Party type 1 sets the first party flag in preferences, and any other
                        // type sets the second, before the activity closes.
                        if (mPreviewActivity.getPartyType().equals("1"))
                            PreferencesUtil.setGhParty1(mPreviewActivity, 1);
                        else
                            PreferencesUtil.setGhParty2(mPreviewActivity, 1);
                        Toast.makeText(mPreviewActivity, "相片上傳完成!", Toast.LENGTH_SHORT).show();
                        mPreviewActivity.finish();
                    }

                    @Override
                    public void onUploadHandlerStop() {}

                    @Override
                    public void onUploadHandlerFail(String msg)
                    {
                        dialogUploadFile.dismiss();
                        Toast.makeText(mPreviewActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // The member's public token is read from the local database, and the connection is
                // closed before the task starts.
                DB db = new DB(mPreviewActivity);
                db.open();
                partyUploadHandlerAsyncTask.setPublicToken(db.getMemberPublicToken());
                db.close();
                partyUploadHandlerAsyncTask.setFileGroupList(fileGroupList);
                partyUploadHandlerAsyncTask.setToken(token);
                partyUploadHandlerAsyncTask.setPartyName(mPreviewActivity.getPartyName());
                partyUploadHandlerAsyncTask.setDeliveryName(mPreviewActivity.getUserName());
                partyUploadHandlerAsyncTask.setDeliveryPhone(mPreviewActivity.getUserPhone());
                // The task gets the dialog's progress bars and info text so it can update them
                // during the upload.
                partyUploadHandlerAsyncTask.setmNumberProgressBar((NumberProgressBar) dialogView.findViewById(R.id.progress_upload_file));
                partyUploadHandlerAsyncTask.setmTextView((TextView) dialogView.findViewById(R.id.text_upload_info));
                partyUploadHandlerAsyncTask.setProgressUpload((ProgressBar) dialogView.findViewById(R.id.progress_upload));
                partyUploadHandlerAsyncTask.execute();
            }

            @Override
            public void onGetRequestVerificationTokenFail(String errorMsg)
            {
                dialogUploadFile.dismiss();
                Toast.makeText(mPreviewActivity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Linear scan that returns the first product whose class id matches, ignoring case by lowering
     * both sides; returns null when nothing matches or the list is empty.
     */
    private ProductBean getProductBean(ArrayList<ProductBean> productBeans, String ProductClassID)
    {
        ProductBean bean;

        for (int i = 0; i < productBeans.size(); i++)
        {
            bean = productBeans.get(i);

            if (bean.getProductClassID().toLowerCase().equals(ProductClassID.toLowerCase()))
            {
                return bean;
            }
        }

        return null;
    }

    public void addToShopping()
    {
        final ArrayList previewFragmentModels = new ArrayList<>();
        int SelectCount = 0;
        // A fragment whose presenter is still null adds no count and no model, so only fragments
        // that have a presenter reach the task.
        for (PreviewFragment previewFragment : mPreviewActivity.getFragmentList())
        {
            if (previewFragment.getmPreviewFragmentPresenter() != null)
            {
                SelectCount += previewFragment.getmPreviewFragmentPresenter().getmPreviewFragmentModel().getPhotoSelectList().size();
                previewFragmentModels.add(previewFragment.getmPreviewFragmentPresenter().getmPreviewFragmentModel());
            }
        }

        // When the selections across all fragments total zero, nothing is saved and the user is
        // asked to pick photos.
        if (SelectCount == 0)
        {
            Toast.makeText(mPreviewActivity, "尚未選擇照片喔!", Toast.LENGTH_SHORT).show();
            return;
        }

        new AlertDialog.Builder(mPreviewActivity)
                .setTitle("提示")
                .setMessage("影像生成尺寸會略有誤差(1~2mm)，重要圖文請勿貼邊避免裁切到，請您確實檢查每一張照片，若要重新確認，請按「編輯」，若您已確認完畢，請按「儲存」。")
                .setCancelable(false)
                .setPositiveButton("儲存", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The progress dialog is hidden in both callbacks, so it closes whether
                        // the task finishes or fails.
                        ProgressDialogUtil.showProgressDialog(mPreviewActivity);

                        new AddShoppingAsyncTack(mPreviewActivity, new AddShoppingTackComplete()
                        {
                            @Override
                            public void onAddShoppingTackFinish()
                            {
                                ProgressDialogUtil.hideProgressDialog();
                                // Success closes the preview with RESULT_OK; failure keeps it open
                                // so the user can save again.
                                toShoppingPage();
                            }

                            @Override
                            public void onAddShoppingTackFail()
                            {
                                ProgressDialogUtil.hideProgressDialog();
                                Toast.makeText(mPreviewActivity, "加入購物車失敗，請重新操作一次!", Toast.LENGTH_SHORT).show();
                            }
                        }, previewFragmentModels).execute();
                    }
                })
                .setNegativeButton("編輯", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .create().show();
    }

    public void toShoppingPage()
    {
        // RESULT_OK tells the starting activity that the cart was filled; the fade override
        // follows finish so the exit transition uses it.
        mPreviewActivity.setResult(Activity.RESULT_OK);
        mPreviewActivity.finish();
        mPreviewActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
