/*
 * A Button whose three constructors each set letter spacing to 0.08 em after the superclass
 * constructor, which replaces any letterSpacing given in XML attributes.
 */
package com.zenvavan.appphotoprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonLetterSpacing extends Button {

	public ButtonLetterSpacing(Context context) {
		super(context);
		setLetterSpacing(0.08f);
	}
	
	public ButtonLetterSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLetterSpacing(0.08f);
	}
	
	public ButtonLetterSpacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLetterSpacing(0.08f);
	}
	
}
