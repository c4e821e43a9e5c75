package com.welvito.partjob.mlts.net.wiget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView with one compound drawable, such as the icon above a bottom tab's label, that can be
 * swapped in code with setDrawable.
 */
class DrawableTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * Puts drawable where the current one is (on top when there is none), at the current one's
     * size, or else at its own size.
     */
    fun setDrawable(drawable: Drawable) {
        val drawables = compoundDrawables
        var side = drawables.indexOfFirst { it != null }
        if (side < 0) {
            side = 1
        }
        val old = drawables[side]
        if (old != null && !old.bounds.isEmpty) {
            drawable.bounds = old.bounds
        } else {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
        drawables[side] = drawable
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
    }
}
