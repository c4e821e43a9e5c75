package com.welvito.partjob.mlts.zxing.activity

import android.graphics.Bitmap
import android.graphics.Canvas

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QR codes as bitmaps, with zxing.
 */
object CodeUtils {

    /**
     * A w x h QR code of text, black on white, with logo (if any) drawn in the middle at a fifth of
     * the width; the high error correction keeps it readable under the logo. null for empty text
     * or text that does not fit in a QR code.
     */
    fun createImage(text: String?, w: Int, h: Int, logo: Bitmap?): Bitmap? {
        if (text.isNullOrEmpty() || w <= 0 || h <= 0) {
            return null
        }
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        val matrix = try {
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            for (x in 0 until w) {
                pixels[y * w + x] = if (matrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        if (logo != null && logo.width > 0 && logo.height > 0) {
            val scale = w / 5f / logo.width
            val canvas = Canvas(bitmap)
            canvas.scale(scale, scale, w / 2f, h / 2f)
            canvas.drawBitmap(logo, (w - logo.width) / 2f, (h - logo.height) / 2f, null)
        }
        return bitmap
    }
}
