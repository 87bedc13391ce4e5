/*
 * Decides when to ask the user to rate the app, shows a five-star dialog, and sends the answer
 * either to the Play in-app review flow or to a feedback screen. checkRatingPrompt reads a version
 * code, a show count and a timestamp from the GOOGLE_PLAY_RATING preferences. Once the right
 * waiting period has passed, it posts a delayed call to checkAndShowRating on the main looper.
 * That call checks the session and the visibility of a ProfileTabView layout, records version,
 * time and count, and opens the star dialog. The shared instance holds the state: prefs (which
 * checkRatingPrompt must set first), the chosen star count and both dialog references.
 */
package app.api2

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.util.CallerLogger
import app.util.CrashReporter
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.velvetia.android.GiveFeedback
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.ProfileTabView
import com.velvetia.android.R

class RatingFragment : Fragment() {
    companion object {
        /**
         * Built eagerly when the companion loads, so every caller of getInstance shares one
         * fragment and therefore one prefs, starRating and dialog state.
         */
        private val instance = RatingFragment()
        fun getInstance(): RatingFragment = instance // singleton

        /**
         * Exposed as a static method for Java callers; it forwards to selectOneStar with the same
         * arguments.
         */
        @JvmStatic
        fun onStarOneSelected(
            me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View
        ) = selectOneStar(me, img1, img2, img3, img4, img5, view)

        private fun handleReviewTask(
            activity: Activity?, manager: ReviewManager, me: RatingFragment, task: Task<ReviewInfo>
        ) {
            Log.d("VELVETIA", "RatingManager 2")
            if (task.isSuccessful) {
                val reviewInfo = task.result
                if (activity != null) {
                    Log.d("VELVETIA", "RatingManager 3")
                    // The completion listener only logs, because the review flow's completion does
                    // not report whether the user actually left a review.
                    manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { onReviewFlowFinished(it) }
                } else {
                    Log.d("VELVETIA", "ReviewManager: cant't be set. Activity is null")
                }
            } else {
                Log.d("VELVETIA", "RatingManager not shown. Use old implementation")
                // This fallback branch dereferences activity with !!, so activity must be non-null
                // whenever the review request fails.
                val uri = Uri.parse("market://details?id=${activity!!.packageName}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    me.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // ActivityNotFoundException means no installed app handles the market scheme,
                    // so the toast is posted to the main looper instead of opening a store page.
                    Handler(Looper.getMainLooper()).post { showMarketNotFound(activity) }
                }
            }
        }

        private fun onReviewFlowFinished(task: Task<*>) {
            Log.d("VELVETIA", "RatingManager 4")
        }

        private fun showMarketNotFound(activity: Activity) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show()
        }

        /**
         * The five select methods share one pattern: a method for N stars sets starRating to N,
         * gives the first N images the selected drawable and the rest the plain one. The view
         * argument is not read.
         */
        private fun selectOneStar(me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View) {
            me.starRating = 1
            img1.setImageResource(R.drawable.google_play_star_selected)
            img2.setImageResource(R.drawable.google_play_star)
            img3.setImageResource(R.drawable.google_play_star)
            img4.setImageResource(R.drawable.google_play_star)
            img5.setImageResource(R.drawable.google_play_star)
        }

        private fun selectTwoStars(me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View) {
            me.starRating = 2
            img1.setImageResource(R.drawable.google_play_star_selected)
            img2.setImageResource(R.drawable.google_play_star_selected)
            img3.setImageResource(R.drawable.google_play_star)
            img4.setImageResource(R.drawable.google_play_star)
            img5.setImageResource(R.drawable.google_play_star)
        }

        private fun selectThreeStars(me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View) {
            me.starRating = 3
            img1.setImageResource(R.drawable.google_play_star_selected)
            img2.setImageResource(R.drawable.google_play_star_selected)
            img3.setImageResource(R.drawable.google_play_star_selected)
            img4.setImageResource(R.drawable.google_play_star)
            img5.setImageResource(R.drawable.google_play_star)
        }

        private fun selectFourStars(me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View) {
            me.starRating = 4
            img1.setImageResource(R.drawable.google_play_star_selected)
            img2.setImageResource(R.drawable.google_play_star_selected)
            img3.setImageResource(R.drawable.google_play_star_selected)
            img4.setImageResource(R.drawable.google_play_star_selected)
            img5.setImageResource(R.drawable.google_play_star)
        }

