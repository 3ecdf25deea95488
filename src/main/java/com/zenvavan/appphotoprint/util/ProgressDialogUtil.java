/*
 * Shows and dismisses one untitled progress dialog, held in a static field that the whole app
 * shares.
 */
package com.zenvavan.appphotoprint.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenvavan.appphotoprint.R;

public class ProgressDialogUtil {
	
	/**
	 * Each show call overwrites this reference, so hideProgressDialog dismisses only the dialog
	 * shown most recently.
	 */
	private static ProgressDialog mProgressDialog = null;
	
	public static void showProgressDialog(Context context) {
        mProgressDialog = ProgressDialog.show(context, null, context.getResources().getString(R.string.wait));
    }

	/**
	 * Clearing the reference after dismissing makes a second call do nothing.
	 */
	public static void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
    }
	
	public static void showLinepayDialog(Context context) {
		mProgressDialog = ProgressDialog.show(context, null, "Linepay付款中...");
	}
}
