/*
 * Fetches the forum stream and shows it in a RecyclerView whose adapter reads threads. loadStream
 * runs a ForumStreamLoader and, back on the main thread, replaces threads, moves the stored read
 * mark to the newest id and redraws. RefreshState lets other code trigger either step. The read
 * mark lives in the stream preferences under lastForumCommentRead.
 */
package app.forum2

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.calls.ApiMainGetForumStreamV2
import api.datastream.ApiDataForumStream
import errors.ApiError
import app.forum.ForumStreamLoader
import app.util.CallerLogger
import app.util.CrashReporter
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R

/**
 * Shows the forum stream (new threads, answers and comments). ForumStreamAdapter reads the list of
 * the shared instance, so that instance is the one to show.
 */
class ForumStreamFragment : Fragment()
{
    var threads = ArrayList<ApiDataForumStream>()
    // Entries with a higher id arrived after the previous load and are drawn highlighted.
    var lastForumCommentRead = 0

    private var app          = null as VelvetiaApp?
    private var recyclerView = null as RecyclerView?
    private var progressBar  = null as ProgressBar?

    companion object
    {
        @Volatile private var holder : ForumStreamFragment? = null

        val instance : ForumStreamFragment
            get() = holder ?: synchronized(this) { holder ?: ForumStreamFragment().also { holder = it } }
    }

    // update(true) fetches the stream again, update(false) only redraws it; both run on the main thread.
    inner class RefreshState
    {
        fun update(reload: Boolean)
        {
            Handler(Looper.getMainLooper()).post { if (reload) loadStream() else adapter()?.notifyDataSetChanged() }
        }
    }

    fun refreshState() = RefreshState()

    private fun adapter() = recyclerView?.adapter as ForumStreamAdapter?

    override fun onAttach(activity: Activity)
    {
        super.onAttach(activity)
        app = activity.application as VelvetiaApp
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view      = inflater.inflate(R.layout.tab_forum_stream, container, false)
        progressBar   = view.findViewById<View>(R.id.tab_forum_stream_progress) as ProgressBar
        recyclerView  = view.findViewById<View>(R.id.recycler_forum_stream) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(getActivity())
        recyclerView!!.adapter = ForumStreamAdapter(app, this, this)
        // The first load starts as soon as the view exists, so every recreation of the view
        // fetches again.
        loadStream()
        return view
    }

    fun loadStream()
    {
        // Before onAttach, app is null and the application singleton is used instead.
        val app = app ?: VelvetiaApp.getInstance()
        try
        {
            progressBar?.visibility = View.VISIBLE
            val loader = ForumStreamLoader()
            loader.errorMessages = app.buildStringResources()
            loader.queryParams = app.buildBaseParams()
            loader.execute()
            { result ->
                Handler(Looper.getMainLooper()).post()
                {
                    // The bar hides for every result. A result that is neither a stream nor an
                    // ApiError changes nothing else.
                    progressBar?.visibility = View.GONE
                    if (result is ApiMainGetForumStreamV2)
                    {
                        val prefs = app.getSharedPreferences("stream", 0)
                        // The previous mark is read before the new one is stored, so this load
                        // highlights what is newer than the last load. With 120 stored and ids 118
                        // to 125 loaded, 121 to 125 are highlighted and 125 is saved.
                        lastForumCommentRead = prefs.getInt("lastForumCommentRead", 0)
                        threads.clear()
                        threads.addAll(result.data.sub)
                        // An empty stream keeps the old mark.
                        prefs.edit().putInt("lastForumCommentRead", threads.maxOfOrNull { it.id } ?: lastForumCommentRead).apply()
                        adapter()?.notifyDataSetChanged()
                    }
                    else if (result is ApiError)
                    {
                        // The dialog shows only while the fragment is attached to an activity.
                        activity?.let { app.showErrorDialog(it, app.resources.getString(R.string.INFORMATION), result) }
                    }
                }
            }
        }
        catch (exception: Exception)
        {
            // Only errors thrown while setting up and starting the loader land here. The posted
            // block runs later, outside this try.
            CallerLogger().logCallerError(Thread.currentThread(), "getForumStreamV2 exception: ", exception)
            CrashReporter().recordException(exception)
        }
    }
}
