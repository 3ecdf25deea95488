/*
 * Extends the letter-spaced TextView by loading the Multicolore font from the app assets in every
 * constructor. It is set after super runs, so it takes priority over any typeface or fontFamily
 * from XML.
 */
package com.zenvavan.appphotoprint.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextViewWithFont extends TextViewLetterSpacing {

	public TextViewWithFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each construction reads the asset again; no Typeface is kept between instances.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Multicolore.otf");
		this.setTypeface(typeface);
	}

	public TextViewWithFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Multicolore.otf");
		this.setTypeface(typeface);
	}
	
	public TextViewWithFont(Context context) {
		super(context);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Multicolore.otf");
		this.setTypeface(typeface);
	}
	
}
