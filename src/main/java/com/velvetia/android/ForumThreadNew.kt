/*
 * Activity with a form for creating a forum thread in the forum whose id arrives as an int extra.
 * A press on the send button disables it and builds a ForumThreadSubmitter from the app's headers
 * and base params plus forum, title and text. It then executes the submitter with a
 * ThreadCreatedHandler. That handler moves to the main looper. On success it returns RESULT_OK
 * with the forum id, new thread id, title and text, and finishes; on an ApiError it hides the
 * progress bar, enables the button again and shows an error dialog.
 */
package com.velvetia.android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import api.calls.AddForumThreadV2
import errors.ApiError
import app.forum.ForumThreadSubmitter

class ForumThreadNew : AppCompatActivity() {
    /**
     * Stored as a string because it is sent as a payload value and returned as an intent extra.
     */
    private var forumId: String = "0"
    private var location: Location? = null
    private var app: VelvetiaApp? = null
    private val threadAdapter = ForumAnswerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forum_thread_new)
        
        app = application as VelvetiaApp
        // A snapshot of the app's location LiveData at creation; null if that LiveData holds no
        // value.
        location = app?.locationLiveData?.value as Location?
        
        val bundle = intent.extras
        // Bundle.getInt yields 0 for a missing key, so that gives "0". With no extras at all the
        // safe call gives null, and toString turns that into "null". An extra of 42 becomes "42".
        forumId = bundle?.getInt("forumId").toString()

        val newThreadButton = findViewById<Button>(R.id.thread_new_button)
        val newThreadTitleText = findViewById<EditText>(R.id.thread_new_title)
        val newThreadText = findViewById<EditText>(R.id.thread_new_text)
        // The view is fetched as View and then cast; a view of another type with this id throws
        // ClassCastException.
        val newThreadProgress = findViewById<View>(R.id.thread_new_progress) as ProgressBar
        
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.back_icon)
            
            actionBar.setTitle("")
            
            val colorDrawable = ColorDrawable(-0x5AF7EE)
            actionBar.setBackgroundDrawable(colorDrawable)
        }

        // Submission starts on ACTION_DOWN, on press rather than release. The button stays disabled
        // while a request runs. Returning false lets the button still handle the event itself.
        newThreadButton.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN && view.isEnabled) {
                // The button is disabled before the request starts, so a second press cannot
                // submit twice. Only the error path enables it again; success finishes the
                // activity.
                view.isEnabled = false
                newThreadProgress.visibility = View.VISIBLE
                val submitter = ForumThreadSubmitter()

                // Without an app instance, empty maps are used for headers and payload.
                submitter.headers = app?.buildStringResources() ?: HashMap()
                submitter.payload = app?.buildBaseParams() ?: HashMap()
                submitter.payload.put("forum", forumId.toString())
                submitter.payload.put("title", newThreadTitleText.text.toString())
                submitter.payload.put("text", newThreadText.text.toString())

                // The submitter is given an empty fields map.
                submitter.fields = HashMap()

                // The EditTexts themselves are passed, so the handler reads their text when the
                // result arrives, not when the press happened.
                submitter.execute(ThreadCreatedHandler(this, newThreadTitleText, newThreadText, newThreadProgress))
            }
            false
        }
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        // The Up arrow finishes the activity, and the call still falls through to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Callback for ForumThreadSubmitter; it may be invoked off the main thread, so each branch
     * posts its work to the main looper.
     */
    class ThreadCreatedHandler(
        private val thread: ForumThreadNew,
        private val threadTitle: EditText,
        private val threadText: EditText,
        private val progressBar: ProgressBar
    ) : (Any) -> Unit {
        override fun invoke(result: Any) {
            when (result) {
                is AddForumThreadV2 -> {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        // The data of the AddForumThreadV2 is sent back as a string through
                        // toString.
                        val id = result.data
                        val returnIntent = Intent()
                        returnIntent.putExtra("forumId", thread.forumId)
                        returnIntent.putExtra("threadId", id.toString())
                        returnIntent.putExtra("threadTitle", threadTitle.text.toString())
                        returnIntent.putExtra("threadText", threadText.text.toString())
                        // The result is set before finish so that the calling activity receives
                        // it.
                        thread.setResult(Activity.RESULT_OK, returnIntent)
                        progressBar.visibility = View.GONE
                        thread.finish()
                    }
                }

                is ApiError -> {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        progressBar.visibility = View.GONE
                        // The button is looked up again by id, because only the EditTexts and
                        // progress bar were captured.
                        thread.findViewById<Button>(R.id.thread_new_button)?.isEnabled = true
                        thread.app?.showErrorDialog(
                            thread,
                            thread.resources.getString(R.string.INFORMATION),
                            result
                        )
                    }
                }
            }
        }
    }
}
