package com.welvito.partjob.mlts.net.utils.circle_viewpage

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.welvito.partjob.mlts.net.utils.circle_viewpage.holder.HolderCreator
import com.welvito.partjob.mlts.net.utils.circle_viewpage.holder.ViewHolder

/**
 * A looping pager of pages of type T. Each page is built by a holder from the creator given to
 * setPages. With more than one page it moves on by itself every interval ms, pausing while
 * touched, and a row of dots at the bottom shows the current page.
 */
class CircleViewPager<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /** A page tap reports the page's position in the list given to setPages. */
    fun interface OnPageClickListener {
        fun onPageClick(position: Int)
    }

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var pages: List<T> = ArrayList()
    private var holderCreator: HolderCreator<out ViewHolder<T>>? = null
    private var onPageClickListener: OnPageClickListener? = null
    private var showIndicator = true
    private var interval = 3000
    private var running = false

    private val autoTask = object : Runnable {
        override fun run() {
            viewPager.currentItem = viewPager.currentItem + 1
            postDelayed(this, interval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.orientation = LinearLayout.HORIZONTAL
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        params.bottomMargin = dp(6)
        addView(indicator, params)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectDot(realPosition(position))
            }
        })
    }

    fun isShowIndicator(show: Boolean): CircleViewPager<T> {
        showIndicator = show
        indicator.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun setInterval(ms: Int): CircleViewPager<T> {
        interval = ms
        return this
    }

    fun setOnPageClickListener(listener: OnPageClickListener): CircleViewPager<T> {
        onPageClickListener = listener
        return this
    }

    /**
     * Shows list from its first page and starts the auto-advance when there is more than one page.
     */
    fun setPages(list: List<T>, creator: HolderCreator<out ViewHolder<T>>): CircleViewPager<T> {
        stopLoop()
        pages = ArrayList(list)
        holderCreator = creator
        viewPager.adapter = CircleAdapter()
        // Starting in the middle of the long virtual row lets the user swipe both ways.
        viewPager.setCurrentItem(if (pages.size > 1) pages.size * LOOPS / 2 else 0, false)
        indicator.removeAllViews()
        for (i in pages.indices) {
            val dot = View(context)
            val params = LinearLayout.LayoutParams(dp(6), dp(6))
            params.leftMargin = dp(3)
            params.rightMargin = dp(3)
            indicator.addView(dot, params)
        }
        indicator.visibility = if (showIndicator && pages.size > 1) View.VISIBLE else View.GONE
        selectDot(realPosition(viewPager.currentItem))
        startLoop()
        return this
    }

    private fun realPosition(position: Int): Int = if (pages.isEmpty()) 0 else position % pages.size

    private fun selectDot(selected: Int) {
        for (i in 0 until indicator.childCount) {
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            // White for the current page, half-transparent white for the others.
            dot.setColor(if (i == selected) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            indicator.getChildAt(i).background = dot
        }
    }

    private fun startLoop() {
        if (!running && pages.size > 1 && interval > 0) {
            running = true
            postDelayed(autoTask, interval.toLong())
        }
    }

    private fun stopLoop() {
        running = false
        removeCallbacks(autoTask)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> stopLoop()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> startLoop()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    private inner class CircleAdapter : PagerAdapter() {
        override fun getCount(): Int = if (pages.size > 1) pages.size * LOOPS else pages.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val real = realPosition(position)
            val holder = holderCreator!!.createViewHolder()
            val view = holder.createView(context)
            holder.onBind(context, pages[real])
            view.setOnClickListener { onPageClickListener?.onPageClick(real) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        /** How many times the list repeats in the pager's virtual row. */
        private const val LOOPS = 300
    }
}
