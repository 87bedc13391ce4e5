/*
 * Lets the user file a complaint about a picture, a profile or forum content. onCreate reads the
 * target ids and the complaint type from intent extras, shows a reason text matching the type and
 * wires the buttons. Pressing send opens a confirmation dialog. On OK with a network available, it
 * builds a ComplaintRequest from the app's string resources and base parameters plus type-specific
 * fields and executes it. The result is handled on the main thread: the screen closes on
 * AddComplaintCall, or an error dialog is shown on ApiError. Both dialogs are dismissed in
 * onDestroy.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.InflateException
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import api.calls.AddComplaintCall
import errors.ApiError
import requests.ComplaintRequest

@Suppress("DEPRECATION")
class ComplaintView : BaseActivity(), View.OnClickListener {
    private var userId = 0
    /**
     * Type codes used here: 1 is a picture, 2 a profile, and 3 or 4 forum content.
     */
    private var complaintType = 0
    private var commentId = 0
    private var answerId = 0
    private var pictureId = ""
    private var isActive = false
    private var confirmDialog: AlertDialog? = null
    private var complaintDialog: AlertDialog? = null
    private var closeButton: Button? = null
    private var sendButton: Button? = null
    private var complaintInput: EditText? = null
    private var complaintText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var backButton: View? = null

    /**
     * Dismisses both dialogs so neither is left attached to the destroyed window. The confirm
     * dialog is only dismissed if it is showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        dismissConfirmDialog()
        val r = complaintDialog
        if (r != null) {
            r.dismiss()
        }
    }

    override fun onPause() {
        val app = application as VelvetiaApp
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val app = application as VelvetiaApp
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // If inflation fails, the activity finishes and posts a toast to the main looper. The
        // return skips the view lookups below, which would fail without the layout.
        try {
            setContentView(R.layout.add_complain_layout)
        } catch (oom: InflateException) {
            finish()
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show()
            }
            return
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        closeButton = findViewById<View>(R.id.btnClose) as Button
        closeButton!!.setOnClickListener(this)
        sendButton = findViewById<View>(R.id.btnSendComplaint) as Button
        sendButton!!.setOnClickListener(this)
        complaintInput = findViewById<View>(R.id.complaint_edit) as EditText
        complaintText = findViewById<View>(R.id.complaint_text) as TextView
        progressBar  = findViewById<View>(R.id.complaint_progress) as ProgressBar
        userId = getIntentUserId()
        complaintType = getComplaintType()
        pictureId = getPictureId()
        commentId = getCommentId()
        answerId = getAnswerId()
        // Any other type keeps the layout's default text.
        if (complaintType == 1) {
            complaintText!!.setText(getResources().getString(R.string.REASON_FOR_PICTURE_COMPLAINT))
        } else if (complaintType == 2) {
            complaintText!!.setText(getResources().getString(R.string.REASON_FOR_PROFILE_COMPLAINT))
        } else if (complaintType == 3 || complaintType == 4) {
            complaintText!!.setText(getResources().getString(R.string.REASON_FOR_FORUM_COMPLAINT))
        }
        isActive = true
        this.backButton = findViewById<View>(R.id.back_button)
        // back_button may be absent from the layout, hence the null check.
        if ( this.backButton != null) {
            this.backButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }
    }

    /**
     * Returns -1 only when there are no extras at all. A missing key in existing extras gives
     * Bundle.getInt's default of 0.
     */
    private fun getIntentUserId(): Int {
        val extras = getIntent().getExtras()
        return if (extras != null) extras.getInt("userID") else -1
    }

    private fun getComplaintType(): Int {
        val extras = getIntent().getExtras()
        return if (extras != null) extras.getInt("complaintType") else 0
    }

    private fun getPictureId(): String {
        val extras = getIntent().getExtras()
        // A missing or null string becomes an empty string.
        return if (extras != null) extras.getString("pictureId")?:"" else ""
    }

    private fun getCommentId(): Int {
        val extras = getIntent().getExtras()
        return if (extras != null) extras.getInt("commentId") else 0
    }

    private fun getAnswerId(): Int {
        val extras = getIntent().getExtras()
        return if (extras != null) extras.getInt("answerId") else 0
    }

    /**
     * Clears the reference after dismissing, so repeated calls do nothing.
     */
    private fun dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog!!.isShowing()) {
            confirmDialog!!.dismiss()
            confirmDialog = null
        }
    }

    override fun onClick(v: View) {
        val app = application as VelvetiaApp
        // Close and send are separate views, so at most one of the two branches runs.
        if (v === closeButton) {
            finish()
        }
        if (v === sendButton) {
            // The spinner is shown as soon as send is pressed. It is hidden again on Cancel or in
            // the request callback.
            progressBar?.visibility = View.VISIBLE
            val builder = AlertDialog.Builder(this)
            builder.setTitle("")
            builder.setMessage(getString(R.string.COMPLAINT_CONFIRMATION))
            // Both the cancel button and cancelling the dialog hide the spinner again.
            builder.setNegativeButton(getString(R.string.CANCEL)) { _, _ -> progressBar?.visibility = View.GONE }
            builder.setOnCancelListener { progressBar?.visibility = View.GONE }
            builder.setPositiveButton(getString(R.string.OK),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Without a network the spinner is hidden and nothing is sent.
                        if( NetworkUtil.isNetworkAvailable(context = this@ComplaintView)) {
                            val rm = ComplaintRequest()
                            var s = app.buildStringResources()
                            // Null parameter maps from the app are replaced with empty ones, so
                            // the request always receives a map.
                            if( s == null) {
                                s = HashMap()
                            }
                            rm.setStringParams(s)
                            var map = app.buildBaseParams()
                            if( map == null) {
                                map = HashMap()
                            }
                            rm.setBaseParams(map)
                            rm.getParams().put("type", complaintType.toString())
                            rm.getParams().put("uid", userId)
                            rm.getParams().put("text", complaintInput!!.getText().toString())
                            // Type 1 adds the picture id, and types 3 and 4 add the comment and
                            // answer ids. Type 2 sends only type, uid and text.
                            if (complaintType == 1) {
                                rm.getParams().put("picid", pictureId)
                            }
                            if (complaintType == 3 || complaintType == 4) {
                                rm.getParams().put("commentid", commentId)
                                rm.getParams().put("beitragsid", answerId)
                            }
                            rm.setFiles(HashMap())
                            // The callback's thread is not relied on: all view and dialog work is
                            // posted to the main looper.
                            rm.execute() { result ->
                                val handler = Handler(Looper.getMainLooper())
                                handler.post {
                                    if (result is AddComplaintCall) {
                                        progressBar?.visibility = View.GONE
                                        finish()
                                    } else if (result is ApiError) {
                                        progressBar?.visibility = View.GONE
                                        val title = resources.getString(R.string.INFORMATION)
                                        app.showErrorDialog(this@ComplaintView, title, result)
                                    }
                                }
                            }
                        } else {
                            progressBar?.visibility = View.GONE
                        }
                    }
                })
            // Kept in a field so onDestroy can dismiss it if the activity goes away while the
            // dialog is open.
            complaintDialog = builder.create()
            showDialog(complaintDialog)
            complaintDialog?.show()
        }
    }

}
