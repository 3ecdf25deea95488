// Stand-in for the AllPay mobile payment SDK (not served): the payment method a trade asks for.
package com.lanrifen.tw.mobilesdk;

public enum PAYMENTTYPE
{
	CREDIT
}
