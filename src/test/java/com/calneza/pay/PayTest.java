/*
 * Checks the pay flow from the game's side. Pay.Init opens the pay page for a result, and the
 * answer comes back through MainActivity.onActivityResult as a toast and a message to the game.
 * Each test gets a fresh MainActivity. Answers are fed with receiveResult on the intent that
 * started the page, so the request code matches the one Pay used.
 */
package com.calneza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvifen.snake.MainActivity;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private MainActivity main;

    @Before
    public void launchGame() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private IntentForResult pay(String payType, String token) {
        // Init is expected to start the page at once, so the next activity started for a result is
        // the pay page.
        Pay.getInstance().Init(main, payType, token);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private void answer(IntentForResult started, Intent data) {
        // The result code is always RESULT_OK, so the outcome is carried only by the resultCode
        // extra in data.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void initOpensThePayPageWithTheTokenAndTradeType() {
        String[][] types = {{"ZFB", MainApplication.PAY_NEW_ZFB_WAP},
                {"QQ", MainApplication.PAY_QQ_WAP}, {"WX", MainApplication.PAY_WX_WAP}};
        for (String[] type : types) {
            IntentForResult started = pay(type[0], "token-" + type[0]);
            assertEquals(PayActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals("token-" + type[0], started.intent.getStringExtra(PayActivity.TOKEN_ID));
            assertEquals(type[1], started.intent.getStringExtra(PayActivity.TRADE_TYPE));
        }
    }

    @Test
    public void thePayPagesUnpaidAnswerReachesTheGameAsEmpty() {
        IntentForResult started = pay("ZFB", "token-1");
        Activity page = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // The page's own result, here the stub's notpay answer, is handed back unchanged.
        shadowOf(main).receiveResult(started.intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertEquals("UnitySendMessage Main.OnPayCallback(\"\")",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void aPaidAnswerSendsTheToken() {
        answer(pay("WX", "token-2"), new Intent().putExtra("resultCode", "success"));

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("UnitySendMessage Main.OnPayCallback(\"token-2\")",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }

    @Test
    public void noAnswerShowsAndSendsNothing() {
        // Both a missing data intent and an empty resultCode must be ignored silently: no toast
        // and no message to the game.
        answer(pay("QQ", "token-3"), null);
        answer(pay("QQ", "token-3"), new Intent().putExtra("resultCode", ""));

        assertNull(ShadowToast.getLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());
    }
}
