// A stand-in written for this project: AppLog's conversion events are not sent; the last one is kept.
package com.bytedance.applog;

public final class GameReportHelper {
    /** The method and outcome of the last register event, or null before any. */
    public static volatile String registerMethod;
    public static volatile boolean registerSuccess;

    public static void onEventRegister(String method, boolean isSuccess) {
        registerMethod = method;
        registerSuccess = isSuccess;
    }
}
