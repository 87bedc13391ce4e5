/*
 * Subclass of the platform NumberPicker whose init runs after the superclass constructor has read
 * attrs, so these bounds override any set through attrs.
 */
package com.velvetia.android

import android.content.Context
import android.util.AttributeSet

/**
 * The age picker of the search screen's age dialog: the ages SearchTab searches, 18 to 92.
 */
class NumberPicker(context: Context, attrs: AttributeSet?) : android.widget.NumberPicker(context, attrs) {
    init {
        minValue = 18
        maxValue = 92
    }
}
