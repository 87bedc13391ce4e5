/*
 * Shows one group's details. onCreate reads the group id from the launching intent, sets up the
 * action bar and the view references, then runs a GetGroupV2 request whose result goes to
 * GroupInfoLoadCallback. The callback moves work onto the main thread, where bindGroupInfo fills
 * in the title, text, rules and admin name and makes the admin name open that user's profile on
 * touch. The view fields are only assigned in onCreate, so the callback relies on onCreate having
 * run first.
 */
package com.velvetia.android

import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.calls.GroupResponse
import app.api2.AppHelper
import app.forum.GetGroupV2
import app.util.CallerLogger

class GroupInfo : AppCompatActivity() {
    private var app: VelvetiaApp? = null
    private var progressBar: ProgressBar? = null
    private var groupTitleView: TextView? = null
    private var groupTextView: TextView? = null
    private var groupRulesView: TextView? = null
    private var groupAdminView: TextView? = null

    /**
     * Function object passed to GetGroupV2.execute; only a GroupResponse result leads to binding,
     * and any other result type is dropped.
     */
    inner class GroupInfoLoadCallback : (Any) -> Unit {

        /**
         * Opens the admin's profile on ACTION_DOWN, using the user id and login from the response.
         * Returning false leaves the event unconsumed, so the view's own touch handling still
         * runs.
         */
        private fun handleAdminTouch(info: GroupInfo, responseObj: Any, view: View, event: MotionEvent): Boolean {
            when (event.action){
                MotionEvent.ACTION_DOWN -> {
                    val groupResponse = responseObj as GroupResponse
                    val userId = groupResponse.data.getUserid()
                    val name = groupResponse.data.getLogin()
                    // The app!! call assumes onCreate has already assigned the application.
                    // isIdCardConfirmed is passed on unchanged.
                    AppHelper.openUserProfile(info, userId, name, info.app!!.isIdCardConfirmed)
                }
            }
            return false
        }
        private fun bindGroupInfo(responseObj: Any, info: GroupInfo) {
            val groupResponse = responseObj as GroupResponse
            groupResponse.getData().getId()
            val logger = CallerLogger()
            logger.logCallerInfo(Thread.currentThread(), "---> getGroupV2"
                    + groupResponse.getData())
            // Underlining sets the admin name apart as the element that reacts to touch through
            // handleAdminTouch.
            info.groupAdminView!!.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
            info.groupAdminView!!.setText(groupResponse.getData().getLogin())
            info.groupTitleView!!.setText(groupResponse.getData().getTitel())
            // Every backslash is stripped, so text arriving as it\'s is shown as it's; the rules
            // line below gets the same treatment.
            info.groupTextView!!.setText(groupResponse.getData().getTextMax().replace("\\", ""))
            info.groupRulesView!!.setText(groupResponse.getData().getRegeln().replace("\\", ""))
            info.groupAdminView!!.setOnTouchListener({ view, event -> handleAdminTouch(info, responseObj, view, event) })
        }

        override fun invoke(result: Any) {
            if (result is GroupResponse) {
                // The request may deliver its result off the UI thread, so binding is posted to
                // the main looper, where views may be changed.
                val mainHandler = Handler(Looper.getMainLooper())
                val groupinfoCtx = this@GroupInfo
                mainHandler.post { -> bindGroupInfo(result, groupinfoCtx) }
            }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The action bar's up arrow closes this screen; the call still falls through to the
        // superclass.
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.activity_groupinfo)
        app = getApplication() as VelvetiaApp

        val groupIdIntent = getIntent()
        // A missing extra yields 0, which is still sent to the server as groupid "0".
        val groupId = groupIdIntent.getIntExtra("groupId", 0)

        val ab = getSupportActionBar()
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeAsUpIndicator(R.drawable.back_icon)
        ab?.title = ""
        ab?.setBackgroundDrawable(
            ColorDrawable(
            -0x5af7ee
        ))

        progressBar = findViewById(R.id.groupinfo_progress)!!
        groupTitleView = findViewById(R.id.group_title)!!
        groupTextView = findViewById(R.id.group_text)!!
        groupRulesView = findViewById(R.id.group_rules)!!
        groupAdminView = findViewById(R.id.group_admin)!!

        // set group progressBar
        progressBar!!.indeterminateDrawable.setColorFilter(-0x40404041, android.graphics.PorterDuff.Mode.MULTIPLY)

        val getGroupV2 = GetGroupV2()
        // Without an app instance both maps fall back to empty, so the request then carries only
        // groupid.
        getGroupV2.errorMessages = app?.buildStringResources() ?: HashMap()
        getGroupV2.queryParams = app?.buildBaseParams() ?: HashMap()
        getGroupV2.queryParams.put("groupid", groupId.toString())
        getGroupV2.meta = HashMap()

        val callback = GroupInfoLoadCallback()
        getGroupV2.execute(callback)
    }
}
