/*
 * Lets the user search forum groups. onCreate wires the input field, a RecyclerView backed by a
 * ForumAdapter, and the action bar; attaching to the window then starts the network request. The
 * result is copied into app.feedbackList on the main thread, and onDone hands over to
 * prepareSearch. prepareSearch shows the progress bar and drives the adapter's loadItems in two
 * steps, hiding the bar when the second step reports true. Each change in the input filters the
 * adapter, while onRetry and onCancel, also reachable as startLoading and stopLoading, only toggle
 * the progress bar's visibility.
 */
package com.velvetia.android

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.forum3.ActionCallback
import app.forum3.DoneCallback
import app.forum3.ForumAdapter
import api.calls.GetForumGroupsSearchResponse
import app.forum.GetForumGroupsSearchTask
import errors.ApiError

class GroupSearch : AppCompatActivity(), ActionCallback, DoneCallback {
    private var app: VelvetiaApp? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: ForumAdapter? = null
    /**
     * Assigned in onCreate before anything reads it; lateinit throws if it is read earlier.
     */
    lateinit var mSearchInputText: TextView

    /**
     * Loading starts once attached, after onCreate has set the adapter and progress
     * bar.
     */
    override fun onAttachedToWindow() {
        searchGroups()

        super.onAttachedToWindow()
    }

    /**
     * Shows the progress bar, then loads with 0. Only a true result schedules loading with 100 ten
     * milliseconds later on this thread's looper, and that second step hides the bar only when it
     * also returns true. If either call returns false, the bar stays visible.
     */
    private fun prepareSearch() {
        onRetry()
        val loaded = adapter!!.loadItems(0)
        if (loaded) {
            android.os.Handler().postDelayed({ -> this.finishLoading() }, 10);
        }
    }

    private fun finishLoading() {
        val finishedLoading = adapter!!.loadItems(100)
        if (finishedLoading) {
            onCancel()
        }
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        setContentView(R.layout.group_search)
        app = getApplication() as VelvetiaApp

        val searchIntent = getIntent()

        mSearchInputText = findViewById<TextView>(R.id.searchInputText)
        mSearchInputText.setFocusableInTouchMode(true);
        mSearchInputText.requestFocus()
        mSearchInputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The safe calls matter because this listener is registered before the adapter is
                // assigned below.
                adapter?.filter?.filter(s)
            }

        })

        // set adapter
        recyclerView = findViewById(R.id.recycler_group_search)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        // The activity is passed twice, matching the ActionCallback and DoneCallback interfaces it
        // implements.
        recyclerView!!.adapter = ForumAdapter(app, this, this)
        // Read back from the RecyclerView and kept for prepareSearch and finishLoading, which use
        // !! and so need this assignment to have happened.
        adapter = recyclerView!!.getAdapter() as ForumAdapter

        super.onCreate(savedInstanceBundle)

        // set up ActionBar
        val ab = getSupportActionBar()
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeAsUpIndicator(R.drawable.back_icon)
        ab?.title = ""
        ab?.setBackgroundDrawable(
            ColorDrawable(
                -0x5af7ee
        ))

        // Assigned last; until then the safe calls in onRetry and onCancel make them do nothing.
        progressBar = findViewById<View>(R.id.group_search_progress) as ProgressBar
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(menuItem)
    }

    override fun onCancel() {
        progressBar?.visibility = FrameLayout.GONE
    }

    override fun onRetry() {
        progressBar?.visibility = FrameLayout.VISIBLE
    }

    fun startLoading() = onRetry()

    fun stopLoading() = onCancel()

    /**
     * The searchable groups (getForumGroupsSearchV2) become app.feedbackList, which the adapter
     * loads and filters; onDone then fills the list.
     */
    private fun searchGroups() {
        val task = GetForumGroupsSearchTask()
        task.payload = app?.buildBaseParams() ?: HashMap()
        task.extraParams = app?.buildStringResources() ?: HashMap()
        task.execute { result ->
            android.os.Handler(mainLooper).post {
                if (result is GetForumGroupsSearchResponse) {
                    // Copying into a new ArrayList gives the app its own list, separate from the
                    // response's collection.
                    app?.feedbackList = ArrayList(result.data)
                    onDone()
                } else if (result is ApiError) {
                    // On an error the progress bar is hidden before the dialog appears; any other
                    // result type is ignored.
                    onCancel()
                    app?.showErrorDialog(this, resources.getString(R.string.INFORMATION), result)
                }
            }
        }
    }

    override fun onDone() {
        prepareSearch()
    }
}
