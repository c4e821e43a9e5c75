package com.welvito.partjob.mlts.net.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager

/**
 * The phone's system version and device ids.
 */
object SystemUtil {

    /**
     * The system's API level, for example "28".
     */
    fun getSystemSDK(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    /**
     * The device id (IMEI) of the first SIM slot; "" without READ_PHONE_STATE or where the system
     * withholds it (API 29 and up).
     */
    fun getIMEI(context: Context): String {
        return deviceId(context, 0)
    }

    /**
     * The device id (IMEI) of the second SIM slot; "" as for getIMEI, and on a one-slot phone.
     */
    fun getIMEITwo(context: Context): String {
        return deviceId(context, 1)
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    private fun deviceId(context: Context, slot: Int): String {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return ""
        }
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> tm.getImei(slot)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> tm.getDeviceId(slot)
                slot == 0 -> tm.deviceId
                else -> null
            } ?: ""
        } catch (e: SecurityException) {
            ""
        } catch (e: RuntimeException) {
            ""
        }
    }
}
