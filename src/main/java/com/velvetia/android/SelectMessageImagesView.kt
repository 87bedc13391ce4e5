/*
 * Lets the user pick one of their private pictures. onCreate checks the network and, if online,
 * starts LoadPicturesTask, which fetches the picture ids in the background into pictureIds and
 * then binds them to the list through CheckableImageAdapter. The OK button hands the checked id
 * back both as the result extra "pic_id" and through app.stringLiveData, while cancel returns
 * RESULT_CANCELED. progressDialog must exist before the task starts and is dismissed both when the
 * task ends and in onStop.
 */
package com.velvetia.android

import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.InflateException
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.adapters.CheckableImageAdapter
import app.api2.ApiClient
import app.util.CallerLogger

class SelectMessageImagesView : AppCompatActivity() , View.OnClickListener {
    private var progressDialog: ProgressDialog? = null
    private var pictureList: ListView? = null
    /**
     * Filled by the background task and read on the UI thread; list positions index into it
     * directly, so its order must match the adapter's rows.
     */
    private var pictureIds: ArrayList<String>? = null
    private var pictureAdapter: CheckableImageAdapter? = null
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    private lateinit var app: VelvetiaApp

    override fun onClick(v: View) {
        if (v === okButton) {
            if (pictureList != null) {
                // checkedItemPosition is -1 when nothing is checked; then no result is set and the
                // caller gets the default RESULT_CANCELED. Example: ids ["a","b"] with row 1
                // checked returns "b".
                val selectedItemIndex = pictureList!!.checkedItemPosition
                if (selectedItemIndex >= 0) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("pic_id", pictureIds!![selectedItemIndex])
                    app.stringLiveData.postValue(pictureIds!![selectedItemIndex])
                    setResult(RESULT_OK, resultIntent)
                }
            }
            finish()
        }
        if (v === cancelButton) {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    public override fun onConfigurationChanged(conf: Configuration) {
        super.onConfigurationChanged(conf)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.select_message_images_layout)
        } catch (e: InflateException) {
            finish()
            Toast.makeText(this, R.string.NOT_ENOUGH_MEMORY, Toast.LENGTH_SHORT).show()
            return
        }
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setHomeAsUpIndicator(R.drawable.back_icon)
            ab.title = ""
            ab.setBackgroundDrawable(ColorDrawable(0xFFA50812.toInt()))
        }
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        app = application as VelvetiaApp
        pictureList = findViewById(R.id.messageImagesList) as ListView
        okButton = findViewById(R.id.btnSelectImagesOK) as Button
        cancelButton = findViewById(R.id.btnSelectImagesCancel) as Button
        okButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        // Created before the task, because onPreExecute dereferences it with !!.
        progressDialog = ProgressDialog(this)
        // Checked without a dialog; when offline the task is never started and the no-photos text
        // view is reused to show the no-network message.
        if (NetworkUtil.checkNetwork(this, false)) {
            LoadPicturesTask().execute()
        } else {
            val textView = findViewById(R.id.txtNoPhotosAvailable) as TextView
            textView.setText(R.string.NO_NETWORK)
            textView.visibility = View.VISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        if (progressDialog != null) {
            // Dismissed here as well so the dialog does not leak a window when the activity stops
            // before the task finishes.
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        }
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private inner class LoadPicturesTask : AsyncTask<Int?, Int?, String?>() {
        /**
         * The returned string is always empty and unused; the real output is the pictureIds field,
         * which stays null when the reply is null or empty.
         */
        override fun doInBackground(vararg params: Int?): String? {
            try {
                val parameters: MutableList<ApiClient.Param> = ArrayList()
                val app = this@SelectMessageImagesView.app
                val sessionId = app.sessionId
                parameters.add(ApiClient.Param("sessionID", sessionId))
                val f = ApiClient(app)
                val result = f.getPrivatePics(parameters)
                if (result != null && result.length() > 0) {
                    pictureIds = ArrayList()
                    for (i in 0 until result.length()) {
                        val o = result.getJSONObject(i)
                        // Each element must have a picid string; a missing one throws, is logged
                        // below, and leaves pictureIds holding only the ids read so far.
                        pictureIds!!.add(o.getString("picid"))
                    }
                } else {
                    return ""
                }
            } catch (e: Exception) {
                CallerLogger().logCallerError(Thread.currentThread(), "get user profile info", e)
            }
            return ""
        }

        override fun onPostExecute(result: String?) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    try {
                        progressDialog!!.dismiss()
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                    }
                }
            }
            // A cancelled task leaves the list untouched.
            if (!this.isCancelled) {
                val textView = findViewById(R.id.txtNoPhotosAvailable) as TextView
                // A null list and an empty list both show the no-photos text; only a non-empty
                // list gets an adapter.
                if (pictureIds == null || pictureIds!!.size == 0) {
                    textView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                    pictureAdapter = CheckableImageAdapter(this@SelectMessageImagesView, R.layout.checkable_imageview, R.id.image, pictureIds!!)
                    pictureList!!.adapter = pictureAdapter
                }
            }
        }

        override fun onPreExecute() {
            // Shown only if not already visible, so a second run does not call show twice.
            progressDialog!!.setMessage(resources.getString(R.string.ANDROID_LOAD_PRIVATE_PHOTOS))
            if (!progressDialog!!.isShowing) progressDialog!!.show()
        }

    }
}
