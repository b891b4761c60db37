// Billing stand-in for the payment SDK's PayPlugin: it opens its own plain pay page
// (PayActivity), which always answers unpaid.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {

    public static final int REQUEST_PAY = 4321;

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(PayActivity.TOKEN_ID, msg.getTokenId());
        intent.putExtra(PayActivity.TRADE_TYPE, msg.getTradeType());
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
