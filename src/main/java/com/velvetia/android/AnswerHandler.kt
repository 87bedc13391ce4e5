/*
 * Takes the result of an answer edit request and reposts it to the main looper, because every
 * branch touches views. On an EditForumAnswerResponse it hides the keyboard and passes the typed
 * text to a layout update. It then clears the input, hides the send row and posts false to
 * connectionLiveData. On an ApiError it posts false and shows an error dialog.
 */
package com.velvetia.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.calls.EditForumAnswerResponse
import errors.ApiError

/**
 * Implements (Any) -> Unit so it can be handed to a request as its callback; invoke only forwards
 * to dispatchToMain.
 */
class AnswerHandler(private val thread: ForumPageThread) : (Any) -> Unit {

    /**
     * The when has no else branch, so a result of any other type is dropped without effect.
     */
    private fun handleResultOnMain(result: Any, thread: ForumPageThread) {
        when (result) {
            is EditForumAnswerResponse -> {
                val inputManager = thread.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Each !! on a ForumPageThread view throws if that view is still null.
                inputManager.hideSoftInputFromWindow(thread.inputView!!.windowToken, 0)

                val forumThreadAdapter = thread.recyclerView!!.adapter as ForumThreadAdapter
                // When both hidden views read "-1", the thread itself updates with "initalanswer".
                // Otherwise the adapter gets the two positions, e.g. "3" and "-1" become 3 and -1.
                if (thread.hiddenAnswerDataPositionView!!.text == "-1" && thread.hiddenCommentDataPositionView!!.text == "-1") {
                    thread.updateLayout("initalanswer", thread.inputView!!.text.toString())
                } else {
                    // Both hidden texts must parse as integers; toInt throws NumberFormatException
                    // otherwise.
                    forumThreadAdapter.updateLayout(
                        "answer",
                        thread.hiddenAnswerDataPositionView!!.text.toString().toInt(),
                        thread.hiddenCommentDataPositionView!!.text.toString().toInt(),
                        thread.inputView!!.text.toString()
                    )
                }

                // Clearing comes after the text was read above; in the reverse order the update
                // would receive an empty string.
                thread.inputView!!.setText("")
                thread.txtSendLayout!!.visibility = View.GONE
                // False is posted on both the success and the error path.
                thread.app?.connectionLiveData?.postValue(false)
            }
            is ApiError -> {
                thread.app?.connectionLiveData?.postValue(false)
                thread.app?.let {
                    val title = thread.resources.getString(R.string.INFORMATION)
                    it.showErrorDialog(thread, title, result)
                }
            }
        }
    }

    fun dispatchToMain(result: Any) {
        // A new Handler is built on each call; only the main Looper matters.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { handleResultOnMain(result, thread) }
    }

    override fun invoke(result: Any) {
        dispatchToMain(result)
    }
}
