/*
 * Waits for the first global layout in which the view has a non-zero width and height. It then
 * unregisters itself, so it fires once, and asks the thread to scroll to its forum jump target.
 */
package com.velvetia.android

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.util.CallerLogger

class ScrollReadyListener(
	private val view: View,
	private val thread: ForumPageThread
) : ViewTreeObserver.OnGlobalLayoutListener {

	override fun onGlobalLayout() {
		if (view.measuredWidth > 0 && view.measuredHeight > 0) {
			view.viewTreeObserver.removeOnGlobalLayoutListener(this)

			val recyclerView = view as RecyclerView
			CallerLogger().logCallerInfo(Thread.currentThread(), "scrool ready")

			thread.scrollToForumJump()
		}
	}
}
