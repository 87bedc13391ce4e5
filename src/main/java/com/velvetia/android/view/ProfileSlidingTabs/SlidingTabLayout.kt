/*
 * Builds one tab view per page of a ViewPager inside a full-width TabStrip and keeps the strip's
 * underline on the selected page. setViewPager does the work. It inflates each tab from the layout
 * given to setCustomTabView, titles it from the adapter and makes a tap select the tab's page. It
 * then registers a page listener that moves the underline and forwards every event to the listener
 * given to setOnPageChangeListener. setCustomTabView and setDistributeEvenly must be called before
 * setViewPager, because they are read only while the tabs are built. The forwarding listener reads
 * its field at each event, so it can be set at any time.
 */
package com.velvetia.android.view.ProfileSlidingTabs

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's page titles, with a
 * line under the selected one. A tap on a tab selects its page.
 */
class SlidingTabLayout(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    /** Gives the colour of the line under the tab at a position. */
    interface TabColorizer {
        fun getIndicatorColor(position: Int): Int
    }

    private val strip = TabStrip(context)
    /**
     * This stays 0 until setCustomTabView is called, and there is no layout to inflate with 0, so
     * a layout must be set before setViewPager.
     */
    private var tabViewLayoutId = 0
    private var tabViewTextViewId = 0
    private var distributeEvenly = false
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        // Stretches the strip to the scroll view's width, so evenly distributed tabs have the
        // whole width to share when their natural widths add up to less.
        isFillViewport = true
        addView(strip, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    fun setDistributeEvenly(distributeEvenly: Boolean) {
        this.distributeEvenly = distributeEvenly
    }

    /** The layout of one tab; textViewId 0 means the layout's root is the TextView. */
    fun setCustomTabView(layoutResId: Int, textViewId: Int) {
        tabViewLayoutId = layoutResId
        tabViewTextViewId = textViewId
    }

    fun setCustomTabColorizer(colorizer: TabColorizer) {
        strip.colorizer = colorizer
        strip.invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun setViewPager(viewPager: ViewPager) {
        strip.removeAllViews()
        // The pager must already have an adapter; without one this throws a NullPointerException.
        val adapter = viewPager.adapter!!
        for (i in 0 until adapter.count) {
            val tab = LayoutInflater.from(context).inflate(tabViewLayoutId, strip, false)
            val title = (if (tabViewTextViewId == 0) tab else tab.findViewById(tabViewTextViewId)) as TextView
            title.text = adapter.getPageTitle(i)
            // Width 0 with weight 1 gives every tab the same share of the strip: four tabs on a
            // 1080 px strip get 270 px each.
            if (distributeEvenly) tab.layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
            // i is captured for each iteration, so each tab selects its own page.
            tab.setOnClickListener { viewPager.currentItem = i }
            strip.addView(tab)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                strip.select(position)
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        // Marks the page shown now, since onPageSelected fires only on later changes.
        strip.select(viewPager.currentItem)
    }

    private class TabStrip(context: Context) : LinearLayout(context) {
        var colorizer: TabColorizer? = null
        private var selected = 0
        private val paint = Paint()

        init {
            // LinearLayout skips onDraw by default; this turns it back on so the underline is
            // drawn.
            setWillNotDraw(false)
        }

        fun select(position: Int) {
            selected = position
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            // When there is no child at the selected index, for example before any tabs exist,
            // nothing is drawn.
            val tab = getChildAt(selected) ?: return
            paint.color = colorizer?.getIndicatorColor(selected) ?: Color.DKGRAY
            // The bar is 3 dp tall in pixels. At density 2 it is 6 px, drawn from height - 6 to
            // the bottom edge between the tab's left and right.
            val thickness = 3 * resources.displayMetrics.density
            canvas.drawRect(tab.left.toFloat(), height - thickness, tab.right.toFloat(), height.toFloat(), paint)
        }
    }
}
