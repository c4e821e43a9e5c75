package com.welvito.partjob.mlts.net.wiget

import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Rocks a view to and fro about its centre, in the screen plane (around the Z axis), once per
 * second; set repeatCount to keep it going.
 */
class ZAnimation : Animation() {
    private var centerX = 0f
    private var centerY = 0f

    init {
        duration = 1000
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2f
        centerY = height / 2f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // One full swing: 0 -> +15 -> 0 -> -15 -> 0 degrees.
        val degrees = (15 * Math.sin(interpolatedTime * 2 * Math.PI)).toFloat()
        t.matrix.setRotate(degrees, centerX, centerY)
    }
}
