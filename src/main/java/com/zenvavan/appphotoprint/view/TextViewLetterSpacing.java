/*
 * A TextView whose three constructors each apply 0.08 em letter spacing after the superclass
 * constructor, so any letterSpacing from XML attributes is replaced.
 */
package com.zenvavan.appphotoprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewLetterSpacing extends TextView {

	public TextViewLetterSpacing(Context context) {
		super(context);
		setLetterSpacing(0.08f);
	}
	
	public TextViewLetterSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLetterSpacing(0.08f);
	}
	
	public TextViewLetterSpacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLetterSpacing(0.08f);
	}
	
}
