// A stand-in written for this project: the DuoYou ad and game-task wall is not rebuilt. Each call
// only says on screen (a Toast) which wall it would open, for which user.
package com.duoyou.task.openapi;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    /** The ad and game list; type 0 lists all. */
    public void jumpAdList(Context context, String userId, int type) {
        show(context, "任务墙：广告列表 type=" + type + "，用户 " + userId);
    }

    public void jumpAdDetail(Context context, String userId, String advertId) {
        show(context, "任务墙：广告详情 advertId=" + advertId + "，用户 " + userId);
    }

    /** The user's own tasks on the wall. */
    public void jumpMine(Context context, String userId) {
        show(context, "任务墙：我的任务，用户 " + userId);
    }

    private static void show(Context context, String text) {
        Log.i("DyAdApi", text);
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