        private fun selectFiveStars(me: RatingFragment, img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView, view: View) {
            me.starRating = 5
            img1.setImageResource(R.drawable.google_play_star_selected)
            img2.setImageResource(R.drawable.google_play_star_selected)
            img3.setImageResource(R.drawable.google_play_star_selected)
            img4.setImageResource(R.drawable.google_play_star_selected)
            img5.setImageResource(R.drawable.google_play_star_selected)
        }

        /**
         * Handles the OK button. Only a rating of 5 leads to the in-app review dialog. Any lower
         * value, including 0 when no star was tapped, opens GiveFeedback with the account-section
         * flag set to false. The activity must be a ProfileTabView.
         */
        private fun onRatingConfirmed(me: RatingFragment, activity: Activity, app: VelvetiaApp, inflater: LayoutInflater, di: DialogInterface, i: Int) {
            if (me.starRating >= 5) {
                me.showReviewDialog(activity, app, inflater)
            } else {
                val intent = Intent(activity, GiveFeedback::class.java)
                intent.putExtra("PARAM_KEY_CAME_FROM_ACCOUNT_SECTION", false)
                (activity as ProfileTabView).startActivity(intent)
            }
        }

        /**
         * Runs after the delay set in scheduleRatingDialog. It shows the dialog only when
         * sessionKey is non-empty, isShowIntro is true and ProfileTabView's refreshSpatialLayout
         * is currently VISIBLE; otherwise nothing is written or shown.
         */
        private fun checkAndShowRating(app: VelvetiaApp, me: RatingFragment, incrementCount: Boolean, activity: Activity, inflater: LayoutInflater) {
            CallerLogger().logCallerInfo(Thread.currentThread(), "radar -> current Userid:${app.sessionKey}")
            try {
                if (app.sessionKey != "" && app.isShowIntro == true) {
                    val view = ProfileTabView.instanceHolder.get().refreshSpatialLayout
                    val visibility = view?.visibility
                    // prefs is set by checkRatingPrompt, so that method must have run first; a
                    // null here throws and ends up in the catch below.
                    val prefs = me.prefs!!
                    // For example, a stored count of 2 becomes 3 below when incrementCount is
                    // true, which moves later checks out of the 2-day rule and into the 30-day
                    // rule.
                    val showNotShowAppearCountRadar = prefs.getLong("SHARED_PREF_KEY_SHOW_NOT_SHOW_ON_FIRST_INSTALL_COUNT", 0)
                    CallerLogger().logCallerInfo(Thread.currentThread(), "radar status -> $visibility")
                    if (visibility != null && visibility == View.VISIBLE) {
                        CallerLogger().logCallerInfo(Thread.currentThread(), "radar status -> view is visible")
                        val editorWif = me.prefs!!.edit()
                        // getPackageInfo can throw for an unknown package name; that exception is
                        // caught by the outer handler, and the dialog is not shown.
                        val currentAppVersion = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0)).toInt()
                        CallerLogger().logCallerInfo(Thread.currentThread(), "-> radar tab Version ${currentAppVersion}")
                        // This stores the installed version code.
                        // checkRatingPrompt takes its "same version" branch only when the
                        // installed version code equals this value.
                        editorWif.putInt("SHARED_PREF_KEY_LAST_APP_VERSION_DIALOG_SHOWN", currentAppVersion)
                        // The timestamp written here is the reference point for the 2-day, 30-day
                        // and 125-day intervals in checkRatingPrompt.
                        editorWif.putLong("SHARED_PREF_KEY_LAST_TIME_DIALOG_SHOWN", System.currentTimeMillis())
                        if (incrementCount) {
                            editorWif.putLong("SHARED_PREF_KEY_SHOW_NOT_SHOW_ON_FIRST_INSTALL_COUNT", showNotShowAppearCountRadar + 1)
                            Log.d("VELVETIA", "resume radar new not shown count on Show$showNotShowAppearCountRadar")
                        }
                        // The preferences are written before the dialog opens, so they count as
                        // shown even if the user dismisses the dialog at once.
                        editorWif.apply()
                        me.showRatingDialog(activity, app, inflater)
                    }
                } else if (app.sessionKey.equals("")) {
                    val exception = Exception("userid is empty")
                    CrashReporter().recordException2(exception)
                }
            } catch (e: Exception) {
                // Any exception from the steps above, including the !! on prefs, is logged and
                // reported rather than thrown to the Handler.
                CallerLogger().logCallerError(Thread.currentThread(), "nullpointerexception", e)
                CrashReporter().recordException2(e)
            }
        }

        /**
         * Called from the review dialog's OK button. The dialog arguments are not used; the
         * request finishes asynchronously in handleReviewTask.
         */
        private fun requestInAppReview(app: VelvetiaApp, activity: Activity, me: RatingFragment, di: DialogInterface, i: Int) {
            val manager: ReviewManager = ReviewManagerFactory.create(app)
            Log.d("VELVETIA", "RatingManager 1")
            val request: Task<ReviewInfo> = manager.requestReviewFlow()
            request.addOnCompleteListener { handleReviewTask(activity, manager, me, it) }
        }

        /**
         * Both no-op handlers exist only to give the negative buttons a listener; the AlertDialog
         * dismisses itself when they are tapped.
         */
        private fun onLaterClick(di: DialogInterface, i: Int) {}

        private fun onCancelClick(di: DialogInterface, i: Int) {}
    }

    /**
     * The dialog is built only while ratingDialog is null, and it stays set after the user closes
     * it. Later calls therefore show nothing until dismissDialogs clears it. starRating is reset
     * to 0 so a previous choice cannot carry over.
     */
    private fun showRatingDialog(activity: Activity, app: VelvetiaApp, inflater: LayoutInflater) {
        if (ratingDialog == null) {
            starRating = 0
            val builder = AlertDialog.Builder(activity)
            val layout = inflater.inflate(R.layout.google_play_dialog, null) as LinearLayout
            val img1 = layout.findViewById<ImageView>(R.id.PremiumImageView)
            val img2 = layout.findViewById<ImageView>(R.id.imageView2)
            val img3 = layout.findViewById<ImageView>(R.id.imageView3)
            val img4 = layout.findViewById<ImageView>(R.id.imageView4)
            val img5 = layout.findViewById<ImageView>(R.id.imageView5)
            // The first star goes through ClickForwarder, while the other four call their select
            // method directly from a lambda.
            img1.setOnClickListener(ClickForwarder(this, img1, img2, img3, img4, img5))
            img2.setOnClickListener { selectTwoStars(this, img1, img2, img3, img4, img5, it) }
            img3.setOnClickListener { selectThreeStars(this, img1, img2, img3, img4, img5, it) }
            img4.setOnClickListener { selectFourStars(this, img1, img2, img3, img4, img5, it) }
            img5.setOnClickListener { selectFiveStars(this, img1, img2, img3, img4, img5, it) }
            builder.setTitle(R.string.RATE_IT)
            builder.setView(layout)
            builder.setPositiveButton(R.string.OK) { di, i -> onRatingConfirmed(this, activity, app, inflater, di, i) }
            builder.setNegativeButton(R.string.CANCEL) { di, i -> onCancelClick(di, i) }
            ratingDialog = builder.create()
            (activity as ProfileTabView).showDialog(ratingDialog!!)
        }
    }

    /**
     * Guard for showRatingDialog; cleared only in dismissDialogs.
     */
    private var ratingDialog: AlertDialog? = null
    /**
     * Number of stars currently selected, 0 to 5, which onRatingConfirmed reads when OK is
     * pressed.
     */
    private var starRating = 0

    /**
     * Entry point that loads prefs and chooses the waiting rule. If app is null, prefs stays null
     * and the !! below throws. Example with installed version 7: from a fresh state, the first two
     * calls only raise the count to 1 and then 2 and reset the time. A later call more than 2 days
     * on schedules the dialog, which stores version 7. After that, an interval of 125 days applies
     * until the version changes.
     */
    fun checkRatingPrompt(app: VelvetiaApp?, mActivity: FragmentActivity, mLayoutInflater: LayoutInflater, delaySeconds: Int) {
        var currentAppVersion = 0
        prefs = app?.getSharedPreferences("GOOGLE_PLAY_RATING", Context.MODE_PRIVATE)
        var packageInfo: PackageInfo
        try {
            packageInfo = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0)
            currentAppVersion = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
        } catch (ignore: Exception) {
            CrashReporter().recordException2(ignore)
        }
        val prefs = prefs!!
        val lastTimeRateDialogShown = prefs.getLong("SHARED_PREF_KEY_LAST_TIME_DIALOG_SHOWN", -1)
        val showNotShowAppearCountRadar = prefs.getLong("SHARED_PREF_KEY_SHOW_NOT_SHOW_ON_FIRST_INSTALL_COUNT", 0)
        val lastAppVersionRateDialogShown = prefs.getInt("SHARED_PREF_KEY_LAST_APP_VERSION_DIALOG_SHOWN", -1)
        Log.d(
            "VELVETIA", "resume radar .. " + "lastTimeShown: " + lastTimeRateDialogShown + " count: " + showNotShowAppearCountRadar + " version: " + lastAppVersionRateDialogShown
        )
        val currentTimeMillis = System.currentTimeMillis()
        if (this.prefs != null) {
            if (currentAppVersion != lastAppVersionRateDialogShown) {
                Log.d("VELVETIA", "resume radar not shown")
                // Counts 0 and 1 only advance the counter and timestamp, so the dialog is held
                // back for the first two qualifying calls after an unseen version.
                if (showNotShowAppearCountRadar <= 1L) {
                    Log.d("VELVETIA", "resume radar not shown - set time")
                    val editorWif = prefs.edit()
                    editorWif.putLong("SHARED_PREF_KEY_SHOW_NOT_SHOW_ON_FIRST_INSTALL_COUNT", showNotShowAppearCountRadar + 1)
                    editorWif.putLong("SHARED_PREF_KEY_LAST_TIME_DIALOG_SHOWN", System.currentTimeMillis())
                    editorWif.apply()
                    Log.d("VELVETIA", "resume radar new not shown count$showNotShowAppearCountRadar")
                } else { // here is already set the appear count and should show Radar now if criteria met
                    Log.d("VELVETIA", "resume radar already shown time was set")
                    if (showNotShowAppearCountRadar == 2L) {
                        // 172800000 ms is 2 days; this path passes incrementCount true so the
                        // count moves from 2 to 3.
                        if (currentTimeMillis - lastTimeRateDialogShown > 172800000) {
                            Log.d("VELVETIA", "resume radar already shown 2 days after")
                            if (app != null) {
                                scheduleRatingDialog(mActivity, app, mLayoutInflater, delaySeconds, true)
                            }
                        }
                    } else {
                        // Reached with a count above 2, as after a new version following an
                        // earlier prompt; 2592000000 ms is 30 days, and the count is left as it
                        // is.
                        if (currentTimeMillis - lastTimeRateDialogShown > 2592000000) {
                            Log.d("VELVETIA", "resume radar already shown 30 days after")
                            if (app != null) {
                                scheduleRatingDialog(mActivity, app, mLayoutInflater, delaySeconds, false)
                            }
                        }
                    }
                }
            } else {
                Log.d("VELVETIA", "resume radar - already shown")
                // Same version as the last prompt; 10800000000 ms is 125 days.
                if (currentTimeMillis - lastTimeRateDialogShown > 10800000000L) {
                    Log.d("VELVETIA", "resume radar - already shown -  125 days after")
                    if (app != null) {
                        scheduleRatingDialog(mActivity, app, mLayoutInflater, delaySeconds, false)
                    }
                }
            }
        }
    }

    /**
     * delaySeconds is turned into milliseconds, for example 3 becomes 3000, before
     * checkAndShowRating runs on the main looper.
     */
    private fun scheduleRatingDialog(activity: Activity, app: VelvetiaApp, inflater: LayoutInflater, delaySeconds: Int, incrementCount: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            checkAndShowRating(app, this, incrementCount, activity, inflater)
        }, (delaySeconds * 1000).toLong())
    }

    /**
     * The second-stage dialog that offers the in-app review; replaced each time showReviewDialog
     * runs.
     */
    private var rateDialog: AlertDialog? = null

    /**
     * Unlike showRatingDialog, this has no null guard, so each five-star confirmation builds and
     * shows a new dialog.
     */
    private fun showReviewDialog(activity: Activity, app: VelvetiaApp, inflater: LayoutInflater) {
        val builder = AlertDialog.Builder(activity)
        val layoutInflaterRV = inflater.inflate(R.layout.new_rate_view_fragment, null)
        builder.setView(layoutInflaterRV)
        builder.setPositiveButton(R.string.OK) { di, i ->
            requestInAppReview(app, activity, this, di, i)
        }
        builder.setNegativeButton(R.string.CANCEL) { di, i -> onLaterClick(di, i) }
        rateDialog = builder.create()
        (activity as ProfileTabView).showDialog(rateDialog!!)
    }

    /**
     * Shared preferences handle assigned in checkRatingPrompt and later read by checkAndShowRating
     * through the instance.
     */
    private var prefs: SharedPreferences? = null

    /**
     * Closes any open dialogs. Only ratingDialog is set back to null, which lets showRatingDialog
     * build a new one next time.
     */
    fun dismissDialogs() {
        if (ratingDialog != null) {
            ratingDialog!!.dismiss()
            ratingDialog = null
        }
        if (rateDialog != null) {
            rateDialog!!.dismiss()
        }
    }

}
