package com.welvito.partjob.mlts.net.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File
import java.io.IOException

/**
 * Downloads the image at url into the phone's public Pictures folder as fileName + suffix, then
 * has the media scanner add it to the gallery. Run it on a worker thread: it blocks, and
 * callBack is called on that thread. If the system property download.base.url is set, it replaces
 * the URL's scheme, host and port.
 */
class DownLoadImageService(
    private val context: Context,
    private val url: String,
    private val fileName: String,
    private val suffix: String,
    private val callBack: ImageDownLoadCallBack
) : Runnable {

    interface ImageDownLoadCallBack {
        fun onDownLoadSuccess(file: File?)

        fun onDownLoadSuccess(bitmap: Bitmap?)

        fun onDownLoadFailed()
    }

    override fun run() {
        try {
            val base = System.getProperty("download.base.url")?.takeIf { it.isNotEmpty() }?.let { HttpUrl.get(it) }
            val to = HttpUrl.get(url).let { if (base == null) it else it.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build() }
            val request = Request.Builder().url(to).build()
            OkHttpClient().newCall(request).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    callBack.onDownLoadFailed()
                    return
                }
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, fileName + suffix)
                file.outputStream().use { out -> body.byteStream().copyTo(out) }
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
                callBack.onDownLoadSuccess(file)
            }
        } catch (e: IOException) {
            callBack.onDownLoadFailed()
        } catch (e: IllegalArgumentException) {
            // Not a valid http(s) URL.
            callBack.onDownLoadFailed()
        }
    }
}
