/*
 * Defines seven distinct consecutive int constants, 100 through 106. A new one must not reuse a
 * value, or results become ambiguous.
 */
package com.zenvavan.appphotoprint.callback;

public class ActivityRequestCode {

	public static final int LOGIN_REQUEST_CODE = 100;
	public static final int ALBUM_REQUEST_CODE=101;
	public static final int PREVIEW_REQUEST_CODE=102;
	public static final int SC_REQUEST_CODE=103;
	public static final int MEMBER_REQUEST_CODE=104;
	public static final int MEMBER_REGISTER_SUCCESS_REQUEST_CODE=105;
	public static final int PAYMENT=106;
}
