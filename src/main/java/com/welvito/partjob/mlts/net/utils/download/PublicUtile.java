package com.welvito.partjob.mlts.net.utils.download;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded update APK is kept: the app's external files folder, under TestApkName,
 * the same file HomePresenter downloads the update to.
 */
public class PublicUtile {
    public static String TestApkName = "xmkp.apk";

    /**
     * The folder of the downloaded APK, ending with a separator.
     */
    public static String getApkDownPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
