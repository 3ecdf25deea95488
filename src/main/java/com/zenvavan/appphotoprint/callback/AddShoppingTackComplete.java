/*
 * Reports finish or failure; unlike most callbacks here, failure carries no message.
 */
package com.zenvavan.appphotoprint.callback;

public interface AddShoppingTackComplete {

	public void onAddShoppingTackFinish();
	public void onAddShoppingTackFail();
}
