/*
 * Shows the forum's groups in a RecyclerView, loading them with ForumGroupsLoader when the view is
 * created and marking load start and end through the ActionCallback pair onRetry and onCancel.
 * Most state changes go through the companion's shared instance from get(), so the progress bar,
 * spinner and loadingState touched are that instance's, not necessarily those of the fragment
 * receiving the call. onViewCreated calls refresh(true), which runs loadGroups. The loader's
 * result is posted to the main thread, fills groups and calls onCancel. That switches loadingState
 * to false, which reaches onLoadingChanged and redraws the list.
 */
package app.forum2

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.calls.GetForumGroupsResponse
import api.datastream.ForumGroups
import errors.ApiError
import app.forum.ForumGroupsLoader
import app.forum3.ActionCallback
import app.util.CallerLogger
import app.util.CrashReporter
import com.velvetia.android.GroupSearch
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.ProfileTabView
import com.velvetia.android.R
import app.forum2.ForumGroupsAdapter as RecyclerAdapterForumMains

class ForumMainFragment : Fragment(), ActionCallback {
    private var activity: Activity? = null
    private var adapter: RecyclerAdapterForumMains? = null
    private var app: VelvetiaApp? = null
    var groups: ArrayList<ForumGroups> = ArrayList()
    var loading: Boolean = true
    /**
     * Created lazily on first access. The value stays null until onRetry or onCancel first sets
     * it, then it is true while a load runs and false after, and both callbacks treat null like
     * the opposite state.
     */
    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private var pendingPairs: ArrayList<Pair<Int, Int>> = ArrayList()
    private var progressBar: ProgressBar? = null
    private val prefsName: String = "mains"
    private var prefs: SharedPreferences? = app?.getSharedPreferences("mains", 0)
    private var recyclerView: RecyclerView? = null
    lateinit var mSearchInputGlass: Button
    lateinit var mSearchInputText: EditText
    private var spinAnimation: Animation? = null

    companion object {
        @Volatile
        private var instance: ForumMainFragment? = null

        // Lazily created shared instance (double-checked locking)
        fun get(): ForumMainFragment {
            return instance ?: synchronized(this) {
                instance ?: ForumMainFragment().also { instance = it }
            }
        }
    }

    /**
     * Ends the loading display, but only while this fragment has an activity: visibility 8 is
     * View.GONE, and the spin on ProfileTabView's refresh button is cleared.
     */
    override fun onCancel() {
        if (getActivity() != null) {
            val progressBar = get().progressBar
            if (progressBar != null) {
                progressBar.visibility = 8
            }
            ProfileTabView.instanceHolder.get().refreshBirdChannelButton.clearAnimation()
        }
        // Setting the value only when it changes also ends the loop with onLoadingChanged, which
        // calls onCancel again after the switch to false; that second call finds false and sets
        // nothing.
        if (get().loadingState.value == true || get().loadingState.value == null) {
            get().loadingState.value = false
        }
    }

