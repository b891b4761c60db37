/*
 * Opens WebViewActivity on a given address and checks the whole visit. The page loads with
 * JavaScript on, and the progress bar follows the page and hides when it is done. Links open in
 * the same view, and the close button finishes the activity and tells the game through
 * UnityPlayer, whose stub logs under the tag Unity.
 */
package com.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.calvifen.snake.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageAndTellsTheGameOnClose() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URLPATH, "https://example.com/page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ProgressBar bar = activity.findViewById(R.id.myProgressBar);
        // The chrome client is called directly with 40 and then 100; only 100 hides the bar, as
        // INVISIBLE rather than GONE.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // The client loads the link itself, so it becomes this WebView's last loaded address.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/next");
        assertEquals("https://example.com/next", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.act_reward_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("UnitySendMessage Main.OnWebViewBackCallback(\"\")",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
