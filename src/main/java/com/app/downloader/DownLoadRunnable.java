/*
 * Runs on a worker thread to hand one URL to the system DownloadManager, then polls that
 * download's row and reports each status it sees to a Handler. run lowers the thread priority and
 * calls startDownload, which enqueues the request built by CreateRequest and then stays inside
 * queryDownloadProgress until the download succeeds, fails, or a query throws. Each message
 * carries a DownloadManager STATUS_* constant in what; running messages also carry an Integer
 * percentage in obj. The static getNetWorkType is separate from this path and maps the active
 * connection to one of the NETWORKTYPE constants.
 */
package com.app.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

public class DownLoadRunnable implements Runnable {

    /**
     * Return values of getNetWorkType; INVALID means there is no connected active network.
     */
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_MOBILE = 1;
    public static final int NETWORKTYPE_WIFI = 2;
    private String url;
    private Context mContext;
    /**
     * Receives every status message; it handles them on its own Looper's thread, so one bound to
     * the main looper can update UI directly.
     */
    private Handler handler;

    public DownLoadRunnable(Context context, String url, Handler handler) {
        super();
        mContext = context;
        this.url = url;
        this.handler = handler;
    }
    @Override
    public void run() {
        // Background priority keeps the polling loop from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);//background
        startDownload();
    }
    private long startDownload() {
        DownloadManager mDownloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that the polling query filters on; run ignores the value
        // startDownload returns.
        long requestId = mDownloadManager.enqueue(CreateRequest(url));
        // 执行到此处，下载已经开始。
        queryDownloadProgress(requestId, mDownloadManager);
        return requestId;
    }

    private void queryDownloadProgress(long requestId,
                                       DownloadManager mDownloadManager) {
        // Cleared only by STATUS_FAILED or STATUS_SUCCESSFUL; an exception leaves the loop through
        // break instead.
        boolean isGoing = true;
        DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
        myDownloadQuery.setFilterById(requestId);

        // Each pass runs a new query and closes its cursor, so each message reflects the latest
        // row; paused and pending statuses are re-sent on every pass while they last.
        while (isGoing) {
            try {
                Cursor myDownload = mDownloadManager.query(myDownloadQuery);
                // A null cursor or an empty result sends nothing, and the loop simply queries
                // again.
                if (myDownload != null && myDownload.moveToFirst()) {
                    int status = myDownload.getInt(myDownload
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_FAILED:
                            isGoing = false;
                            Message failmsg = handler.obtainMessage();
                            failmsg.what = DownloadManager.STATUS_FAILED;
                            handler.sendMessage(failmsg);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            Message pausemsg = handler.obtainMessage();
                            pausemsg.what = DownloadManager.STATUS_PAUSED;
                            handler.sendMessage(pausemsg);
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Message pendingmsg = handler.obtainMessage();
                            pendingmsg.what = DownloadManager.STATUS_PENDING;
                            handler.sendMessage(pendingmsg);
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int totalBytes = myDownload
                                    .getInt(myDownload
                                            .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int downloadBytes = myDownload
                                    .getInt(myDownload
                                            .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Truncates toward zero, for example 1,500 of 4,000 bytes gives 0.375
                            // * 100 = 37; while the total size is not yet a positive number, per
                            // stays 0 rather than dividing by it.
                            int per = totalBytes > 0 ? (int) (((float) downloadBytes / totalBytes) * 100) : 0;

                            Message runningMessage = handler.obtainMessage();
                            runningMessage.what = DownloadManager.STATUS_RUNNING;
                            // per is boxed to an Integer, so receivers must cast obj back.
                            runningMessage.obj = per;
                            handler.sendMessage(runningMessage);

                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            isGoing = false;
                            Message okmsg = handler.obtainMessage();
                            okmsg.what = DownloadManager.STATUS_SUCCESSFUL;
                            handler.sendMessage(okmsg);
                            break;
                        default:
                            // 未定义的状态：

                            break;
                    }
                }
                // Runs on every pass, including when moveToFirst found no row.
                if (myDownload != null) {
                    myDownload.close();
                }
            } catch (Exception e) {
                // Any exception ends polling for good, and the handler gets no failure message in
                // that case.
                e.printStackTrace();
                break;
            }
        }
    }

    private DownloadManager.Request CreateRequest(String url) {
        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(url));
        // 只在下载完成的时候显示通知
        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        //设置下载文件位置
        mRequest.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,  "myApp.apk");
        return mRequest;
    }

    /**
     * Looks only at the currently active network; one that exists but is not connected counts as
     * INVALID.
     */
    public static int getNetWorkType(Context context) {
        int mNetWorkType = NETWORKTYPE_INVALID;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            // Every connected type other than WIFI, such as ethernet, is reported as MOBILE.
            if (type.equalsIgnoreCase("WIFI")) {
                mNetWorkType = NETWORKTYPE_WIFI;
            } else {
                mNetWorkType = NETWORKTYPE_MOBILE;
            }
        }

        return mNetWorkType;
    }
}
