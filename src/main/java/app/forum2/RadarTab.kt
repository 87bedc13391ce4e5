/*
 * Shows a grid of nearby users for the device's last known location and loads each user's image in
 * the background. SpatialUsersTask fetches users into allUsers on a worker thread. On the main
 * thread, onPostExecute copies the first columnCount entries into visibleUsers and starts one
 * SpatialUserImageTask coroutine per entry. Each image result is posted back to the main looper,
 * written into visibleUsers and counted by addUserToList, which refreshes the grid and stops the
 * spinner once enough results arrive. Permission status, the app's location listener and the flags
 * mWaiting, taskIsBusy, refreshTriggered and currentTask decide whether to prompt, wait or start a
 * fetch.
 */
package app.forum2

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.velvetia.android.VelvetiaApp
import com.velvetia.android.NetworkUtil
import com.velvetia.android.ProfileTabView
import com.velvetia.android.PurchaseRestoreActivity
import com.velvetia.android.R
import com.velvetia.android.SessionRefreshService
import com.velvetia.android.Utils.VelvetiaUtils

import app.util.CallerLogger
import app.util.CrashReporter

import app.model.Coordinates

import app.api2.ApiClient
import app.api2.LocationPermissionFragment
import app.api2.LooperThread
import app.api2.RatingFragment

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import org.json.JSONException

import java.util.ArrayList

class RadarTab : Fragment() {

    /**
     * Grid of user tiles, set up in onCreateView as a three-span vertical staggered grid.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Started in onCreateView and quit in onDestroyView.
     */
    private var refreshThread: LooperThread? = null
    var progressBar: ProgressBar? = null
        private set
    private var locationButton: Button? = null
    var descrView: TextView? = null
        private set
    /**
     * Guards loadedCount and the finishing steps in addUserToList, which runs from main-looper
     * posts.
     */
    val lock = Object()
    /**
     * Cap on shown users, applied in doInBackground only while the app's isAppInForegroundFlag is
     * false.
     */
    private val maxUsers = 40
    /**
     * Filled by doInBackground on the worker thread and read on the main thread in onPostExecute.
     */
    private var allUsers = ArrayList<ForumThread>()
    /**
     * Handed to RadarAdapter in onCreateView; the code only clears and adds to it in place and
     * then calls notifyDataSetChanged.
     */
    private var visibleUsers = ArrayList<ForumThread>()
    private var spatialApi: ApiClient? = null
    private var handler: Handler? = null
    /**
     * Set whenever a fetch starts; cleared after onPostExecute or onCancelled. refresh starts a
     * fetch only while it is null.
     */
    private var currentTask: SpatialUsersTask? = null
    private var adapter: RadarAdapter? = null
    private var loadedIndex: Int = 0
    private var app: VelvetiaApp? = null
    var mActivity: Activity? = null
        private set
    /**
     * Set in onDestroyView; image tasks check it before they use the context or touch views.
     */
    var destroyed = false
        private set
    /**
     * True while a location is awaited. The location listener and onEnterFragment start a fetch
     * only while it is set.
     */
    private var mWaiting = false
    private var gotFirstLocation = false
    var viewCreated = false
        private set
    private var mInflater: LayoutInflater? = null
    /**
     * Number of tiles for the current result, set in doInBackground. For example, 55 users with
     * the foreground flag false gives 40, with it true gives 55, and 10 users gives 10.
     */
    var columnCount: Int = 0
    /**
     * Image results counted since the last onPostExecute reset it to 0.
     */
    private var loadedCount = 0
    /**
     * Set in onPreExecute. It is cleared by addUserToList when every image is counted, or by the
     * 5-second timer from onPreExecute, whichever comes first. While it is set, no new
     * SpatialUsersTask is created.
     */
    var taskIsBusy = false
    private var placeholderBitmap: Bitmap? = null
    /**
     * Set when an image task starts and cleared when every image is counted. While set, it blocks
     * the fetch in refresh and the end-of-scroll navigation.
     */
    private var refreshTriggered = false
    private var mResumed = false
    private var rotating = false
    private var rotateAnimation: Animation? = null
    private var rotateStartTime: Long = 0L
    private var lastFrameTime: Long = 0L
    var locationRepository: LocationPermissionFragment = LocationPermissionFragment.getInstance()
        private set

