/*
 * Game activity that passes every activity result, whatever its request code, to the Pay singleton
 * after the base handling.
 */
package com.calvifen.snake;

import android.content.Intent;

import com.calneza.pay.Pay;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Pay.getInstance().onPayCallback(requestCode, resultCode, data);
    }
}
