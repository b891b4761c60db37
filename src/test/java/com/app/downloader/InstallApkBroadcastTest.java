/*
 * Checks what follows when the download service announces a finished download that
 * DownLoadRunnable started. A successful one must open the package installer on the downloaded
 * file, and a failed one must open nothing. Robolectric's download manager shadow records the
 * request, and the test sets its status. A completion broadcast carrying the request's id then
 * triggers the handling.
 */
package com.app.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class InstallApkBroadcastTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    /** Runs a download that ends with the given status, then announces its completion. */
    private DownloadManager.Request completeDownload(int status) throws InterruptedException {
        // The runnable keeps polling until it sees a final status, so it runs on its own thread
        // while this thread plays the service. Its handler has no handleMessage, so progress
        // messages are dropped.
        Thread thread = new Thread(new DownLoadRunnable(app, "https://example.com/app.apk",
                new Handler(Looper.getMainLooper())));
        thread.start();
        ShadowDownloadManager downloads = shadowOf(manager);
        while (downloads.getRequestCount() == 0) {
            Thread.sleep(5);
        }
        DownloadManager.Request request = downloads.getRequest(0);
        // The final status set here is what ends the runnable's polling, and join's five-second
        // cap keeps the test from waiting forever.
        shadowOf(request).setStatus(status);
        thread.join(5000);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        // Idling delivers the broadcast on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    @Test
    public void aSuccessfulDownloadOpensTheInstallerOnItsFile() throws InterruptedException {
        DownloadManager.Request request = completeDownload(DownloadManager.STATUS_SUCCESSFUL);

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(shadowOf(request).getDestination(), installer.getData());
    }

    @Test
    public void aFailedDownloadOpensNothing() throws InterruptedException {
        completeDownload(DownloadManager.STATUS_FAILED);

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
