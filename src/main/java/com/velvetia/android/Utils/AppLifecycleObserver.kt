/*
 * Observer that stays inert until attach stores the app and registers the activity callbacks.
 * onStateChanged mirrors the start and stop of whatever lifecycle it observes into the flag, and
 * the activity callbacks track which activity was resumed last.
 */
package com.velvetia.android.Utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.velvetia.android.VelvetiaApp

/**
 * Keeps the app's foreground flag (booleanLiveData) in step with the process lifecycle and
 * currentActivity with the resumed activity.
 */
class AppLifecycleObserver : LifecycleEventObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null before attach, so every callback is a no-op until then.
     */
    private var app: VelvetiaApp? = null

    fun attach(app: VelvetiaApp) {
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Only ON_START and ON_STOP change the flag; all other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> app?.booleanLiveData?.value = true
            Lifecycle.Event.ON_STOP -> app?.booleanLiveData?.value = false
            else -> {}
        }
    }

    override fun onActivityResumed(activity: Activity) {
        app?.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only if the destroyed activity is still the current one, so destroying an older
        // activity leaves a newer resumed one in place.
        if (app?.currentActivity === activity) app?.currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPaused(activity: Activity) {}
}
