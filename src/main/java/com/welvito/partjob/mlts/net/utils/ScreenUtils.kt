/*
 * Caches the screen width, height and density taken from the first Context passed, and converts
 * between dp, sp and px, rounding to the nearest whole pixel. Each getter calls initScreen while
 * its value is still 0, and that call fills all three values at once. Nothing clears the cache, so
 * later calls keep the first values even after rotation. dip2px and sp2px read displayMetrics
 * fresh on every call instead of using the cache.
 */
package com.welvito.partjob.mlts.net.utils

import android.content.Context

/**
 * 类 说 明：屏幕 工具类
 */

object ScreenUtils {

    //屏幕宽度（像素）
    private var screenW = 0
    //屏幕高度（像素）
    private var screenH = 0

    //屏幕密度
    private var screenDensity = 0f

    //屏幕宽度，像素

    fun getScreenW(context: Context): Int {
        // 0 means "not read yet", and a real display never reports a width of 0.
        if (screenW == 0) {
            initScreen(context)
        }
        return screenW
    }

    //屏幕高度，像素

    fun getScreenH(context: Context): Int {
        if (screenH == 0) {
            initScreen(context)
        }
        return screenH
    }

    fun getScreenDensity(context: Context): Float {
        if (screenDensity == 0f) {
            initScreen(context)
        }
        return screenDensity
    }

    private fun initScreen(context: Context) {
        val dm = context.resources.displayMetrics
        screenW = dm.widthPixels
        screenH = dm.heightPixels
        screenDensity = dm.density
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = getScreenDensity(context)
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.625 gives 26.25 + 0.5
        // = 26.75, which becomes 26 px.
        return (dpValue * scale + 0.5f).toInt()
    }
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(context: Context, pxValue: Float): Int {

        val scale = getScreenDensity(context)
        // 100 px at density 2.625 gives 38.095 + 0.5 = 38.595, which becomes 38 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dip2px(context: Context, d: Double): Int {
        val scale = context.resources.displayMetrics.density
        return (d * scale + 0.5f).toInt()
    }

    fun sp2px(context: Context, spValue: Float): Int {
        // scaledDensity includes the user's font size setting, so the same sp value gives more
        // pixels when larger text is chosen.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

}
