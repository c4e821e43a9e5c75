// A stand-in written for this project: JPush push messaging is not rebuilt; nothing registers.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    /** No device is registered, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
