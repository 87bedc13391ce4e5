/*
 * Activity that switches between the ten tabs listed in tabTitles. selectTab highlights the chosen
 * tab and shows only the refresh control in the matching refreshViews slot. It then either swaps
 * hidden fragments in profile_tab_content (indices 0 to 5) or shows the ViewPager2 fed by
 * ForumPagerAdapter (indices 6 to 9). The fragments are kept in fields and reused for the
 * activity's whole life. onCreate publishes this instance in the companion object, registers a
 * local VISITORS_REFRESH receiver that refreshes the visitors page, and opens the tab or screen
 * named by the intent extras.
 */
package com.velvetia.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import app.api2.LocationPermissionFragment
import app.api2.RatingFragment
import app.forum2.ForumMainFragment
import app.forum2.ForumPagerAdapter
import app.forum2.ForumStreamFragment
import app.forum2.ForumTopsFragment
import app.forum2.MessagesFragment
import app.forum2.RadarTab
import app.forum3.DoneCallback
import app.ui.users.UsersListFragment
import com.velvetia.android.view.MainScreenSlidingTabs.SearchTab

/**
 * The main screen after login: a row of tabs over the radar, messages, forum (channels, tops,
 * stream) and friends fragments, and over the pager of ForumPagerAdapter (visitors, favourites, all
 * users, account). The top bar holds the refresh button of the current tab and the user search.
 * Login hands on the extras of a push message, which open the screen it names.
 */
class ProfileTabView : BaseActivity() {

    companion object {
        /**
         * Index of the first pager tab: a pager page is the tab index minus 6, so ten titles give
         * 4 pages and tab 8 is page 2.
         */
        private const val FIRST_PAGER_TAB = 6

        /** Extra that opens the visitors tab (set by the visitor notification). */
        const val visitorsViewParam = "visitorsView"

        /** The running main screen (set in onCreate); the tabs reach its refresh buttons through it. */
        private lateinit var instance: ProfileTabView

        /**
         * Returns the last activity to run onCreate; calling it before any onCreate makes lateinit
         * throw UninitializedPropertyAccessException.
         */
        fun getInstance(): ProfileTabView = instance
    }

    /** The running screen under the name the forum tabs use. */
    object instanceHolder {
        fun get(): ProfileTabView = getInstance()
    }

    lateinit var refreshSpatialLayout: View
    lateinit var refreshSpatialButton: Button
    lateinit var refreshMessagesButton: Button
    lateinit var refreshBirdChannelButton: Button
    lateinit var refreshBirdTopButton: Button
    lateinit var refreshWomenFavoritesButton: Button
    lateinit var refreshWomenAllButton: Button

    private lateinit var app: VelvetiaApp
    private lateinit var tabStrip: LinearLayout
    private lateinit var content: View
    private lateinit var usersPager: ViewPager2
    private lateinit var pagerAdapter: ForumPagerAdapter
    /**
     * Read by onResume to decide whether the radar needs re-entering.
     */
    private var currentTab = 0

    // tab order: radar, messages, channels, tops, stream, friends, then the pager's four pages
    private val tabTitles = intArrayOf(R.string.RADAR, R.string.MESSAGES, R.string.FORUM_CHANNELS,
        R.string.FORUM_TOPS, R.string.FORUM_STREAM, R.string.FRIENDS, R.string.VISITORS,
        R.string.FAVORITES, R.string.ALL_USERS, R.string.ACCOUNT)
    /**
     * Created once per activity instance and reused, so switching back to a tab shows the same
     * fragment with its state.
     */
    private val radarTab = RadarTab()
    private val messagesFragment = MessagesFragment()
    private var refreshListener: DoneCallback? = null
    private val friendsFragment = UsersListFragment().apply { arguments = Bundle().apply { putInt("userType", 3) } }
    /**
     * One slot per tab, in tabTitles order; null means that tab has no refresh control.
     */
    private lateinit var refreshViews: Array<View?>

