/*
 * Handles the result of a comment edit request on the main looper, because it changes views. On an
 * EditForumCommentResponse it hides the keyboard and always updates through the adapter with
 * "comment" and the two parsed hidden positions. It then clears the input, hides the send row and
 * posts false to connectionLiveData. An ApiError posts false and opens an error dialog, and any
 * other result is ignored.
 */
package com.velvetia.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.calls.EditForumCommentResponse
import errors.ApiError

class CommentHandler(private val thread: ForumPageThread) : (Any) -> Unit {

    /**
     * Must run on the main thread; dispatchToMain is the only caller shown.
     */
    private fun handleResultOnMain(result: Any, thread: ForumPageThread) {
        when (result) {
            is EditForumCommentResponse -> {
                val inputManager = thread.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(thread.inputView!!.windowToken, 0)

                val forumThreadAdapter = thread.recyclerView!!.adapter as ForumThreadAdapter
                // Both hidden position texts must hold integers such as "2" and "0"; a non-numeric
                // text makes toInt throw.
                forumThreadAdapter.updateLayout(
                    "comment",
                    thread.hiddenAnswerDataPositionView!!.text.toString().toInt(),
                    thread.hiddenCommentDataPositionView!!.text.toString().toInt(),
                    thread.inputView!!.text.toString()
                )

                // The input is read before it is cleared here, so the adapter still receives the
                // typed text.
                thread.inputView!!.setText("")
                thread.txtSendLayout!!.visibility = View.GONE
                thread.app?.connectionLiveData?.postValue(false)
            }
            is ApiError -> {
                // The connection flag is reset before the dialog opens, even when app is null and
                // no dialog is shown.
                thread.app?.connectionLiveData?.postValue(false)
                thread.app?.let {
                    val title = thread.resources.getString(R.string.INFORMATION)
                    it.showErrorDialog(thread, title, result)
                }
            }
        }
    }

    fun dispatchToMain(result: Any) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { handleResultOnMain(result, thread) }
    }

    override fun invoke(result: Any) {
        dispatchToMain(result)
    }
}
