/*
 * Tests DownLoadRunnable on the test thread against a scripted download service and records what
 * its handler receives. The download helper puts a fake manager behind a wrapped context and runs
 * the runnable to its end. It then idles the main looper, so the queued messages reach the
 * recording handler in order. Each scripted row answers one status query, so a row list fixes how
 * many polls a run makes before it stops.
 */
package com.app.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadRunnableTest {

    /** A download service whose query answers the given rows (status, total, so far), one a call. */
    private static class RowsDownloadManager extends DownloadManager {
        /**
         * Rows are used front first, one per query. A query after the last row gets null from poll
         * and fails on row[0], so every scripted run must end on a status that stops the runnable.
         */
        final Deque<int[]> rows = new ArrayDeque<>();
        Request request;

        RowsDownloadManager(Context context, int[]... rows) {
            super(context);
            this.rows.addAll(Arrays.asList(rows));
        }

        @Override
        public long enqueue(Request request) {
            this.request = request;
            // The id is fixed, and query ignores its Query argument, so the id and filter that the
            // runnable asks about never change the answer.
            return 7;
        }

        @Override
        public Cursor query(Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_STATUS,
                    COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR});
            int[] row = rows.poll();
            cursor.addRow(new Object[] {row[0], row[1], row[2]});
            return cursor;
        }
    }

    /**
     * Each entry is a message's what code, followed by ':' and obj when obj is set.
     */
    private final List<String> reports = new ArrayList<>();

    private RowsDownloadManager download(int[]... rows) {
        Context app = RuntimeEnvironment.getApplication();
        final RowsDownloadManager manager = new RowsDownloadManager(app, rows);
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only the download service is swapped; every other service, connectivity
                // included, comes from the test application.
                return DOWNLOAD_SERVICE.equals(name) ? manager : super.getSystemService(name);
            }
        };
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.what + (msg.obj == null ? "" : ":" + msg.obj));
            }
        };
        // run() is called directly, so the whole polling loop ends on this thread first. Messages
        // sent during it wait in the main looper's queue until idle() delivers them.
        new DownLoadRunnable(context, "https://example.com/app.apk", handler).run();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @Test
    public void reportsTheStatusesAndPercentUntilSuccess() {
        RowsDownloadManager manager = download(
                new int[] {DownloadManager.STATUS_PENDING, 0, 0},
                new int[] {DownloadManager.STATUS_PAUSED, 0, 0},
                new int[] {DownloadManager.STATUS_RUNNING, 200, 50},
                new int[] {DownloadManager.STATUS_SUCCESSFUL, 200, 200});

        // A RUNNING row with 50 of 200 bytes is reported as 25. The PENDING, PAUSED and SUCCESSFUL
        // reports carry no value.
        assertEquals(Arrays.asList(DownloadManager.STATUS_PENDING + "", DownloadManager.STATUS_PAUSED + "",
                DownloadManager.STATUS_RUNNING + ":25", DownloadManager.STATUS_SUCCESSFUL + ""), reports);
        assertEquals("https://example.com/app.apk", shadowOf(manager.request).getUri().toString());
    }

    @Test
    public void aFailedDownloadEndsTheRun() {
        RowsDownloadManager manager = download(new int[] {DownloadManager.STATUS_FAILED, 0, 0},
                new int[] {DownloadManager.STATUS_SUCCESSFUL, 0, 0});

        assertEquals(Arrays.asList(DownloadManager.STATUS_FAILED + ""), reports);
        // One unread row means the runnable stopped querying right after FAILED and never saw the
        // SUCCESSFUL row.
        assertEquals(1, manager.rows.size());
    }

    @Test
    public void tellsTheNetworkType() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Each network gets its type name as well as its type code, set by reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        assertEquals(DownLoadRunnable.NETWORKTYPE_WIFI, DownLoadRunnable.getNetWorkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        assertEquals(DownLoadRunnable.NETWORKTYPE_MOBILE, DownLoadRunnable.getNetWorkType(app));
        // With no active network the check gives NETWORKTYPE_INVALID.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(DownLoadRunnable.NETWORKTYPE_INVALID, DownLoadRunnable.getNetWorkType(app));
    }
}