    /**
     * Starts the loading display: visibility 0 is View.VISIBLE, and a rotate animation is loaded
     * into the shared instance's spinAnimation for ProfileTabView's refresh button.
     */
    override fun onRetry() {
        if (getActivity() != null) {
            val progressBar = get().progressBar
            if (progressBar != null) {
                progressBar.visibility = 0
            }
            get().spinAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point)
            ProfileTabView.instanceHolder.get().refreshBirdChannelButton.startAnimation(spinAnimation)
        }
        // onLoadingChanged ignores true, so this switch only records that a load is running.
        if (get().loadingState.value == false || get().loadingState.value == null) {
            get().loadingState.value = true
        }
    }

    override fun onAttach(activity: Activity) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "ForumPageTops:  attached")
        super.onAttach(activity)
        this.activity = activity
        this.app = requireActivity().application as VelvetiaApp
        // If a load already finished before this attach, onCancel runs again so the progress bar
        // and spin stay stopped.
        if (get().loadingState.value == false) {
            get().onCancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        CallerLogger().logCallerInfo(Thread.currentThread(), "onCreateView - getForumGroups called")
        val v = inflater.inflate(R.layout.tab_forum_main, viewGroup, false)
        this.progressBar = v.findViewById<View>(R.id.tab_forum_main_progress) as ProgressBar
        this.recyclerView = v.findViewById<View>(R.id.answers_recycler) as RecyclerView
        this.recyclerView!!.layoutManager = LinearLayoutManager(getActivity())
        this.recyclerView!!.adapter = RecyclerAdapterForumMains(this.app, this)
        this.adapter = this.recyclerView!!.adapter as RecyclerAdapterForumMains
        mSearchInputText = v.findViewById<View>(R.id.searchInputText) as EditText
        mSearchInputGlass = v.findViewById<View>(R.id.searchInputGlass) as Button
        CallerLogger().logCallerInfo(Thread.currentThread(), "onCreateView - getForumGroups called 2")
        // Observing with viewLifecycleOwner removes the observer when this view is destroyed, so a
        // recreated view registers a fresh one.
        loadingState.observe(viewLifecycleOwner) { onLoadingChanged(it) }
        mSearchInputText.setOnTouchListener { view, event -> onSearchTouch(view, event) }
        mSearchInputGlass.setOnTouchListener { view, event -> onGroupsTouch(view, event) }
        super.onCreate(bundle)
        return v
    }

    /**
     * Reacts only to false: it redraws the list from the current groups without reloading and
     * stops the loading display.
     */
    private fun onLoadingChanged(loading: Boolean?) {
        if (loading == null) {
            return
        }
        if (!loading) {
            refresh(false)
            onCancel()
        }
    }

    override fun onViewCreated(itemView: View, bundle: Bundle?) {
        super.onViewCreated(itemView, bundle)
        // Each newly created view triggers a fresh load through loadGroups.
        refresh(true)
    }

    /**
     * Stores the activity (only when non-null) and the app on the shared instance, starts the
     * loading display, empties the list, then runs ForumGroupsLoader; callback receives groups
     * only on a GetForumGroupsResponse.
     */
    fun loadGroups(app: VelvetiaApp?, buildActivity: Activity?, callback: (ArrayList<ForumGroups>) -> Unit) {
        try {
            if (buildActivity != null) {
                get().activity = buildActivity
            }
            get().app = app
            onRetry()
            // Clearing and notifying before the request leaves the list empty during loading and
            // after a failed load.
            this.groups.clear()
            notifyAdapter()
            val forumGroupsLoader = ForumGroupsLoader()
            // A null app gives the loader empty error-message and query maps.
            forumGroupsLoader.errorMessages = app?.buildStringResources() ?: HashMap()
            forumGroupsLoader.queryParams = app?.buildBaseParams() ?: HashMap()
            forumGroupsLoader.meta = HashMap()
            forumGroupsLoader.execute {
                // Results are delivered off the UI thread; handle them on the main looper
                Handler(Looper.getMainLooper()).post {
                    // A response's data replaces groups item by item. An ApiError stops the
                    // spinner and shows an error dialog only when app is non-null, and any other
                    // result is ignored.
                    if (it is GetForumGroupsResponse) {
                        groups.clear()
                        for (group in it.data) {
                            groups.add(group)
                        }
                        CallerLogger().logCallerInfo(Thread.currentThread(), "-> true apiMain_getForumGroupsV2 -> $it")
                        loading = false
                        onCancel()
                        callback(groups)
                    } else if (it is ApiError) {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "-> false apiMain_getForumGroupsV2 -> $it")
                        onCancel()
                        if (app != null) {
                            val applicationContext = app.applicationContext
                            val string = app.resources.getString(R.string.INFORMATION)
                            app.showErrorDialog(applicationContext, string, it)
                        }
                    }
                }
            }
        } catch (exc: Exception) {
            // The catch covers only the setup and the execute call; the posted block runs later,
            // outside it.
            CallerLogger().logCallerError(Thread.currentThread(), "apiMain_getForumGroupsV2 exception: ", exc)
            CrashReporter().recordException2(exc)
        }
    }

    fun refresh(reload: Boolean) {
        // Requires onCreateView to have run, since recyclerView is dereferenced with !!.
        val recyclerView = this.recyclerView!!
        this.adapter = recyclerView.adapter as RecyclerAdapterForumMains
        // On reload, the callback's list replaces groups on the shared instance only when it is
        // non-empty; otherwise the adapter is just told the data changed.
        if (reload) {
            get().loadGroups(this.app, this.activity) { result ->
                if (result.size > 0) {
                    get().groups = result
                    notifyAdapter()
                }
            }
        } else {
            notifyAdapter()
        }
    }

    private fun notifyAdapter() {
        val forumGroupsAdapter = this.adapter
        if (forumGroupsAdapter != null) {
            forumGroupsAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onSearchTouch(v: View?, event: MotionEvent): Boolean {
        // Action 1 is MotionEvent.ACTION_UP, so the search screen opens on release rather than on
        // touch down, after focus moves from the text field to the glass button. Returning false
        // leaves the event to the view's normal handling.
        if (1 == event.action) {
            mSearchInputText.clearFocus()
            mSearchInputGlass.requestFocus()
            startActivity(Intent(context, GroupSearch::class.java))
        }
        return false
    }

    private fun onGroupsTouch(v: View?, event: MotionEvent): Boolean {
        if (1 == event.action) {
            startActivity(Intent(context, GroupSearch::class.java))
        }
        return false
    }
}
