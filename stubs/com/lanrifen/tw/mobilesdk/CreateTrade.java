// Stand-in for the AllPay mobile payment SDK (not served): the trade an app hands to PaymentActivity
// as the "MobileSDK.Payment" extra.
package com.lanrifen.tw.mobilesdk;

import java.io.Serializable;

public class CreateTrade implements Serializable
{
	final String merchantId, appCode, tradeNo, tradeDate, tradeDesc, itemName, environment;
	final Integer totalAmount;
	final PAYMENTTYPE paymentType;

	public CreateTrade(String merchantId, String appCode, String tradeNo, String tradeDate, Integer totalAmount,
			String tradeDesc, String itemName, PAYMENTTYPE paymentType, String environment)
	{
		this.merchantId = merchantId;
		this.appCode = appCode;
		this.tradeNo = tradeNo;
		this.tradeDate = tradeDate;
		this.totalAmount = totalAmount;
		this.tradeDesc = tradeDesc;
		this.itemName = itemName;
		this.paymentType = paymentType;
		this.environment = environment;
	}

	public String toString()
	{
		return merchantId + "/" + appCode + " " + tradeNo + " " + tradeDate + " " + itemName + " " + tradeDesc
				+ " " + totalAmount + " " + paymentType + " (" + environment + ")";
	}
}
