package com.welvito.partjob.mlts.net.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.util.Locale

/**
 * Size and clearing of the app's caches: its cache folder and, while external storage is mounted,
 * its external cache folder.
 */
object CacheDataManager {

    /**
     * The total size of both caches as text, for example "0.0Byte", "12.3KB" or "1.2MB".
     */
    fun getTotalCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += folderSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

    /**
     * Deletes everything inside both caches; the folders themselves stay.
     */
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteContents(context.externalCacheDir)
        }
    }

    private fun folderSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0
        }
        if (!file.isDirectory) {
            return file.length()
        }
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            if (it.isDirectory) {
                deleteContents(it)
            }
            it.delete()
        }
    }

    private fun formatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) {
            return "${size}Byte"
        }
        val mb = kb / 1024
        if (mb < 1) {
            return String.format(Locale.US, "%.1fKB", kb)
        }
        val gb = mb / 1024
        if (gb < 1) {
            return String.format(Locale.US, "%.1fMB", mb)
        }
        return String.format(Locale.US, "%.1fGB", gb)
    }
}
