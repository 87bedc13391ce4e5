/*
 * Shows forum tops in a RecyclerView and loads them with a GetForumTopsV2 request whose "type"
 * parameter is chosen by two sort buttons. Loads and loading state go through the shared object
 * from InstanceHolder.getInstance(). loadTops empties and refills the tops list and reports
 * progress through onRetry and onCancel, which drive a spinner and loadingState. Loads start when
 * the app's booleanLiveData turns true, when a sort button is pressed, and from a PeriodicReloader
 * that begins ten minutes after construction and repeats every ten minutes until onDestroy.
 */
package app.forum2

import android.app.Activity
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
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.calls.ApiMainGetForumTopsV2
import api.datastream.ForumTops
import errors.ApiError
import app.forum.GetForumTopsV2
import app.forum3.ActionCallback
import app.util.CallerLogger
import app.util.CrashReporter
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.ProfileTabView
import com.velvetia.android.R

class ForumTopsFragment : Fragment(), ActionCallback, ForumSelectionListener
{
    // Emptied when loadTops starts and refilled only on a successful response. Callers that
    // receive the list from loadTops and assign it here store that same object, not a copy.
    var tops
            : ArrayList<ForumTops>
        = ArrayList()
    // Only the shared instance's value is read or written: onRetry sets it true, onCancel sets it
    // false, and it is null before the first load. Observers in onCreateView redraw the list when
    // it becomes false.
    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private var adapter        = null as ForumTopsAdapter?
    private var activity       = null as Activity?
    private var app            = null as VelvetiaApp?
    private var recyclerView   = null as RecyclerView?
    private var progressBar   = null as ProgressBar?
    private var infoText      = null as TextView?
    private var bestButton    = null as Button?
    private var newButton     = null as Button?
    private var spinnerAnimation = null as Animation?
    private val prefsName      = "tops"
    // Sent as the "type" parameter: the new button sets 1 and the best button sets 2. The starting
    // value of 1 matches the button backgrounds onCreateView sets, which are the same ones the new
    // button's handler sets.
    private var sortType:Int  = 1
    private var prefs          = null as SharedPreferences?
    var isFirstLoad = true
    // The foreground observer and both sort buttons skip the first completed load on this instance
    // and only set this flag. From the second completion on, they store the list and call
    // refreshTops(true).
    var isForegroundReady = false
    private val startHandler = Handler(Looper.getMainLooper())
    private var periodicReloader = null as PeriodicReloader?
    private val startReloader = Runnable {
        periodicReloader = PeriodicReloader().also { it.start() }
    }

    init
    {
        prefs = app?.getSharedPreferences(prefsName,0)
        // start the periodic reload after ten minutes
        startHandler.postDelayed(startReloader, 600000)

    }

    // getInstance creates one ForumTopsFragment on first use and returns it on every later call.
    // The volatile field and the synchronized block keep two threads from each creating one.
    companion object InstanceHolder
    {
        @Volatile private var instance : ForumTopsFragment? = null
        @JvmField val holder = this

        fun getInstance() : ForumTopsFragment
        {
            return instance ?: synchronized(this)
            {
                instance ?: ForumTopsFragment().also { instance = it }
            }
        }
    }

    inner class PeriodicReloader internal constructor ()
    {
        lateinit var mainHandler
                : Handler
        /**
         * The task posts itself again after each run, so the loop repeats every 600000 ms (ten
         * minutes) until stop() is called.
         */
        private val reloadTask = object : Runnable
        {
            override fun run() {
                reload()
                mainHandler.postDelayed(this, 600000L)
            }
        }
        fun reload()
        {
            // Only a true value loads. False or null skips this round, but run still schedules the
            // next one.
            val reloaderRun = app?.booleanLiveData?.value == true
            if (reloaderRun)
            {
                CallerLogger().logCallerInfo(Thread.currentThread(), "Tops reloaded")
                // The load runs on the shared instance. The list it returns is that instance's
                // tops, which is then stored in this fragment's tops as well.
                InstanceHolder.getInstance().loadTops(app, getActivity())
                {
                    tops = it
                    if (InstanceHolder.getInstance().isFirstLoad)
                    {
                        InstanceHolder.getInstance().refreshTops(true)
                    }
                }

            }
        }
        /**
         * Posts the task without delay, so the first reload happens as soon as startReloader runs
         * and then repeats every ten minutes.
         */
        fun start()
        {
            val runnable    = reloadTask
            mainHandler.post(runnable)
        }
        fun stop()
        {
            mainHandler.removeCallbacks(reloadTask)
        }
        init
        {
            mainHandler = Handler(Looper.getMainLooper())
        }
    }

    // The progress views are touched only while an activity is attached. loadingState is written
    // only when it is true or null, because the loadingState observer calls onCancel on false;
    // writing false again would notify that observer again and repeat without end.
    override fun onCancel()
    {
        if (getActivity() != null)
        {
            progressBar?.visibility = View.GONE
            ProfileTabView.getInstance().refreshBirdTopButton.clearAnimation()
        }
        if (InstanceHolder.getInstance().loadingState.value == true || InstanceHolder.getInstance().loadingState.value == null)
        {
            InstanceHolder.getInstance().loadingState.value = false
        }
    }

