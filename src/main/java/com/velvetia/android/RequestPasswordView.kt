/*
 * Lets the user ask for a password to be sent to a typed e-mail address. Each tap on the request
 * button runs RequestPasswordTask, which reads the address on the UI thread and calls
 * ApiClient.requestPassword with the app's session id in the background. It then turns the JSON
 * reply into a success dialog, a message dialog or a general-error toast. The created flag and
 * onDestroy keep those dialogs from being shown or left open once the activity is gone.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.view.InflateException
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import app.api2.ApiClient
import app.util.CrashReporter
import org.json.JSONException
import org.json.JSONObject

class RequestPasswordView : BaseActivity() , View.OnClickListener {
    private lateinit var emailEdit: EditText
    private lateinit var btnClose: Button
    private lateinit var btnRequestPass: Button
    /**
     * Holds the most recently built success or message dialog; each new one overwrites the
     * reference, so onDestroy dismisses only the last one.
     */
    private var dialog: AlertDialog? = null
    private var pendingDialog: AlertDialog? = null
    /**
     * True only between a completed onCreate and onDestroy; showMessageDialog checks it so a late
     * task result opens no dialog on a destroyed or never-set-up activity.
     */
    private var created = false
    override fun onClick(v: View) {
        if (v === btnClose) {
            finish()
        }
        if (v === btnRequestPass) {
            RequestPasswordTask().execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate and setContentView, because window features cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.request_password_layout)
        } catch (e: InflateException) {
            // On inflation failure the views are never bound and created stays false; returning
            // here keeps the lateinit fields from being read.
            finish()
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        btnClose = findViewById<View>(R.id.btnClose) as Button
        btnClose.setOnClickListener(this)
        btnRequestPass = findViewById<View>(R.id.btnRequestPass) as Button
        btnRequestPass.setOnClickListener(this)
        emailEdit = findViewById<View>(R.id.email_edit) as EditText
        created = true
    }

    override fun onDestroy() {
        super.onDestroy()
        created = false
        dialog?.dismiss()
        pendingDialog?.dismiss()
    }

    override fun onPause() {
        application as VelvetiaApp
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        application as VelvetiaApp
    }

    /**
     * A new instance is made for every tap; its progress dialog is built in the constructor, which
     * runs on the UI thread inside onClick.
     */
    private inner class RequestPasswordTask : AsyncTask<Int?, Int?, JSONObject?>() {
        private val progressDialog = ProgressDialog(this@RequestPasswordView)
        private var api: ApiClient? = null
        private lateinit var email: String

        init {
            onDialogDismissed(progressDialog)
        }

        /**
         * Any exception from building the client or sending the request is swallowed and leaves
         * json null, which onPostExecute treats as an error.
         */
        override fun doInBackground(vararg arg0: Int?): JSONObject? {
            val app = application as VelvetiaApp
            var json: JSONObject? = null
            try {
                api = ApiClient(app)
                json = api!!.requestPassword(app.sessionId, email)
            } catch (e: Exception) {
            }
            return json
        }

        override fun onPostExecute(result: JSONObject?) {
            try {
                // Wrapped because dismissing can throw IllegalArgumentException when the dialog's
                // window is already detached, for example after the activity went away.
                progressDialog.dismiss()
            } catch (e: IllegalArgumentException) {
            }
            var error = true
            // error starts true and is cleared only by a recognised reply. Example:
            // {"status":false,"errorhandler":{"10111003":"x"}} shows MSG_10111003, while a false
            // status with no errorhandler object makes getJSONObject throw JSONException, so the
            // toast is shown.
            if (result != null && result.has("status") && !result.isNull("status")) {
                try {
                    if (result.getBoolean("status")) {
                        onRequestSuccess(this@RequestPasswordView)
                        error = false
                    } else if (result.getJSONObject("errorhandler").has("10111002") && !result.getJSONObject("errorhandler").isNull("10111002")) {
                        displayMessage(this@RequestPasswordView, resources.getString(R.string.REQUEST_PASS_SUCCESS))
                        error = false
                    } else if (result.getJSONObject("errorhandler").has("10111003") && !result.getJSONObject("errorhandler").isNull("10111003")) {
                        displayMessage(this@RequestPasswordView, resources.getString(R.string.MSG_10111003))
                        error = false
                    }
                } catch (e: JSONException) {
                }
            }
            if (error) {
                Toast.makeText(this@RequestPasswordView, R.string.GENERAL_ERROR, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onPreExecute() {
            // The view is read here on the UI thread; doInBackground runs after this and relies on
            // the lateinit email already being set.
            email = emailEdit.text.toString()
            progressDialog.setMessage(resources.getString(R.string.ANDROID_PLEASE_WAIT))
            progressDialog.show()
        }

    }

    companion object {
        /**
         * The success dialog's only exit: its OK button closes the whole activity.
         */
        private fun onSuccessOk(view: RequestPasswordView, di: DialogInterface, which: Int) {
            view.finish()
        }

        private fun onMessageOk(di: DialogInterface, which: Int) {}
        fun onRequestSuccess(view: RequestPasswordView) {
            view.showSuccessDialog()
        }

        fun displayMessage(view: RequestPasswordView, text: String) {
            view.showMessageDialog(text)
        }
    }

    private fun showSuccessDialog() {
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setTitle(R.string.REQUEST_PASS)
        builder.setIcon(R.drawable.ic_info_darkgray_24dp)
        builder.setMessage(R.string.REQUEST_PASS_SUCCESS)
        // Not cancelable, so back or an outside touch cannot close it, and OK, which finishes the
        // activity, is the only way out.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.OK)) { di, which -> onSuccessOk(this@RequestPasswordView, di, which) }
        dialog = builder.create()
        onDialogDismissed(dialog)
        try {
            if (dialog != null) dialog!!.show()
        } catch (e: Exception) {
            CrashReporter().recordException2(e)
        }
    }

    private fun showMessageDialog(text: String) {
        if (!created) return
        val builder = AlertDialog.Builder(this, R.style.AlertDialog)
        builder.setTitle(R.string.ANDROID_APP_NAME)
        builder.setIcon(R.drawable.ic_info_darkgray_24dp)
        builder.setMessage(text)
        builder.setPositiveButton(getString(R.string.OK)) { di, which -> onMessageOk(di, which) }
        dialog = builder.create()
        onDialogDismissed(dialog)
        if (dialog != null) dialog!!.show()
    }
}
