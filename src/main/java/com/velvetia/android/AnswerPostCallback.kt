/*
 * Handles the result of posting a forum answer, with the work posted to the main looper. On
 * success it hides the keyboard, inserts the answer using the position held in a hidden text view,
 * and clears the input. On an ApiError it sets the send button's tag back to "true" and shows an
 * error dialog. Both branches set connectionLiveData to false.
 */
package com.velvetia.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import api.calls.AddForumAnswerCall
import errors.ApiError

class AnswerPostCallback(val thread: ForumPageThread): (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		Handler(Looper.getMainLooper()).post { handleAnswerResult(p1, thread) }
	}
}

private fun handleAnswerResult(result: Any?, thread: ForumPageThread)
{
	if (result is AddForumAnswerCall) 
	{
		val call = result.data
		val imm = thread.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(thread.inputView!!.windowToken, 0)
		val recyclerView = thread.recyclerView!!
		val adapter = recyclerView.adapter as ForumThreadAdapter
		// The hidden view's text must parse as an integer, or toInt throws.
		val index = thread.hiddenAnswerDataPositionView!!.text.toString().toInt()
		// The input text is read here before the next line clears it.
		adapter.insertItem("answer", call, 0, index, thread.inputView!!.text.toString())
		thread.inputView!!.setText("")
		thread.app?.connectionLiveData?.value = false
	}
	else if (result is ApiError)
	{
		thread.app?.connectionLiveData?.value = false
		thread.findViewById<ImageView>(R.id.btnSendForum)?.tag = "true"
		thread.app?.showErrorDialog(thread, thread.resources.getString(R.string.INFORMATION), result as ApiError)
	}
}
