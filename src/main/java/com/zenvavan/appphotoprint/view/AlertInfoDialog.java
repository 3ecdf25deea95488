/*
 * Builds a dialog from the alert_info layout with a title, a message, and OK and Cancel buttons,
 * all hidden at first. Callers reveal each part by setting it: a non-null title or message shows
 * its view and a null one hides it, while setting a button's listener also shows that button.
 * Touches outside the window do not cancel it.
 */
package com.zenvavan.appphotoprint.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvavan.appphotoprint.R;

public class AlertInfoDialog extends Dialog {

	private TextView textTitle;
	private TextView textMessage;
	private Button btnOk;
	private Button btnCancel;
	
	public AlertInfoDialog(Context context, int theme) {
		super(context, theme);
		// Has to run before setContentView in init, because window features cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init(context);
	}
	
	private void init(Context context) {
		View rootView = LayoutInflater.from(context).inflate(R.layout.alert_info, null);

		textTitle = (TextView)rootView.findViewById(R.id.text_title);
		textTitle.setVisibility(View.GONE);
		
		textMessage = (TextView)rootView.findViewById(R.id.text_message);
		textMessage.setVisibility(View.GONE);
		
        btnOk = (Button)rootView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.GONE);
        
        btnCancel = (Button)rootView.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        
        setContentView(rootView);
        this.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Overloads rather than overrides Dialog.setTitle(CharSequence), so only String arguments
	 * reach this view; an empty string still shows it.
	 */
	public void setTitle(String title) {
		if(title != null) {
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(title);
		}
		else {
			textTitle.setVisibility(View.GONE);
		}
	}
	
	public void setMessage(String message) {
		if(message != null) {
			textMessage.setVisibility(View.VISIBLE);
			textMessage.setText(message);
		}
		else {
			textMessage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Nothing here dismisses the dialog on click, so the listener has to close it if needed.
	 */
	public void setBtnOkClickListener(String title, View.OnClickListener listener) {
		btnOk.setText(title);
		btnOk.setOnClickListener(listener);
		btnOk.setVisibility(View.VISIBLE);
	}
	
	public void setBtnCancelClickListener(String title, View.OnClickListener listener) {
		btnCancel.setText(title);
		btnCancel.setOnClickListener(listener);
		btnCancel.setVisibility(View.VISIBLE);
	}
	
}
