package com.welvito.partjob.mlts.net.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The installed app's version.
 */
object ObtainVersion {

    /**
     * The versionName of this package, or "" when there is no context or no name.
     */
    fun getVersionName(context: Context?): String {
        if (context == null) {
            return ""
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