    /**
     * Runs one image load on Dispatchers.IO under its own Job. Results and counts go back to the
     * main looper through Handler posts.
     */
    private inner class SpatialUserImageTask : CoroutineScope {
        private val userLoadJob: Job = Job()
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + userLoadJob

        /**
         * Runs on the main looper. A null bitmap marks the entry offline and drops its preview. A
         * bitmap is stored with its height in screenWidth and its width in screenX. Then the entry
         * is counted.
         */
        private fun onImageLoaded(
            bitmap: Bitmap?,
            info: ForumThread,
            radar: RadarTab,
            position: Int,
            task: SpatialUserImageTask,
            count: Int
        ) {
            if (bitmap == null) {
                info.previewImage = null
                info.isOnline = false
            } else {
                info.isOnline = true
                info.screenWidth = bitmap.height
                info.screenX = bitmap.width
                info.image = bitmap
            }

            println(radar.visibleUsers)
            // This needs visibleUsers to already hold an entry at this position. onPostExecute
            // fills those slots before it launches any image task; a list emptied since then is
            // not written.
            if (position < radar.visibleUsers.size) radar.visibleUsers[position] = info

            CallerLogger().logCallerInfo(Thread.currentThread(), "-> add bitmap" + position)
            // Counting happens in a later main-thread message, after this entry has been written
            // into visibleUsers.
            task.postImageReady(position, count)
        }

        /**
         * Counts one finished entry and finishes the load when loadedCount equals columnCount or
         * the total user count. With 55 users and a cap of 40, it finishes on the 40th result.
         * With 10 users, both targets are 10. Because the checks are equalities, counts past the
         * target do nothing more.
         */
        private fun addUserToList(radar: RadarTab, count: Int) {
            try {
                synchronized(radar.lock) {
                    // After the view is destroyed, the entry is not counted and no view is
                    // touched.
                    if (radar.destroyed) return
                    radar.loadedCount++

                    // all shown images or all users have been handled
                    if (radar.loadedCount == radar.columnCount ||
                        radar.loadedCount == count) {
                        radar.adapter?.notifyDataSetChanged()
                        radar.refreshTriggered = false
                        radar.taskIsBusy = false
                        radar.stopRotation(radar.rotateAnimation)
                        radar.descrView!!.visibility = GONE
                        radar.progressBar!!.visibility = GONE
                    }
                }
            } catch (e: Exception) {
                CallerLogger().logCallerInfo(Thread.currentThread(),"-> addto failed $e")
            }
        }

        /**
         * Runs on the IO dispatcher and fetches the bitmap by picId through getUserImage. The
         * result is handed to onImageLoaded on the main thread.
         */
        protected suspend fun loadUserImage(index: Int, radarUserInfo: ForumThread, count: Int) {
            try {
                val s = radarUserInfo.picId
                // destroyed is checked before requireContext, which throws once the fragment is
                // detached. Any failure here is reported and the entry is still counted in
                // addUserToList.
                if (destroyed) return
                val context = this@RadarTab.requireContext()
                val bitmap = VelvetiaUtils.getUserImage(context, s)
                // Posting to the main looper keeps every write to visibleUsers on the same thread
                // as onPostExecute.
                val handler = Handler(Looper.getMainLooper())
                handler.post { onImageLoaded(bitmap, radarUserInfo, this@RadarTab, index, this, count) }
            } catch (e: Exception) {
                CrashReporter().recordException2(e)
                postImageReady(index, count)
            }

        }

        /**
         * postTaskStarted is called before the load, so its main-looper message is queued ahead of
         * this entry's result message.
         */
        fun execute(
            index: Int,
            radarUserInfo: ForumThread,
            count: Int
        ): Job {
            return launch {
                postTaskStarted()
                loadUserImage(index, radarUserInfo, count)
            }
        }

    /**
     * Marks the image load as started on the main thread.
     */
    fun postTaskStarted() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { this.markImageTaskStarted(this@RadarTab) }
    }

