package com.welvito.partjob.mlts.zxing

import android.content.Context

/**
 * Unit conversion for the QR code screen.
 */
object DisplayUtil {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
