/*
 * Handles the result of a thread title edit request on the main looper. On an
 * EditForumThreadResponse it hides the keyboard and passes the typed text to thread.updateLayout
 * with "title". It then clears the input, hides the send row and posts false to
 * connectionLiveData. An ApiError posts false and shows an error dialog, and other results are
 * ignored.
 */
package com.velvetia.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.calls.EditForumThreadResponse
import errors.ApiError

class TitleHandler(private val thread: ForumPageThread) : (Any) -> Unit {

    /**
     * Touches views, so it must run on the main thread; dispatchToMain posts it there.
     */
    private fun handleResultOnMain(result: Any, thread: ForumPageThread) {
        when (result) {
            is EditForumThreadResponse -> {
                val inputManager = thread.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(thread.inputView!!.windowToken, 0)

                // The text is read here, before the input is cleared two lines below, so the
                // update receives what the user typed.
                thread.updateLayout("title", thread.inputView!!.text.toString())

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
        // A new Handler bound to the main Looper is created for each result.
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { handleResultOnMain(result, thread) }
    }

    override fun invoke(result: Any) {
        dispatchToMain(result)
    }
}
