/*
 * Handles DownloadManager broadcasts: when a download completes, it resolves the finished file's
 * Uri from the broadcast's download id and logs it, or logs an error if none exists; when its
 * notification is clicked, it opens the system downloads list.
 */
package com.welvito.partjob.mlts.net.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {   //下载完成
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Plain concatenation adds no separator between directory and file name.
            String apkFilePath = PublicUtile.getApkDownPath(context) + PublicUtile.TestApkName;
            //安装apk
            installApk(context, downloadApkId,apkFilePath);
        }else if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {   //下载中点击通知栏事件
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Receiver contexts have no activity task, so launching needs FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private static void installApk(Context context, long downloadApkId, String apkFilePath){
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // Null when the id, such as the -1 default, names no successful download.
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);
        if (downloadFileUri != null) {
            Log.e("DownloadManager",downloadFileUri.toString());

        } else {
            Log.e("DownloadManager","download error");
        }
    }
}
