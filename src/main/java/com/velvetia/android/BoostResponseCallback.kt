/*
 * Handles the answer to a boost request on the main looper. Success adds one to the number shown
 * in the rocket text view, and an ApiError shows an information dialog.
 */
package com.velvetia.android

import android.os.Handler
import android.os.Looper
import api.calls.SetForumBoostCall
import errors.ApiError
import app.util.CallerLogger

internal class BoostResponseCallback(val thread: ForumPageThread): (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		Handler(Looper.getMainLooper()).post { handleBoostResponse(p1, thread) }
	}
}

private fun handleBoostResponse(result: Any?, thread: ForumPageThread)
{
	if (result is SetForumBoostCall) 
	{
		val call = result.data
		// The view's text must parse as an integer; for example "4" becomes "5".
		thread.rocketTextView!!.setText((thread.rocketTextView!!.text.toString().toInt() + 1).toString())
		CallerLogger().logCallerInfo(Thread.currentThread(), "-> BoostResponse: " + call)
	}
	else if (result is ApiError)
	{
		thread.app?.showErrorDialog(thread, thread.resources.getString(R.string.INFORMATION), result as ApiError)
	}
}
