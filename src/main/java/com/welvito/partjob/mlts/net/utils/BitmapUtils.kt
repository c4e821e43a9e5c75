package com.welvito.partjob.mlts.net.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Prepares task photos for upload.
 */
object BitmapUtils {
    /** The longest side, in pixels, that an uploaded photo keeps. */
    private const val MAX_SIDE = 1280

    /**
     * Saves file's image back into file scaled down to at most MAX_SIDE pixels on its longest side
     * (PNG stays PNG, anything else becomes JPEG). Smaller images, files that are no image and files
     * that cannot be written stay as they are.
     */
    fun saveImage(file: File) {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, bounds)
        val longest = Math.max(bounds.outWidth, bounds.outHeight)
        if (longest <= MAX_SIDE) {
            return
        }
        // Decoding at a power-of-two sample first keeps a large photo's memory use small.
        val options = BitmapFactory.Options()
        options.inSampleSize = 1
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize = Math.max(1, options.inSampleSize) * 2
        }
        val bitmap = BitmapFactory.decodeFile(file.path, options) ?: return
        val scale = MAX_SIDE.toFloat() / Math.max(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.width * scale), Math.round(bitmap.height * scale), true)
        } else {
            bitmap
        }
        val format = if (bounds.outMimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        val bytes = ByteArrayOutputStream()
        scaled.compress(format, 85, bytes)
        try {
            file.writeBytes(bytes.toByteArray())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
