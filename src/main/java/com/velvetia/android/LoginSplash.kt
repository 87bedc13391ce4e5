/*
 * Shows a short splash at startup and then hands over to Login. onCreate triggers a server status
 * check and registers three notification channels on Android 8 and later. On devices newer than
 * API 29 it also shows the splash layout and lengthens the wait from 500 to 1500 ms. After the
 * delay, forwardToLogin copies any of five string extras from the launching intent into the Login
 * intent, starts it, and finishes this activity so Back does not return here.
 */
package com.velvetia.android

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Window
import app.api2.ServerStatusChecker

class LoginSplash : BaseActivity() {
    private val appName: String = "velvetia"
    /**
     * Delay before forwarding, in milliseconds; it stays at 500 unless onCreate raises it.
     */
    private var splashDelayMs: Long = 500;

    private fun forwardToLogin() {
        val loginIntent = Intent(this, Login::class.java)
        // Each extra is copied only if present and is read back as a string, so a value stored
        // under another type arrives as null.
        if (intent.hasExtra("action")) {
            loginIntent.putExtra("action", intent.extras?.getString("action"))
            Log.d("LoginSplash.java", "start Profile View action: " + intent.extras?.getString("action"))
        }
        if (intent.hasExtra("userid")) {
            loginIntent.putExtra("userid", intent.extras?.getString("userid"))
            Log.d("LoginSplash.java", "start Profile View userid: " + intent.extras?.getString("userid"))
        }
        if (intent.hasExtra("threadid")) {
            loginIntent.putExtra("threadid", intent.extras?.getString("threadid"))
            Log.d("LoginSplash.java", "start Forum Answer View threadid: " + intent.extras?.getString("threadid"))
        }
        if (intent.hasExtra("forumid")) {
            loginIntent.putExtra("forumid", intent.extras?.getString("forumid"))
            Log.d("LoginSplash.java", "start Forum Answer View forumid: " + intent.extras?.getString("forumid"))
        }
        if (intent.hasExtra("forumjumpid")) {
            loginIntent.putExtra("forumjumpid", intent.extras?.getString("forumjumpid"))
            Log.d("LoginSplash.java", "start Forum Answer View forumjumpid: " + intent.extras?.getString("forumjumpid"))
        }
        // start login and finish splash
        startActivity(loginIntent)
        finish()
    }

    override fun onCreate(savedInstanceBundle: Bundle?) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceBundle)

        val baseApp = application as VelvetiaApp
        val check = ServerStatusChecker(baseApp)
        check.checkServerStatus()

        // set different channels for each notification type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val msgName = getString(R.string.MESSAGES)
            var channel = NotificationChannel("MESSAGES_0001", msgName, NotificationManager.IMPORTANCE_HIGH)
            var notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            val views = getString(R.string.VISITORS)
            channel = NotificationChannel("VISITORS_0001", views, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)

            val forum = getString(R.string.FORUM_BIRD)
            channel = NotificationChannel("FORUM_ANSWER_0001", forum, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // display splash screen layout above API 29 with a longer delay
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            setContentView(R.layout.main_splash)
            splashDelayMs = 1500;
        }

        // Posted on the main looper, so forwardToLogin runs on the UI thread after the chosen
        // delay.
        Handler(Looper.getMainLooper()).postDelayed({ -> this.forwardToLogin() }, splashDelayMs)
    }
}
