/*
 * A vertical card of four TextViews whose texts the caller sets directly; setActive swaps the
 * background between a shaded colour and transparent.
 */
package com.velvetia.android.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.velvetia.android.R

/**
 * One plan card of the purchase screen: the duration, the total price and the monthly price or
 * trial offer. PurchaseRestoreActivity fills the texts; the active card is shaded.
 */
class PurchaseView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val durationText = TextView(context)
    val priceText = TextView(context)
    val monthlyPriceText = TextView(context)
    val perMonthText = TextView(context)

    init {
        orientation = VERTICAL
        // 12 dp in pixels, truncated: at density 1.5 this is 18 px on every side.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        for (text in arrayOf(durationText, priceText, monthlyPriceText, perMonthText)) {
            addView(text)
        }
        // Every card starts unshaded.
        setActive(false)
    }

    fun setActive(active: Boolean) {
        setBackgroundResource(if (active) R.color.gray_250 else R.color.transparent)
    }
}
