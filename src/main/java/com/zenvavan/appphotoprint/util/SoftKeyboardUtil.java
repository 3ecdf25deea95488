/*
 * Wraps InputMethodManager to check, toggle and hide the on-screen keyboard.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

	/**
	 * Returns exactly manager.isActive(), which reports whether some view is active in the input
	 * method, not whether the keyboard is visible.
	 */
	public static boolean sofrInputIsOpen(Context context)
	{
		boolean open = false;
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if( manager.isActive() )
		{
			open = true;
		}

		return open;
	}

	public static void showSoftInput(Context context) {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than shows: called while the keyboard is up, it hides it.
        m.toggleSoftInput( 0, InputMethodManager.HIDE_NOT_ALWAYS);
        
    }
	
	public static void hideSoftInput(Context context, View view) {
        InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window; its window token picks the window whose keyboard
        // is hidden.
        m.hideSoftInputFromWindow(view.getWindowToken(), 0);
	} 
}