    // Shows progress and starts a freshly loaded rotation on the shared refresh button, then sets
    // loadingState to true unless it already is.
    override fun onRetry()
    {
        if (getActivity() != null)
        {
            progressBar?.visibility = View.VISIBLE
            spinnerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_around_center_point)
            ProfileTabView.getInstance().refreshBirdTopButton.startAnimation(spinnerAnimation)
        }
        if (InstanceHolder.getInstance().loadingState.value == false || InstanceHolder.getInstance().loadingState.value == null)
        {
            InstanceHolder.getInstance().loadingState.value = true
        }
    }

    override fun onForumSelected(it: ApiError)
    {
        onCancel()
        // Keeps only invalid parameters named exactly "10251001". With none, a dialog shows the
        // error; with any, the matching message is shown in infoText instead.
        val invalidParams = it.invalidParams.filter { param -> param.name == "10251001" }
        if(invalidParams.isEmpty())
        {
            val appContext = app?.applicationContext
            if(appContext != null)
            {
                app?.let { velvetiaApp ->
                    val title = resources.getString(R.string.INFORMATION)
                    velvetiaApp.showErrorDialog(appContext, title, it)
                }
            }
        }
        else
        {
            // resources throws when the fragment has no context; that exception is logged here
            // instead of propagating.
            try
            {
                infoText?.text = resources.getString(R.string.MSG_10251001)
                infoText?.visibility = View.VISIBLE
            }
            catch (e: Exception)
            {
                CallerLogger().logCallerError(Thread.currentThread(),"infotext is null" ,e)
            }
        }
    }

    // Stores the activity and the app object on this instance. If the shared instance's
    // loadingState is already false, its onCancel runs again to hide its progress views.
    override fun onAttach(activity: Activity)
    {
        CallerLogger().logCallerInfo(Thread.currentThread(),"ForumPageTops:  attached")
        super.onAttach(activity)
        this.activity = activity
        app = requireActivity().application as VelvetiaApp
        if (InstanceHolder.getInstance().loadingState.value == false)
        {
            InstanceHolder.getInstance().onCancel()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tied to this view's lifecycle. When the shared load finishes, the list is redrawn
        // without a new request and this instance's progress views are cleared.
        InstanceHolder.getInstance().loadingState.observe(viewLifecycleOwner)
        {
            if (it != null && !it)
            {
                refreshTops(false)
                onCancel()
            }
        }
        // LiveData delivers its current value when the observer becomes active, so a load starts
        // as soon as the view is shown if booleanLiveData is already true.
        app?.booleanLiveData?.observe(viewLifecycleOwner)
        {
            CallerLogger().logCallerInfo(Thread.currentThread(), "observe added: came to Foreground")
            if (it != null && it)
            {
                loadTops(app, activity)
                {
                    if (isForegroundReady)
                    {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "observe: came to Foreground")
                        tops = it
                        refreshTops(true)
                    }
                    isForegroundReady = true
                }
            }

        }

        CallerLogger().logCallerInfo(Thread.currentThread(),"onCreateView - getForumStream called")

        val view                = inflater.inflate(R.layout.tab_forum_tops, container, false)
        progressBar             = view.findViewById<View>(R.id.tab_forum_tops_progress) as ProgressBar
        infoText                = view.findViewById<View>(R.id.tab_forum_tops_text) as TextView
        bestButton              = view.findViewById<View>(R.id.forum_cardview_sortbutton_best) as Button
        newButton               = view.findViewById<View>(R.id.forum_cardview_sortbutton_new) as Button
        recyclerView            = view.findViewById<View>(R.id.recycler_forum_tops) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(getActivity())

        val adapter2 = ForumTopsAdapter(this.app, this,this);
        recyclerView!!.adapter    = adapter2

        bestButton?.setBackgroundResource(R.drawable.main_button_pressed)
        newButton?.setBackgroundResource(R.drawable.main_button_background)

        // Acts only on ACTION_DOWN, though every touch event is logged. Returning false leaves the
        // event unconsumed, so the button keeps its normal touch handling.
        bestButton?.setOnTouchListener { _, event ->

            CallerLogger().logCallerInfo(Thread.currentThread(),"best button click")
            if (event.action == MotionEvent.ACTION_DOWN)
            {
                bestButton?.setBackgroundResource(R.drawable.main_button_background)
                newButton?.setBackgroundResource(R.drawable.main_button_pressed)
                sortType = 2
                loadTops(app, activity)
                {
                    if (isForegroundReady)
                    {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "observe: came to Foreground")
                        tops = it
                        refreshTops(true)
                    }
                    isForegroundReady = true
                }
            }
            false
        }

        newButton?.setOnTouchListener { _, event ->

            CallerLogger().logCallerInfo(Thread.currentThread(),"new button click")
            if (event.action == MotionEvent.ACTION_DOWN)
            {
                bestButton?.setBackgroundResource(R.drawable.main_button_pressed)
                newButton?.setBackgroundResource(R.drawable.main_button_background)
                sortType = 1
                loadTops(app, activity)
                {
                    if (isForegroundReady)
                    {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "observe: came to Foreground")
                        tops = it
                        refreshTops(true)
                    }
                    isForegroundReady = true
                }
            }
            false
        }
        adapter     = recyclerView!!.adapter as ForumTopsAdapter
        super.onCreate(savedInstanceState)
        progressBar?.visibility = View.VISIBLE
        CallerLogger().logCallerInfo(Thread.currentThread(),"onCreateView - getForumStream called 2")
        return view;
    }

    override fun onPause() {
        CallerLogger().logCallerInfo(Thread.currentThread(),"ForumPageTops: on Pause")
        super.onPause()
    }

    override fun onResume() {
        CallerLogger().logCallerInfo(Thread.currentThread(),"ForumPageTops: on Resume")
        adapter?.refresh()
        super.onResume()
    }

    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(itemView, savedInstanceState)
    }

    // Uses the fields of whichever instance it is called on, but first stores the activity (when
    // not null) and the app on the shared instance. When app is null, the extras and base
    // parameters fall back to empty maps. The try covers only building and starting the request;
    // the posted result handling runs later, outside it.
    fun loadTops(app: VelvetiaApp?,
                 activity: Activity?,
                 callback: (ArrayList<ForumTops>) -> Unit)
    {
        try
        {
            if (activity != null)
            {
                InstanceHolder.getInstance().activity = activity
            }
            InstanceHolder.getInstance().app = app

            onRetry()
            CallerLogger().logCallerInfo(Thread.currentThread(),"start Group Search")
            tops.clear()
            val request: GetForumTopsV2   = GetForumTopsV2()

            val stringResources = app?.buildStringResources() ?: HashMap<String, String>()
            request.extras = stringResources

            val baseParams = app?.buildBaseParams() ?: HashMap<String,Any>()
            request.parameters = baseParams

            // Overwrites any "type" entry from the base parameters with "1" or "2".
            request.parameters["type"] = sortType.toString()

            request.stringParams = HashMap()

            request.execute()
            { resultmap ->
                val handler = Handler(Looper.getMainLooper())
                // The response is handled on the main looper, where the list, the views and
                // LiveData.value, which must be set on the main thread, are touched.
                handler.post()
                {

                    // A result of any other type matches neither branch, so progress stays shown
                    // and the callback is not called.
                    when(resultmap)
                    {
                        is ApiMainGetForumTopsV2  -> {

                            // This clears and then fills this instance's list.
                            tops.clear()
                            for (e in resultmap.data)
                            {
                                tops.add(e)
                            }
                            CallerLogger().logCallerInfo(Thread.currentThread(),"-> true ApiMainGetForumTopsV2 -> " + resultmap)
                            isFirstLoad = false
                            callback(tops)
                            // Runs after the callback, so the loadingState observers redraw a list
                            // that is already filled.
                            onCancel()

                        }
                        is ApiError     -> {
                            onCancel()
                            if(app != null)
                            {
                                val appc = app.applicationContext
                                val title = app.resources.getString(R.string.INFORMATION)
                                app.showErrorDialog(appc, title, resultmap)
                            }
                        }
                    }
                }
            }
        }
        catch (exception: Exception)
        {
            CallerLogger().logCallerError(Thread.currentThread(),"ApiMainGetForumTopsV2 exception: " , exception)
            CrashReporter().recordException(exception)
        }
    }

    // With true, starts a new load through the shared instance and redraws only if it returns at
    // least one item, so an empty response triggers no redraw. With false, it only redraws.
    // recyclerView must already have been set by onCreateView.
    fun refreshTops(usePreloaded: Boolean)
    {
        adapter     = recyclerView!!.adapter as ForumTopsAdapter
        if (usePreloaded)
        {
            InstanceHolder.getInstance().loadTops(app, activity)
            {
                if (it.size > 0)
                {
                    // The returned list is already that instance's tops, so this stores the same
                    // object again.
                    InstanceHolder.getInstance().tops = it
                    notifyAdapter()
                }
            }
        }
        else
        {
            notifyAdapter()
        }
    }


    fun notifyAdapter()
    {
        adapter?.notifyDataSetChanged()
    }
    override fun onDestroyView()
    {
        super.onDestroyView()
    }
    override fun onStop()
    {
        super.onStop()
    }
    override fun onDestroy()
    {
        // Cancels the pending delayed start and stops any running reloader, so this instance
        // schedules no further reloads.
        startHandler.removeCallbacks(startReloader)
        periodicReloader?.stop()
        super.onDestroy()
    }



}