    /**
     * Only count is passed on; addUserToList counts entries, not positions.
     */
    fun postImageReady(position: Int, count: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { this.addUserToList(this@RadarTab, count) }
    }

        /**
         * Sets refreshTriggered, which holds off refresh fetches and the scroll navigation, and
         * drops any pending location check.
         */
        private fun markImageTaskStarted(radar: RadarTab) {
            radar.refreshTriggered = true
            if (radar.handler != null) {
                radar.handler!!.removeCallbacks(radar.locationCheckRunnable)
            }
        }
    }

    /**
     * Relies on onAttach having set mActivity first; the lifecycle calls onAttach before
     * onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewCreated=true
        mResumed = true

        CallerLogger().logCallerInfo(Thread.currentThread(), "onCreateView - radarTab called")
        val rootView = inflater.inflate(R.layout.tab_radar2, container, false)
        recyclerView = rootView.findViewById(R.id.radar_recyclerview)

        mActivity!!.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        app = mActivity!!.application as VelvetiaApp

        try {
            adapter = RadarAdapter(visibleUsers, app, getActivity())
            val layoutManager = StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)

            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val application = app
                    // canScrollVertically(1) being false means the grid is at its bottom. When it
                    // comes to rest there, with a permission check result of 0, the foreground
                    // flag false and no image load running, PurchaseRestoreActivity is opened with
                    // radarFlag set to activeR.
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {

                        if (application!=null) {
                            val res = locationRepository.checkPermissionDenied(
                                application,
                                getContext(), mActivity as FragmentActivity
                            )
                            if (!application.isAppInForegroundFlag && res == 0) {
                                if (!refreshTriggered) {
                                    val intent = Intent(
                                        mActivity,
                                        PurchaseRestoreActivity::class.java
                                    )
                                    intent.putExtra("radarFlag", "activeR")
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            })

        } catch (e: Exception) {
            CallerLogger().logCallerError(Thread.currentThread(), "GridLayout", e)
        }

        super.onCreate(savedInstanceState)



        CallerLogger().logCallerInfo(Thread.currentThread(), "onCreateView - radarTab called 2")

        // Each permission status emitted goes through setLocationAllowed. The observer is tied to
        // viewLifecycleOwner, so it stops with the view.
        val inf = Observer<Int> {

            setLocationAllowed(it)
        }

        locationRepository.statusLiveData.observe(viewLifecycleOwner, inf)

        refreshThread = LooperThread()
        refreshThread!!.start()
        mInflater = mActivity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        progressBar = rootView.findViewById(R.id.progressBar)
        locationButton = rootView.findViewById(R.id.settingsLocationButton)
        descrView = rootView.findViewById(R.id.settingsDescr)
        // Reset so that image tasks started for this view are not skipped.
        destroyed = false

        VelvetiaUtils.isComeFromSpatialUserScreen = true

        placeholderBitmap = BitmapFactory.decodeResource(resources, R.drawable.nopic_placeholder)

        // Created on the main thread, so Runnables posted to it from doInBackground, such as
        // showServerError, run on the main thread.
        handler = Handler()
        spatialApi = ApiClient(app)
        allUsers = ArrayList()

        // No network shows a message. No location yet shows the waiting state and sets mWaiting.
        // Otherwise a fetch starts unless one is busy.
        val curLocation = app!!.lastLocation.value
        if (!NetworkUtil.checkNetwork(mActivity!!, false)) {
            descrView!!.visibility = VISIBLE
            descrView!!.setText(R.string.NO_NETWORK)
        } else if (curLocation == null) {
            descrView!!.visibility = VISIBLE
            progressBar!!.visibility = VISIBLE
            descrView!!.setText(R.string.WAITING_FOR_LOCATION)
            locationButton!!.visibility = GONE
            mWaiting = true
        } else {
            if (!taskIsBusy) {
                currentTask = SpatialUsersTask()
                currentTask!!.execute(curLocation)
            }
        }

        locationButton!!.setOnClickListener { view ->

            CallerLogger().logCallerInfo(Thread.currentThread(), "-> button action")
            mResumed = true
            val application: VelvetiaApp?=app
            if (application!=null) {
                val res = androidx.core.content.ContextCompat.checkSelfPermission(
                    mActivity!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                val res1 = androidx.core.content.ContextCompat.checkSelfPermission(
                    mActivity!!,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )

                // Hands the click to handleLocationStatus with the fragment's context and
                // activity.
                locationRepository.handleLocationStatus(requireContext(), mActivity as FragmentActivity, application)
            }
        }

        // Acts only while waiting and resumed. mWaiting is cleared first, so later location
        // updates do not start more fetches.
        app!!.setLocationListener { location ->

            CallerLogger().logCallerInfo(Thread.currentThread(), "Data: $mWaiting $mResumed")
            if (mWaiting && mResumed) {
                mWaiting = false
                adapter?.notifyDataSetChanged()

                descrView!!.visibility = VISIBLE
                descrView!!.setText(R.string.LOADING)

                progressBar!!.visibility = VISIBLE

                if (!taskIsBusy) {
                    currentTask = SpatialUsersTask()
                    currentTask!!.execute(location)
                }
            }
        }

        // Applies the current permission state right away, without waiting for the LiveData to
        // emit.
        val context = requireContext()
        val res = locationRepository.getLocationState(context)
        CallerLogger().logCallerInfo(Thread.currentThread(), "-> onCreateView $res")
        setLocationAllowed(res)

        return rootView
    }

    /**
     * Setting destroyed stops pending image tasks from touching views. refreshThread is non-null
     * only once onCreateView has run.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyed = true
        adapter?.destroy()
        refreshThread!!.quit()
        val rf = RatingFragment.getInstance()
        rf.dismissDialogs()
    }

    /**
     * Clears mResumed so the location listener will not start a fetch while the fragment is
     * paused.
     */
    override fun onPause() {
        super.onPause()

        CallerLogger().logCallerInfo(Thread.currentThread(), "radar 2 ")
        VelvetiaUtils.isComeFromSpatialUserScreen = false

        if (handler != null) {
            handler!!.removeCallbacks(locationCheckRunnable)
        }
        super.onPause()
        mResumed = false

    }

    /**
     * An unfinished fetch is cancelled with interruption. onCancelled then runs instead of
     * onPostExecute, clears currentTask and stops the rotation. handler is set only in
     * onCreateView.
     */
    override fun onStop() {
        super.onStop()
        CallerLogger().logCallerInfo(Thread.currentThread(), "radar on stop ")

        if (currentTask != null) {
            if (currentTask!!.status !== AsyncTask.Status.FINISHED) {
                currentTask!!.cancel(true)
            }
        }
        handler!!.removeCallbacks(showServerError)
        handler!!.removeCallbacks(updateLoadingState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.mActivity = activity
    }

    /**
     * Fetches the users near one Location on a worker thread and fills the grid on the main
     * thread.
     */
    private inner class SpatialUsersTask : AsyncTask<Location?, Int, Void?>() {
        private var failed = false

        /**
         * Only the first vararg is read. A null location skips the API call and is treated as no
         * data.
         */
        override fun doInBackground(vararg arg0: Location?): Void? {
            val loc = arg0[0]

            val s = System.currentTimeMillis()
            var noData = false

            try {
                val users: ArrayList<ForumThread>?
                if (loc != null) {
                    val coord = Coordinates(loc.latitude, loc.longitude)
                    users = spatialApi!!.getNearbyUsers(app!!.sessionId, coord)
                    CallerLogger().logCallerInfo(Thread.currentThread(), "Location to Spatial-API: " + coord.latitude + "," + coord.longitude)
                    val d = System.currentTimeMillis()
                    CallerLogger().logCallerInfo(Thread.currentThread(), "GET_SPATIAL_USERS DURATION" + String.format("%d", d - s))
                } else {
                    users = null
                }
                // Cleared before the new users are added, so a fetch always replaces the previous
                // list.
                allUsers!!.clear()
                if (users != null && users.size > 0) {
                    allUsers!!.addAll(users)
                }
                columnCount = if (!app!!.isAppInForegroundFlag && allUsers.size >= maxUsers) {
                    maxUsers
                } else {
                    allUsers.size
                }
                // A null result means no data. An empty list does not, and it leads to
                // NO_USERS_FOUND in onPostExecute instead.
                if (users == null) {
                    noData = true
                }
            } catch (e: JSONException) {
                noData = true
            }

            // failed keeps onPostExecute from overwriting the server error text.
            if (noData) {
                failed = true
                allUsers!!.clear()
                handler!!.post(showServerError)
            }
            return null
        }

        /**
         * Runs on the main thread. The 5000 ms timer clears taskIsBusy even if image results are
         * still pending, so a later fetch can start.
         */
        override fun onPreExecute() {
            taskIsBusy = true
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({ clearBusyFlag(this@RadarTab) }, 5000)
            CallerLogger().logCallerInfo(Thread.currentThread(), "-> enter GetSpatialUsersTask")
            if (this@RadarTab.handler != null) {
                this@RadarTab.handler!!.removeCallbacks(locationCheckRunnable)
            }
            startRotation()
        }

        private fun clearBusyFlag(radar: RadarTab) {
            radar.taskIsBusy = false
        }

        override fun onCancelled() {
            super.onCancelled()
            currentTask = null
            stopRotation(rotateAnimation)
        }

        override fun onPostExecute(result: Void?) {
            try {
                // The grid's list changes only here, on the main thread, and the grid is told.
                visibleUsers.clear()
                adapter?.notifyDataSetChanged()
                var imageTasksStarted = false
                // With no users, no image task will stop the spinner, so imageTasksStarted stays false
                // and rotation stops here.
                if (allUsers.size > 0) {

                    // Since allUsers is non-empty here, updateEmptyState hides the text, the
                    // spinner and the button.
                    handler!!.post(updateLoadingState)
                    loadedCount = 0
                    // columnCount was computed from allUsers.size, so indices 0 until columnCount
                    // exist in allUsers.
                    for (i in 0 until columnCount) {
                        visibleUsers.add(allUsers.get(i))
                    }

                    for (i in 0 until columnCount) {
                        val radarUserTask = SpatialUserImageTask()
                        val info = allUsers[i]
                        // Every task gets the total user count, so addUserToList finishes at the
                        // smaller of columnCount and that total.
                        radarUserTask.execute(i, info, allUsers.size)
                        imageTasksStarted=true
                    }

                } else {
                        if (!failed) descrView!!.setText(R.string.NO_USERS_FOUND)
                        progressBar!!.visibility = GONE
                }
                if (!imageTasksStarted)
                    stopRotation(rotateAnimation)
            } catch ( e: IllegalArgumentException) {

            }
            currentTask = null
        }

    }

    /**
     * Runs only when not already rotating. It loads a new Animation, starts it on the profile
     * tab's refresh button if there is one, and records the start time. A NullPointerException is
     * logged instead of thrown.
     */
    private fun startRotation() {
        if (!rotating) {
            try {
                rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_around_center_point)
                val b= ProfileTabView.getInstance()?.refreshSpatialButton
                if (b!=null)
                    b.startAnimation(rotateAnimation)

                rotating = true
                rotateStartTime = SystemClock.elapsedRealtime()
            } catch (e: NullPointerException) {
                CallerLogger().logCallerInfo(Thread.currentThread(), "-> RadarTab refresh NullPointerException")
            }
        }
    }

    /**
     * Keeps the spin for at least 1300 ms. Started at 1000 and stopped at 1500, s is 800, so the
     * clear is deferred by 800 ms. Stopped at 2400, s is -100, so it clears at once. rotating
     * stays true until the clear, so startRotation does nothing in between.
     */
    private fun stopRotation(animation: Animation?) {
        if (rotating) {

            lastFrameTime = SystemClock.elapsedRealtime()
            // the refresh icon keeps spinning for at least 1300 ms
            val s =
                1300 - (lastFrameTime - rotateStartTime)
            if (s <= 0) {
                rotating = false
                if (mActivity != null) {
                    val b = ProfileTabView.getInstance()?.refreshSpatialButton
                    if (b!=null)
                        b.clearAnimation()
                }
            } else {
                if (mActivity != null) {
                    val b = ProfileTabView.getInstance()?.refreshSpatialButton
                    if (b!=null)
                        b.postDelayed({ this@RadarTab.clearRotationIfCurrent(animation) }, s)
                }
            }
        }
    }

    /**
     * The deferred clear acts only if no new Animation has been loaded since it was scheduled, so
     * an old timer cannot stop a newer rotation.
     */
    private fun clearRotationIfCurrent(animation: Animation?) {
        if (animation == rotateAnimation) {
            rotating = false
            val b = ProfileTabView.getInstance()?.refreshSpatialButton
            if (b!=null)
                b.clearAnimation()
        }
    }


    /**
     * Kept as fields so that removeCallbacks in onStop can match the same instances that were
     * posted.
     */
    private val showServerError = Runnable { showServerError() }
    private val updateLoadingState = Runnable { updateEmptyState() }

    /**
     * A non-empty list hides the status views. An empty list with no location shows the waiting
     * state. An empty list with a location makes the text visible but leaves its content
     * unchanged.
     */
    private fun updateEmptyState() {
        if (allUsers!!.size != 0) {
            descrView!!.visibility = GONE
            progressBar!!.visibility = GONE
            locationButton!!.visibility = GONE
        } else {
            val curLocation = app!!.lastLocation.value
            descrView!!.visibility = VISIBLE
            if (curLocation == null) {
                descrView!!.setText(R.string.WAITING_FOR_LOCATION)
                progressBar!!.visibility = VISIBLE
                locationButton!!.visibility = GONE
            }
        }
    }

    /**
     * Keeps the spinner as it is and hides the location button.
     */
    private fun showServerError() {
        descrView!!.visibility = VISIBLE
        descrView!!.setText(R.string.SERVER_NOT_AVAILABLE)
        locationButton!!.visibility = GONE
    }

    /**
     * Called from outside with the app, a context and the profile tab. It marks the fragment
     * resumed and, when waiting with a network, fetches now or retries once after 5000 ms. It then
     * rechecks location permission.
     */
    fun onEnterFragment(
        app: VelvetiaApp,
        context: Context,
        profileTabView: ProfileTabView
    ) {
        println("RadarTab.kt: onResume")
        super.onResume()
        mResumed = true
        CallerLogger().logCallerInfo(Thread.currentThread(), "radar1 onEnterFragment")
        VelvetiaUtils.isComeFromSpatialUserScreen = true

        if (adapter != null) {

            adapter!!.notifyDataSetChanged()
            if (mWaiting) {
                CallerLogger().logCallerInfo(Thread.currentThread(), "-> mWaiting true")
                if (!NetworkUtil.checkNetwork(mActivity!!.applicationContext, false)) {
                    CallerLogger().logCallerInfo(Thread.currentThread(), "-> not Internet false")
                    // The no-network message replaces only an empty grid, so results already shown
                    // stay visible.
                    if (visibleUsers!!.size == 0) {
                        descrView!!.visibility = VISIBLE
                        descrView!!.setText(R.string.NO_NETWORK)
                        locationButton!!.visibility = GONE
                    }
                }
                else
                {
                    CallerLogger().logCallerInfo(Thread.currentThread(), "-> Internet OK")
                    if (!fetchUsersIfLocated()) {
                        // A single retry is scheduled; retryFetch ignores its result and schedules
                        // nothing more.
                        handler!!.postDelayed({ retryFetch() }, 5000)
                    }
                }
            }
        }

        if (mActivity != null) {
            val l = LocationPermissionFragment.getInstance()
            l.checkLocationPermission(false, context, app, mActivity!!)
        }
    }

    /**
     * A positive status clears both lists and asks for location access with GPS_ERROR_1. Any other
     * status hides the button and, if no users are loaded, waits and refreshes.
     */
    private fun setLocationAllowed(res: Int) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "setLocationAllowed -> $res")
        if (res > 0) {
            allUsers.clear()
            visibleUsers.clear()
            adapter?.notifyDataSetChanged()
            CallerLogger().logCallerInfo(Thread.currentThread(), "setLocationAllowed -> $res")
            locationButton!!.visibility = VISIBLE
            descrView!!.visibility = VISIBLE
            descrView!!.setText(R.string.GPS_ERROR_1)
            progressBar!!.visibility = GONE
        } else {
            locationButton!!.visibility = GONE

            if (allUsers!!.size == 0) {
                mWaiting = true
                CallerLogger().logCallerInfo(Thread.currentThread(), "setLocationAllowed $res")
                val inf = Observer<Location> {

                    onFirstLocation(it)
                }

                if (gotFirstLocation) {
                    app?.lastLocation?.observeForever(inf)
                }
                // This runs after refresh, so LOADING replaces any text that refresh set.
                refresh()

                descrView!!.visibility = VISIBLE
                descrView!!.setText(R.string.LOADING)
                progressBar!!.visibility = VISIBLE
            }
        }
    }

    /**
     * Starts the spin and schedules a stop after 2000 ms. By then more than the 1300 ms minimum
     * has passed, so the stop clears at once if the spin is still running. With a network but no
     * location in the foreground, it restarts SessionRefreshService and either reports denied
     * permission or waits and asks for a location. With a location known, it starts a fresh fetch.
     */
    fun refresh() {
        startRotation()

        Handler().postDelayed({ this.stopRotationAfterDelay() }, 2000)

        CallerLogger().logCallerInfo(Thread.currentThread(), "refresh called")


        if (mActivity==null) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "activity is null")
        }

        if (mActivity!=null) {
            if (NetworkUtil.isNetworkAvailable(mActivity!!)) {
                val curLocation = app!!.lastLocation.value
                if (curLocation == null) {
                    if (app!!.isInForeground()) {
                        try {
                            CallerLogger().logCallerInfo(Thread.currentThread(), "radartab: restart Service")
                            val context = context
                            // Stopping and then starting the service restarts it.
                            context?.stopService(Intent(context, SessionRefreshService::class.java))
                            val context2 = context
                            context2?.startService(Intent(context, SessionRefreshService::class.java))
                        } catch (e: Exception) {
                            CrashReporter().recordException2(e)
                        }

                        val a = app
                        if (a!=null) {
                            val res = locationRepository.checkPermissionDenied(a, context, mActivity as FragmentActivity)
                            if (res > 0) {
                                setLocationAllowed(res)
                            } else {

                                descrView!!.visibility = VISIBLE
                                progressBar!!.visibility = VISIBLE
                                locationButton!!.visibility = GONE
                                descrView!!.setText(R.string.WAITING_FOR_LOCATION)
                                allUsers!!.clear()
                                visibleUsers!!.clear()
                                adapter?.notifyDataSetChanged()
                                loadedIndex = 0
                                handler!!.post(updateLoadingState)
                                mWaiting = true

                                // Sends a broadcast with this action string to request a location
                                // fetch.
                                mActivity!!.sendBroadcast(Intent("com.velvetia.android.intent.action.FETCH_LOCATION"))
                            }
                        }
                    } else {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "radartab: NOT restart Service (background)")
                    }
                } else if (!refreshTriggered && currentTask == null) {
                    allUsers!!.clear()
                    visibleUsers!!.clear()
                    adapter?.notifyDataSetChanged()
                    descrView!!.visibility = VISIBLE
                    descrView!!.setText(R.string.LOADING)
                    progressBar!!.visibility = VISIBLE
                    locationButton!!.visibility = GONE
                    if (!taskIsBusy) {
                        currentTask = SpatialUsersTask()
                        currentTask!!.execute(curLocation)
                    }
                }
            }
        }
    }

    private fun stopRotationAfterDelay() {
        stopRotation(rotateAnimation)
    }

    /**
     * Refreshes only on the first non-null location it sees.
     */
    private fun onFirstLocation(location: Location?) {
        if (location != null) {
            if (!gotFirstLocation) {
                refresh()
                gotFirstLocation = true
            }
        }
    }

    /**
     * Removed in onPause, onPreExecute and markImageTaskStarted.
     */
    private val locationCheckRunnable = Runnable { checkNetworkAndLocation() }

    /**
     * Chooses between the no-network message, the waiting state with cleared lists, and a new
     * fetch, based on network and last location.
     */
    private fun checkNetworkAndLocation() {
        val curLocation = app!!.lastLocation.value
        if (!NetworkUtil.checkNetwork(mActivity!!.applicationContext, false)) {
            if (visibleUsers.size == 0) {
                descrView!!.visibility = VISIBLE
                descrView!!.setText(R.string.NO_NETWORK)
                locationButton!!.visibility = GONE
            }
        } else {
            if (curLocation == null) {
                descrView!!.visibility = VISIBLE
                descrView!!.setText(R.string.WAITING_FOR_LOCATION)
                progressBar!!.visibility = VISIBLE
                locationButton!!.visibility = GONE
                allUsers.clear()
                visibleUsers.clear()
                adapter!!.notifyDataSetChanged()
                loadedIndex = 0
                handler!!.post(updateLoadingState)
            } else {
                adapter!!.notifyDataSetChanged()
                descrView!!.visibility = GONE
                // The text is set while hidden. It shows as is when a later step makes descrView
                // visible without setting text, as updateEmptyState does for an empty list with a
                // known location.
                descrView!!.setText(R.string.NO_USERS_FOUND)
                progressBar!!.visibility = VISIBLE
                locationButton!!.visibility = GONE
                if (!taskIsBusy) {
                    currentTask = SpatialUsersTask()
                    currentTask!!.execute(curLocation)
                }
            }
        }
    }

    private fun retryFetch() {
        fetchUsersIfLocated()
    }

    /**
     * Returns true whenever a location is known, even if taskIsBusy kept a new fetch from
     * starting, so onEnterFragment schedules no retry then.
     */
    private fun fetchUsersIfLocated(): Boolean {

        CallerLogger().logCallerInfo(Thread.currentThread(), "-> Internet OK")
        val curLocation = app!!.lastLocation.value
        if (curLocation != null) {

            CallerLogger().logCallerInfo(Thread.currentThread(), "mWaiting lkl ok")
            mWaiting = false
            adapter?.notifyDataSetChanged()
            descrView!!.visibility = VISIBLE
            descrView!!.setText(R.string.LOADING)
            locationButton!!.visibility = GONE
            if (!taskIsBusy) {
                currentTask = SpatialUsersTask()
                currentTask!!.execute(curLocation)
            }
            return true
        } else {
            return false
        }
    }
}