    private val visitorsReceiver = object : BroadcastReceiver() {
        // pagerAdapter is lateinit, but the receiver is registered only after onCreate has
        // assigned it.
        override fun onReceive(context: Context, intent: Intent) = pagerAdapter.refreshVisitors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        // Set first so that tabs reaching the activity through getInstance find it while it is
        // still being built.
        instance = this
        app = application as VelvetiaApp
        setContentView(R.layout.profile_tab_view)

        refreshSpatialLayout = findViewById<View>(R.id.refreshSpatialLayout)!!
        refreshSpatialButton = findViewById<Button>(R.id.refreshSpatialButton)!!
        refreshMessagesButton = findViewById<Button>(R.id.refreshMessagesButton)!!
        refreshBirdChannelButton = findViewById<Button>(R.id.refreshBirdChannelButton)!!
        refreshBirdTopButton = findViewById<Button>(R.id.refreshBirdTopButton)!!
        refreshWomenFavoritesButton = findViewById<Button>(R.id.refreshWomenFavoritesButton)!!
        refreshWomenAllButton = findViewById<Button>(R.id.refreshWomenAllButton)!!
        // Follows the tabTitles order: radar, messages, channels, tops, favourites and all users
        // have controls, while stream, friends, visitors and account have none. The radar slot
        // holds refreshSpatialLayout rather than its button.
        refreshViews = arrayOf(refreshSpatialLayout, refreshMessagesButton, refreshBirdChannelButton,
            refreshBirdTopButton, null, null, null, refreshWomenFavoritesButton, refreshWomenAllButton, null)
        refreshSpatialButton.setOnClickListener { radarTab.refresh() }
        refreshMessagesButton.setOnClickListener { messagesFragment.fetchMessages() }
        refreshBirdChannelButton.setOnClickListener { ForumMainFragment.get().refresh(true) }
        refreshBirdTopButton.setOnClickListener { ForumTopsFragment.getInstance().refreshTops(true) }
        refreshWomenFavoritesButton.setOnClickListener { pagerAdapter.refreshUsers() }
        refreshWomenAllButton.setOnClickListener { pagerAdapter.refreshSecondUsers() }
        findViewById<View>(R.id.btnSearchUsers)!!.setOnClickListener { startActivity(Intent(this, SearchTab::class.java)) }

        content = findViewById(R.id.profile_tab_content)!!
        usersPager = findViewById(R.id.profile_users_pager)!!
        // The page count is tabTitles.size - FIRST_PAGER_TAB, i.e. 10 - 6 = 4.
        pagerAdapter = ForumPagerAdapter(supportFragmentManager, lifecycle, tabTitles.size - FIRST_PAGER_TAB, app, this)
        // the tab row is the only way between the pages
        usersPager.isUserInputEnabled = false

        tabStrip = findViewById(R.id.profile_tabs)!!
        for (i in tabTitles.indices) {
            val tab = LayoutInflater.from(this).inflate(R.layout.custom_tab, tabStrip, false) as TextView
            tab.setText(tabTitles[i])
            tab.setOnClickListener { selectTab(i) }
            tabStrip.addView(tab)
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(visitorsReceiver, IntentFilter("VISITORS_REFRESH"))
        startService(Intent(this, SessionRefreshService::class.java))

        // The visitors extra opens tab 6, the first pager page; otherwise the radar opens.
        selectTab(if (intent.getBooleanExtra(visitorsViewParam, false)) FIRST_PAGER_TAB else 0)
        // Runs after the first selectTab so that a NEW_VISITORS push overrides the starting tab.
        openPushTarget(intent.extras)
    }

    /**
     * Shows the tab at the index. Content tabs stay added and are only hidden, so they keep their
     * lists; the pager's pages are made anew by ForumPagerAdapter each time the pager shows.
     */
    private fun selectTab(index: Int) {
        currentTab = index
        for (i in 0 until tabStrip.childCount) {
            // The selected tab gets the highlight colour and the others a transparent background
            // (0).
            tabStrip.getChildAt(i).setBackgroundColor(if (i == index) 0xffffac31.toInt() else 0)
        }
        // Shows only the refresh control whose slot matches the index; null slots are skipped.
        refreshViews.forEachIndexed { i, v -> v?.visibility = if (i == index) View.VISIBLE else View.GONE }
        if (index >= FIRST_PAGER_TAB) {
            content.visibility = View.GONE
            usersPager.visibility = View.VISIBLE
            // Reattached on demand because leaving the pager sets its adapter to null.
            if (usersPager.adapter == null) usersPager.adapter = pagerAdapter
            // false switches pages without a smooth-scroll animation.
            usersPager.setCurrentItem(index - FIRST_PAGER_TAB, false)
            return
        }
        // the pages leave with the pager, so none of them stays resumed behind another tab
        usersPager.adapter = null
        usersPager.visibility = View.GONE
        content.visibility = View.VISIBLE
        val fragment: Fragment = when (index) {
            0 -> radarTab
            1 -> messagesFragment
            2 -> ForumMainFragment.get()
            3 -> ForumTopsFragment.getInstance()
            // Index 5 and any other value fall through to the friends list.
            4 -> ForumStreamFragment.instance
            else -> friendsFragment
        }
        val ft = supportFragmentManager.beginTransaction()
        // Hides every other fragment in the content container; they stay added and keep their
        // state.
        for (f in supportFragmentManager.fragments) {
            if (f.id == R.id.profile_tab_content && f !== fragment) ft.hide(f)
        }
        if (fragment.isAdded) ft.show(fragment) else ft.add(R.id.profile_tab_content, fragment)
        // commitNow applies the change at once, so the fragment is already shown when
        // onEnterFragment runs.
        ft.commitNow()
        // Runs only when already resumed: during onCreate the check fails and onResume makes the
        // call instead, so the radar is not entered twice.
        if (index == 0 && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) radarTab.onEnterFragment(app, this, this)
    }

    /** Opens the screen of the push message whose extras Login handed on. */
    private fun openPushTarget(extras: Bundle?) {
        // A missing or non-numeric forumid becomes 0.
        val forumId = extras?.getString("forumid")?.toIntOrNull() ?: 0
        // Null extras or an unknown action match no branch, so nothing opens. Missing ids default
        // to -1 for the user and the jump id and to 0 for the thread.
        when (extras?.getString("action")) {
            "NEW_MESSAGE" -> startActivity(Intent(this, MessagesView::class.java)
                .putExtra("selectedUserId", extras.getString("userid")?.toIntOrNull() ?: -1))
            "NEW_FORUM_ANSWER" -> startActivity(Intent(this, ForumPageThread::class.java)
                .putExtra("forumId", forumId)
                .putExtra("forumThreadId", extras.getString("threadid")?.toIntOrNull() ?: 0)
                .putExtra("forumJumpId", extras.getString("forumjumpid")?.toLongOrNull() ?: -1L))
            "NEW_FORUM_THREAD" -> startActivity(Intent(this, ForumThreads::class.java).putExtra("forumMainId", forumId))
            "NEW_VISITORS" -> selectTab(FIRST_PAGER_TAB)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enters the radar each time the screen resumes while the radar tab is selected.
        if (currentTab == 0) radarTab.onEnterFragment(app, this, this)
        RatingFragment.getInstance().checkRatingPrompt(app, this, layoutInflater, 10)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the location permission helper can act on the user's answer.
        LocationPermissionFragment.getInstance().handlePermissionResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(visitorsReceiver)
        super.onDestroy()
    }

    /** The messages tab registers here while it is shown (null: it is gone). */
    fun setRefreshListener(listener: DoneCallback?) {
        refreshListener = listener
    }

    /** The messages tab's messages changed (e.g. one deleted): its listener reloads them. */
    fun refreshMessagesView() {
        // Does nothing when no listener is registered.
        refreshListener?.onDone()
    }
}
