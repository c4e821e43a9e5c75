package com.welvito.partjob.mlts.net.wiget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A full-width popup that takes its content from initView. The content is built on the first
 * show, after the subclass is fully constructed. A tap outside closes it.
 */
abstract class SelectPicPopupWindow(val activity: Activity) : PopupWindow(activity) {

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // Half-transparent black behind the content, so the screen under it stays visible.
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
    }

    abstract fun initView(): View

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (contentView == null) {
            contentView = initView()
        }
        super.showAtLocation(parent, gravity, x, y)
    }
}
