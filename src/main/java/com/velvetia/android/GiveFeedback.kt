/*
 * Full-screen activity for sending written feedback. It finishes, showing a toast, if its layout
 * cannot be inflated. Close and back finish it. Send first checks for a network and then builds a
 * FeedbackSubmitter from the app's headers and base params, the feedback text and a type taken
 * from a boolean extra. A FeedbackResultHandler receives the result on the main looper. Success
 * finishes the activity, and an ApiError dismisses the progress dialog, enables send again and
 * shows an error dialog.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.InflateException
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import api.calls.AddFeedbackCall
import errors.ApiError
import app.forum.FeedbackSubmitter

class GiveFeedback : AppCompatActivity(), View.OnClickListener {
    private var backButton: View? = null
    var app: VelvetiaApp? = null
        private set
    private var sendButton: Button? = null
    private var closeButton: Button? = null
    /**
     * Set true once onCreate has wired the views and false in onDestroy.
     */
    private var active: Boolean = false
    private var feedbackEdit: EditText? = null
    private var dialog: AlertDialog? = null
    private var cameFromAccount: Boolean = false
    /**
     * Created in onCreate; the error handler dismisses it if it exists.
     */
    private var progressDialog: ProgressDialog? = null

    companion object {
        /**
         * Intent extra key for a boolean that selects the feedback type sent by submitFeedback.
         */
        private const val PARAM_KEY_CAME_FROM_ACCOUNT_SECTION =
            "PARAM_KEY_CAME_FROM_ACCOUNT_SECTION"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val actionBar = supportActionBar
        actionBar?.hide()
        app = application as VelvetiaApp

        progressDialog = ProgressDialog(this)
        // If inflation fails, the activity finishes and returns early, so none of the views below
        // are wired.
        try {
            setContentView(R.layout.give_feedback_layout)
        } catch (ime: InflateException) {
            finish()
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show()
            return
        }

        // Extras are required; starting this activity without any makes !! throw.
        val bundle = intent.extras!!
        // A missing key reads as false, which later selects type 2.
        cameFromAccount = bundle.getBoolean(PARAM_KEY_CAME_FROM_ACCOUNT_SECTION)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        closeButton = findViewById<View>(R.id.btnClose) as Button
        closeButton?.setOnClickListener(this)
        sendButton = findViewById<View>(R.id.btnSendComplaint) as Button
        sendButton?.setOnClickListener(this)
        feedbackEdit = findViewById<View>(R.id.give_feedback_edit) as EditText
        active = true

        backButton = findViewById(R.id.back_button)
        backButton?.setOnClickListener { view -> finishActivity(view) }
    }

    private fun finishActivity(view: View) {
        finish()
    }

    override fun onClick(view: View) {
        // Both checks run against the clicked view by reference; only the close and send buttons
        // match.
        if (view == closeButton) {finish()}
        if (view == sendButton) {
            // Without a network nothing is sent; NetworkUtil shows its no-network dialog.
            if (NetworkUtil.isNetworkAvailable(this)){submitFeedback()}}
    }

    fun submitFeedback() {
        // The account flag picks the type: true sends "1", false sends "2".
        val type: Int = if(cameFromAccount) 1 else 2
        val submitter = FeedbackSubmitter()
        // The button stays disabled while the request runs; an error enables it again.
        sendButton?.isEnabled = false

        val headers = app?.buildStringResources() ?: HashMap()
        submitter.headers = headers

        val payload = app?.buildBaseParams() ?: HashMap()
        submitter.payload = payload
        val submitterPayload = submitter.payload
        // If feedbackEdit were null, the safe call plus toString would send the text "null".
        submitterPayload["feedback"] = feedbackEdit?.text.toString()
        submitterPayload.put("type", type.toString())

        // The submitter gets an empty fields map.
        val fields = HashMap<String, String>()
        submitter.fields = fields

        val handler = FeedbackResultHandler(this)
        submitter.execute(handler)
    }

    override fun onPause() {
        val application = application as VelvetiaApp
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        active = false
        this.dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Callback for FeedbackSubmitter; it posts each result to the main looper before touching
     * views.
     */
    class FeedbackResultHandler(private val feedback: GiveFeedback) : (Any) -> Unit {

        private fun handleResult(result: Any, feedback: GiveFeedback) {
            // Success finishes the activity without enabling the button, since the screen closes.
            if (result is AddFeedbackCall) {
                feedback.finish()
            } else if (result is ApiError) {
                // A local copy lets the null check apply to the mutable field.
                val progressDialog = feedback.progressDialog
                if (progressDialog != null) {
                    progressDialog.dismiss()
                }
                feedback.sendButton?.isEnabled = true

                val app = feedback.app
                if (app != null) {
                    val title = feedback.getResources().getString(R.string.INFORMATION)
                    app.showErrorDialog(feedback, title, result)
                }
            }
        }

        fun dispatchToMain(result: Any) {
            Handler(Looper.getMainLooper()).post {
                handleResult(result, feedback)
            }
        }

        override fun invoke(result: Any) {
            dispatchToMain(result)
        }
    }
}
