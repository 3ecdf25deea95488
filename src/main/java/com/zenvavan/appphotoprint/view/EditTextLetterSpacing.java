/*
 * An EditText whose three constructors each set letter spacing to 0.08 em once the superclass
 * constructor has run, overriding any letterSpacing taken from XML attributes.
 */
package com.zenvavan.appphotoprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextLetterSpacing extends EditText {

	public EditTextLetterSpacing(Context context) {
		super(context);
		setLetterSpacing(0.08f);
	}
	
	public EditTextLetterSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLetterSpacing(0.08f);
	}
	
	public EditTextLetterSpacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLetterSpacing(0.08f);
	}
	
}
