/*
 * Downloads a file to external storage while a non-cancelable horizontal progress dialog tracks
 * it, then asks the system to install the result as an APK. startUpload builds the dialog, takes
 * the save path and hands both to HTTPCaller; the listener sizes, advances and dismisses the
 * dialog, and its finish callback passes that same path to openAPK.
 */
package com.welvito.partjob.mlts.net.utils

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.ansen.http.net.HTTPCaller

import io.github.lizhangqu.coreprogress.ProgressUIListener

import java.io.File

class DownLoadApk(val mContext:Context) {
    private var progressDialog:ProgressDialog?=null

    var url:String ="https://download.example/novel-h5?appKey=YOUR_APP_KEY"


    fun startUpload(downloadUrl:String){

        progressDialog = ProgressDialog(mContext)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setMessage("正在下载新版本")
        // The dialog cannot be dismissed by the user; only onUIProgressFinish closes it.
        progressDialog?.setCancelable(false)

        val fileSavePath: String =getSaveFilePath(downloadUrl)

        HTTPCaller.getInstance().downloadFile(downloadUrl, fileSavePath, null, object : ProgressUIListener() {

            //UI界面开始进度显示
            override fun onUIProgressStart(totalBytes: Long) {
                // The maximum is in bytes so received byte counts map directly: 2,000,000 total
                // and 500,000 received shows a quarter-full bar.
                progressDialog?.max = totalBytes.toInt()
                progressDialog?.show()
            }

            //UI界面进度显示
            override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {
                progressDialog?.progress = numBytes.toInt()
            }

            //UI界面结束进度显示
            override fun onUIProgressFinish() {
                Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show()
                progressDialog?.dismiss()
                //OPEN APK
                openAPK(fileSavePath)
            }
        })
    }

    /**
     * 得到保存该文件的绝对路径。
     *
     * @param fileUrl 文件的下载地址。
     * @return 保存该文件的绝对路径。
     */
    fun getSaveFilePath(fileUrl: String): String {
        // External storage root plus a fixed subpath, so every download writes to the same file.
        return Environment.getExternalStorageDirectory().toString() + "/DownloadManagerUtil/xiaoshuo"
    }


    /**
     * 打开APK安装包
     * fileSavePath： apk文件的本地路径
     */
    private fun openAPK(fileSavePath:String) {
        val apkFile = File(fileSavePath)

        val uri: Uri
        val intent = Intent(Intent.ACTION_VIEW)
        // From Android N, file URIs handed to other apps are rejected, so a FileProvider content
        // URI with a read grant is used; its authority must match the manifest's provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.welvito.partjob.mlts.fileprovider", apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        mContext.startActivity(intent)
    }

}
