/*
 * Shows a two-button alert dialog and forwards its OK, cancel and back-key events to a
 * caller-supplied OnDialogComplete, which may be null.
 */
package com.zenvavan.appphotoprint.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogUtil {

    public boolean cancelButtonGone = false;

    /**
     * Callback for showBaseDialog, which calls onOkClick, onCancelClick and onBackPressed but
     * never onDialogStart.
     */
    public interface OnDialogComplete{

        public void onOkClick();

        public void onCancelClick();

        public void onBackPressed();

        public void onDialogStart(Dialog dialog);

    }

    /**
     * Agree and disagree callback pair; nothing in this class invokes it.
     */
    public interface OnAuthDialogComplete{

        public void onAgreeClick();

        public void onDisagreeClick();

    }

    public static void showBaseDialog(Context context, String title, String message, String btnOK, OnDialogComplete onDialogComplete){

        // context must be an Activity or the cast throws. Once the activity is finishing, nothing
        // is shown and no callback ever fires.
        if(((Activity) context).isFinishing()){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(btnOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(onDialogComplete != null ){
                    onDialogComplete.onOkClick();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if(onDialogComplete != null ){
                    onDialogComplete.onCancelClick();
                }
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if(onDialogComplete != null ){
                        onDialogComplete.onBackPressed();
                    }
                }
                // Returning true consumes every key event, so back never closes the dialog by
                // itself and closing is left to onBackPressed. The listener receives both the down
                // and the up event of a key; only the up event reaches onBackPressed, once a press.
                return true;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
