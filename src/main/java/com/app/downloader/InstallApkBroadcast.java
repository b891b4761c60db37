/*
 * Reacts to the system's download-complete broadcast by looking up the finished download with the
 * id carried in the intent. Only when its status is successful does it launch the package
 * installer on the APK that DownLoadRunnable saved; other statuses are merely logged. The APK path
 * is rebuilt from the app's external Downloads directory and a fixed file name, not read from the
 * download row, so it must match the destination set in CreateRequest.
 */
package com.app.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class InstallApkBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Intents with any other action do no work at all.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // -1 is the fallback when the extra is absent; no row matches it, so nothing gets
            // installed.
            long myDownloadID=intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager mDownloadManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE) ;
            DownloadManager.Query query=new DownloadManager.Query();
            query.setFilterById(myDownloadID);
            Cursor cursor=mDownloadManager.query(query);
            int status=-1;
            Log.i("Unity", "install status***************************: " );
            if(cursor!=null&&cursor.moveToFirst()){
                // Only the first row is read, since the filter selects a single id.
                status=cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

                Log.i("Unity", "install status***************************: "+String.valueOf(status) );
                switch (status) {

                    case DownloadManager.STATUS_PAUSED:
                         // 下载暂停
                         break;
                    case DownloadManager.STATUS_PENDING:
                         // 下载延迟
                         break;
                    case DownloadManager.STATUS_RUNNING:
                         // 正在下载，不做任何事情
                     break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                         // 下载完成
                        install(context);
                         break;
                    case DownloadManager.STATUS_FAILED:
                     // 下载失败
                      break;

                }
        }
            // Closed whether or not a row was found.
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    private void install(Context context) {

        Intent installintent=new Intent();
        installintent.setAction(Intent.ACTION_VIEW);
        // Needed because a receiver's Context is not an Activity, and startActivity from a
        // non-Activity context throws without this flag.
        installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installintent.setDataAndType(
                 Uri.fromFile(new File(context.getExternalFilesDir(
                                 Environment.DIRECTORY_DOWNLOADS).getPath()
                                 + "/myApp.apk")),
                "application/vnd.android.package-archive");
        Log.i("Unity", "install: "+context.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS).getPath()+"/myApp.apk");
        context.startActivity(installintent);
    }

}
