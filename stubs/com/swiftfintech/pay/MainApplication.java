// Stand-in for the payment SDK's MainApplication: the trade types that Pay asks for.
package com.swiftfintech.pay;

public class MainApplication {

    public static final String PAY_NEW_ZFB_WAP = "zfb.wap";
    public static final String PAY_QQ_WAP = "qq.wap";
    public static final String PAY_WX_WAP = "wx.wap";
}
