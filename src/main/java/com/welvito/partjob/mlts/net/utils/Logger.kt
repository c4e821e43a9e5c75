package com.welvito.partjob.mlts.net.utils

import android.util.Log

/**
 * The app's debug log.
 */
object Logger {

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
