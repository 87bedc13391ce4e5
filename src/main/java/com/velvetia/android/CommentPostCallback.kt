/*
 * Handles the result of posting a comment, following the same flow as answers on the main looper.
 * On success it hides the keyboard, inserts the comment using both the hidden layout position and
 * the answer-data position, and clears the input. On an ApiError it sets the send button's tag
 * back to "true" and shows an information dialog. Both branches set connectionLiveData to false.
 */
package com.velvetia.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import api.calls.AddForumCommentV2
import errors.ApiError

class CommentPostCallback(val thread: ForumPageThread): (Any?) -> Unit {
	override fun invoke(p1: Any?) {
		Handler(Looper.getMainLooper()).post { handleCommentResult(p1, thread) }
	}
}

private fun handleCommentResult(result: Any?, thread: ForumPageThread)
{
	if (result is AddForumCommentV2) 
	{
		val call = result.data	
		val imm = thread.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(thread.inputView!!.windowToken, 0)
		val recyclerView = thread.recyclerView!!
		val adapter = recyclerView.adapter as ForumThreadAdapter
		val entryIndex = thread.hiddenLayoutPositionView!!.text.toString().toInt()
		val index = thread.hiddenAnswerDataPositionView!!.text.toString().toInt()
		// The input text is read before the next line clears it.
		adapter.insertItem("comment", call, entryIndex, index, thread.inputView!!.text.toString())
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
