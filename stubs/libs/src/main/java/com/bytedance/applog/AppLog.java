// A stand-in written for this project: ByteDance AppLog analytics is not rebuilt. It keeps what it
// is given and sends nothing.
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    /** The config of the last init, or null before any. */
    public static volatile InitConfig config;
    /** Whether init ran with autoStart, as the real SDK then starts reporting. */
    public static volatile boolean started;
    /** The class name of the page last resumed, or null after it paused. */
    public static volatile String resumedPage;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        started = initConfig.isAutoStart();
    }

    public static void onResume(Context context) {
        resumedPage = context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }
}
