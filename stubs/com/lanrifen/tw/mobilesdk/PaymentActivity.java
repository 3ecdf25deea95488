// Stand-in for the AllPay mobile payment SDK's payment screen (billing service, not served, not reachable here).
// It never takes a payment: it answers 6001 when no trade came with the "MobileSDK.Payment" extra and
// 6003 (unpaid, cancelled) otherwise, then closes.
package com.lanrifen.tw.mobilesdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PaymentActivity extends Activity
{
	private static final String EXTRA_PAYMENT = "MobileSDK.Payment";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CreateTrade trade = (CreateTrade) getIntent().getSerializableExtra(EXTRA_PAYMENT);
		Log.d("MobileSDK", "payment unavailable, unpaid: " + trade);
		setResult(trade == null ? 6001 : 6003);
		finish();
	}
}
