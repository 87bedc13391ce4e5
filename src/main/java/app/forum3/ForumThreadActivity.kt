/*
 * Base activity for forum thread screens: it styles the action bar and drives three action-view
 * menu items for reload, status and notifications. Status changes round-trip through SetStatusView
 * via an activity-result launcher. The returned index is stored on app and mirrored onto the
 * status button by updateStatusIcon, which needs both app and the button set up first. startSpin
 * and stopSpin animate the reload item, and stopSpin keeps the spin visible for at least 1300 ms.
 * Subclasses fill in reload and openNotifications.
 */
package app.forum3

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velvetia.android.VelvetiaApp
import com.velvetia.android.R
import com.velvetia.android.SetStatusView

@Suppress("FunctionName")
open class ForumThreadActivity: AppCompatActivity(), ResetCallback {

    /**
     * Current reload animation, with a public getter and a private setter; stopSpin compares its
     * argument against this instance.
     */
    var spinAnimation:Animation ?= null
        private set

    /**
     * True from startSpin until the animation is cleared; it blocks a second start while one is
     * running.
     */
    private var spinning = false
    /**
     * These are elapsedRealtime timestamps, which keep counting through deep sleep and ignore
     * wall-clock changes.
     */
    private var spinStartTime:Long = 0
    private var lastClockTime:Long = 0


    private var reloadItem:MenuItem ?= null
    private var statusItem:MenuItem ?= null
    private var notificationItem:MenuItem ?= null

    private var statusButton: Button ?= null

    internal var notificationButton: Button ?= null
    fun getNotificationButton():Button? { return notificationButton }

    private var resultLauncher: ActivityResultLauncher<Intent> ?= null

    var app: VelvetiaApp ?= null
    var recyclerView: RecyclerView ?= null

    override fun onCreate(savedInstanceState: Bundle?) {

        // Registered inside onCreate because a launcher must be registered before the activity
        // reaches STARTED.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Handle the Intent's result here
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                // A missing result Intent and a missing status extra both give 0, which maps to
                // the online icon.
                val tmp = data?.getIntExtra("status",0) ?: 0
                app?.selectedIndex = tmp
                updateStatusIcon()
            }
        }

        // Null-safe, so nothing is styled when no support action bar exists.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.back_icon)
            title = ""
            setBackgroundDrawable(ColorDrawable(0xffa50812.toInt()))
            elevation = 0f
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.forum_thread_menu, menu)

        reloadItem = menu.findItem(R.id.menuReload) as MenuItem
        statusItem = menu.findItem(R.id.menuStatus) as MenuItem
        notificationItem = menu.findItem(R.id.menuNotification) as MenuItem

        val showThisItem = menu.findItem(R.id.menuStatus)
        // Items with an action view do not trigger onOptionsItemSelected on their own, so each
        // view forwards its clicks there.
        showThisItem.actionView?.setOnClickListener {
            onOptionsItemSelected(showThisItem)
        }

        val showThisItem1 = menu.findItem(R.id.menuReload)
        showThisItem1.actionView?.setOnClickListener {
            onOptionsItemSelected(showThisItem1)
        }

        val showThisItem2 = menu.findItem(R.id.menuNotification)
        showThisItem2.actionView?.setOnClickListener {
            onOptionsItemSelected(showThisItem2)
        }
        // Both buttons are found inside the action views; if a view or id is missing, the field
        // stays null and updateStatusIcon throws.
        notificationButton = showThisItem2.actionView?.findViewById<ConstraintLayout>(R.id.menuNotification)?.findViewById(R.id.btnNotification)
        statusButton = showThisItem.actionView?.findViewById<ConstraintLayout>(R.id.menuStatus)?.findViewById(R.id.btnUsersRadarStatus)

        // Runs only after statusButton is assigned, which the !! calls in updateStatusIcon
        // require.
        updateStatusIcon()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {finish(); true}
            R.id.menuReload -> {reload();true}
            R.id.menuStatus -> {
                val intent = Intent (this, SetStatusView::class.java)
                // The chosen status comes back in the callback registered in onCreate.
                resultLauncher?.launch(intent)
                true}
            R.id.menuNotification -> {openNotifications();true}
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun updateStatusIcon()
    {
        // Maps the status index to a background: 0 online, 1 brb, 2 busy, 3 away, 4 invisible. Any
        // other value falls back to away, so 7 shows the away icon. Throws if app or statusButton
        // is null.
        when(app!!.selectedIndex)
        {
            0 -> statusButton!!.setBackgroundResource(R.drawable.button_white_online)
            1 -> statusButton!!.setBackgroundResource(R.drawable.button_white_brb)
            2 -> statusButton!!.setBackgroundResource(R.drawable.button_white_busy)
            3 -> statusButton!!.setBackgroundResource(R.drawable.button_white_away)
            4 -> statusButton!!.setBackgroundResource(R.drawable.button_white_invisible)
            else -> {
                statusButton!!.setBackgroundResource(R.drawable.button_white_away)
            }
        }
    }

    fun startSpin() {
        if (!spinning) {
            spinAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point)

            // Throws if the menu has not been created yet; if the reload item has no action view,
            // nothing spins, but spinning still becomes true.
            reloadItem!!.actionView?.startAnimation(spinAnimation)

            spinning = true
            spinStartTime = SystemClock.elapsedRealtime()
        }
    }

    fun stopSpin(animation: Animation?) {
        if (spinning) {
            lastClockTime = SystemClock.elapsedRealtime()

            // keep the reload icon spinning for at least 1300 ms
            val remainingTime = 1300 - (lastClockTime - spinStartTime)
            if (remainingTime <= 0) {
                spinning = false
                reloadItem!!.actionView?.clearAnimation()
            } else {
                reloadItem!!.actionView?.postDelayed({
                    // The delayed clear only runs when the caller passed the same instance that
                    // startSpin stored in spinAnimation; otherwise the icon and the spinning flag
                    // are left as they are.
                    if (animation === spinAnimation) {
                        spinning = false
                        reloadItem!!.actionView?.clearAnimation()
                    }
                }, remainingTime)
            }
        }
    }

    /**
     * ResetCallback hook that re-applies the status icon from the index held on app.
     */
    override fun onReset()
    {
        updateStatusIcon()
    }

    /**
     * Hook for subclasses, called from the reload menu item; empty here.
     */
    open fun reload() {}

    /**
     * Hook for subclasses, called from the notification menu item; empty here.
     */
    open fun openNotifications() { }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
