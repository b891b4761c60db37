/*
 * Drives every job of the plug-in once, as the game would, and prints what each gives back. The
 * jobs are a payment through the stub pay page, the network type, a web page visit and an APK
 * download through to the installer. Robolectric stands in for the device, and the test plays the
 * download service by setting the request's status. Game messages are read from the log that the
 * UnityPlayer stub writes, with a running index so each print shows only the new ones.
 */
package com.calvifen.snake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.webkit.WebView;

import com.app.downloader.DownLoadRunnable;
import com.app.web.WebViewActivity;
import com.calneza.pay.Pay;
import com.swiftfintech.pay.activity.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Does the game's part: calls each job of the plug-in on the input given with
 * -Durl=... -Dpay=ZFB|QQ|WX -Dtoken=..., Robolectric playing Android, and prints what comes back.
 * Run: mvn -q test -Dtest=UnityExample -Durl=... -Dpay=... -Dtoken=...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    private static final String SENT = "UnitySendMessage ";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index of the next unread log entry under the tag Unity. It only grows, so printGameMessages
     * never prints a message twice.
     */
    private int logsRead;

    /** Prints each message that has reached the Unity stand-in since the last call. */
    private void printGameMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        for (; logsRead < logs.size(); logsRead++) {
            // Only entries written by UnitySendMessage are messages to the game, and the prefix is
            // cut off before printing.
            if (logs.get(logsRead).msg.startsWith(SENT)) {
                System.out.println("  to the game: " + logs.get(logsRead).msg.substring(SENT.length()));
            }
        }
    }

    @Test
    public void run() throws InterruptedException {
        String url = System.getProperty("url", "https://example.com/app.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("launched MainActivity");

        Pay.getInstance().Init(main, System.getProperty("pay", "ZFB"), System.getProperty("token", "token-1"));
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        System.out.println("pay page opened: " + started.intent.getExtras());
        Activity page = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
        // The stub page finished in onCreate, so its result is already set and is passed back to
        // MainActivity as a device would pass it.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        System.out.println("pay answer: " + shadowOf(page).getResultIntent().getExtras()
                + ", toast: " + ShadowToast.getTextOfLatestToast());
        printGameMessages();

        // the device's network, as Robolectric gives it, lacks its type's name: give it
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getNetworkTypeName turns the type code into its name, such as TYPE_WIFI into WIFI.
        ReflectionHelpers.setField(network, "mTypeName", ConnectivityManager.getNetworkTypeName(network.getType()));
        System.out.println("network type: " + DownLoadRunnable.getNetWorkType(app) + " (2 wifi, 1 mobile, 0 none)");

        Intent web = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.URLPATH, url);
        WebViewActivity webActivity = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        System.out.println("web page loaded: "
                + shadowOf((WebView) webActivity.findViewById(R.id.webView)).getLastLoadedUrl());
        webActivity.findViewById(R.id.act_reward_back).performClick();
        System.out.println("close pressed, finishing: " + webActivity.isFinishing());
        printGameMessages();

        final SparseArray<String> names = new SparseArray<>();
        names.put(DownloadManager.STATUS_PENDING, "pending");
        names.put(DownloadManager.STATUS_PAUSED, "paused");
        names.put(DownloadManager.STATUS_RUNNING, "running");
        names.put(DownloadManager.STATUS_SUCCESSFUL, "successful");
        names.put(DownloadManager.STATUS_FAILED, "failed");
        // A one-element array, so the anonymous handler can change it. It holds the last printed
        // status, and a repeated status prints nothing.
        final String[] last = {""};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A report with a value prints, for example, as running 25%, so the wait below
                // matches only the prefix.
                String status = names.get(msg.what) + (msg.obj == null ? "" : " " + msg.obj + "%");
                if (!status.equals(last[0])) {
                    System.out.println("download: " + status);
                    last[0] = status;
                }
            }
        };
        // The runnable polls the service until it sees a final status, so it needs its own thread
        // while this one sets statuses and idles the looper.
        Thread thread = new Thread(new DownLoadRunnable(app, url, handler));
        thread.start();
        // the example plays the download service: running, then successful
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        while (downloads.getRequestCount() == 0) {
            Thread.sleep(5);
        }
        DownloadManager.Request request = downloads.getRequest(0);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        // The handler runs on the main looper, which moves only when idled here. This loop
        // therefore idles until the running report is printed, and only then moves the status on.
        while (!last[0].startsWith("running")) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // join has no time limit and returns once the runnable has seen SUCCESSFUL. The idle after
        // it delivers the messages still queued.
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // The completion broadcast, delivered by the idle above, is expected to have started the
        // installer on the downloaded file.
        Intent installer = shadowOf(app).getNextStartedActivity();
        System.out.println("installer: " + installer.getAction() + " " + installer.getData() + " " + installer.getType());
        printGameMessages();
    }
}
