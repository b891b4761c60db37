/*
 * Starts an H5 payment through PayPlugin and reports its outcome to the Unity object "Main". Init
 * stores the activity, pay type and token in the shared instance and sends the request straight
 * away. onPayCallback later reads that same stored activity and token.
 */
package com.calneza.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.unity3d.player.UnityPlayer;

public class Pay {
    Activity m_activity;
    private String m_payType;

    private String m_accessToken;
    
    /**
     * Eagerly created singleton, so every caller shares the fields set by the latest Init.
     */
    private static final Pay instance = new Pay();
    
    public static Pay getInstance() {
        return instance;
    }

    private Pay(){
    	
    }

    /**
     * A second Init overwrites the state of any payment still awaiting its callback.
     */
    public void Init(Activity activity, String payType, String accessToken) {
        m_activity = activity;
        m_payType = payType;
        m_accessToken = accessToken;

        this.startRequestPay();

    }

    private void startRequestPay() {
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(m_accessToken);

        // These checks are independent ifs. A type other than "ZFB", "QQ" or "WX" sends a message
        // with only the token set, and "WX" sets no scheme URI.
        if(m_payType.equals("ZFB")) {
            msg.setSchemeUri("payscheme://payResult:8888");
            msg.setTradeType(MainApplication.PAY_NEW_ZFB_WAP);        	
        }

        if(m_payType.equals("QQ")) {
            msg.setSchemeUri("payscheme://payResult:8888");
            msg.setTradeType(MainApplication.PAY_QQ_WAP);
        }
        
        if(m_payType.equals("WX")) {
            msg.setTradeType(MainApplication.PAY_WX_WAP);
        }
        
        PayPlugin.unifiedH5Pay(m_activity, msg);
    }

    /**
     * requestCode and resultCode are ignored. A missing intent, missing extras or any other code
     * sends nothing to Unity.
     */
    public void onPayCallback(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getExtras() != null) {
            String respCode = data.getExtras().getString("resultCode");

            // Tell Unity the result: the access token on success, an empty string when not paid
            if (!TextUtils.isEmpty(respCode)
                && respCode.equalsIgnoreCase("success")) {
                Toast.makeText(this.m_activity, "支付成功", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("Main", "OnPayCallback", m_accessToken);
            } else if (!TextUtils.isEmpty(respCode)
                       && respCode.equalsIgnoreCase("notpay")) {
                Toast.makeText(this.m_activity, "未支付", Toast.LENGTH_LONG).show();
                UnityPlayer.UnitySendMessage("Main", "OnPayCallback", "");
            }
        }

    }    
    
}
