// Stand-in for the payment SDK's H5 pay page: no payment is made here, so it answers
// unpaid ("resultCode" = "notpay") to the activity that opened it, and finishes.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    public static final String TOKEN_ID = "tokenId";
    public static final String TRADE_TYPE = "tradeType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("resultCode", "notpay"));
        finish();
    }
}
