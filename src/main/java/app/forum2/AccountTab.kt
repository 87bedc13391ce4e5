/*
 * Builds and drives an account screen fragment. onCreateView inflates the layout, fills its labels
 * from the application object, and attaches adapters and click handlers to three lists and several
 * buttons. Taps go through onClick and onItemClick, which mostly start activities or a web view
 * whose link carries the session id and a language parameter. Sign-out is confirmed in a dialog
 * and then runs LogoutTask off the main thread, which drops the device token and ends the server
 * session; logout then clears local session state and restarts at Login. onStart refreshes the
 * premium status labels, and onStop dismisses any open dialog and cancels a running logout task.
 */
package app.forum2

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.adapters.LegalNoticeAdapter
import app.adapters.ProfileMenuAdapter
import app.adapters.SocialMediaAdapter
import app.api2.AppHelper
import app.api2.ApiClient
import app.util.CallerLogger
import app.util.CrashReporter

import com.google.firebase.messaging.FirebaseMessaging
import com.velvetia.android.CustomWebView
import com.velvetia.android.DeleteAccountView
import com.velvetia.android.EditEmailView
import com.velvetia.android.EditPassView
import com.velvetia.android.GiveFeedback
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.Login
import com.velvetia.android.NetworkUtil
import com.velvetia.android.PurchaseRestoreActivity
import com.velvetia.android.R
import com.velvetia.android.SessionRefreshService
import com.velvetia.android.UploadPhotoView

import java.util.Locale

import me.grantland.widget.AutofitTextView

/**
 * The fragment is its own click listener for the buttons and its own item listener for all three
 * lists, so each handler tells its sources apart by view id or by list identity.
 */
class AccountTab : Fragment(), AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Set to true in onCreateView and never reset in this class; it is read through isViewCreated.
     */
    private var viewCreated = false
    private lateinit var scrollView: ScrollView
    private lateinit var txtAppInfoVersion: TextView
    private lateinit var txtAppInfoUsername: TextView
    private lateinit var txtAppInfoPush: TextView
    private lateinit var txtProStatus: TextView
    private lateinit var txtProStatusDetails: TextView
    private lateinit var accountList1: ListView
    private lateinit var accountList2: ListView
    private lateinit var accountList3: ListView
    private lateinit var btnPremiumSubscription: RelativeLayout
    private lateinit var btnSignOut: Button
    private lateinit var btnCampaign: RelativeLayout
    private lateinit var txtCampaignName: TextView
    private lateinit var txtCampaignDescr: AutofitTextView
    private lateinit var app: VelvetiaApp
    private lateinit var session: ApiClient
    private lateinit var listAdapter1: ProfileMenuAdapter
    private lateinit var listAdapter2: SocialMediaAdapter
    private lateinit var listAdapter3: LegalNoticeAdapter
    /**
     * Holds whichever alert dialog was shown last, either the sign-out confirmation or the logout
     * error, so onStop can dismiss it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Kept so that onStop can cancel a logout that is still running.
     */
    private var logoutTask: LogoutTask? = null
    /**
     * True between onStart and onStop. LogoutTask shows its error dialog only while this is true.
     */
    private var started = false
    /**
     * Dispatches by view id. The sign-out button only asks for confirmation. The logout itself
     * starts from the positive button, and only when the network is available; otherwise the
     * dialog closes and nothing else happens.
     */
    override fun onClick(v: View) {
        if (v.id == btnSignOut.id) {
            val exitBuilder = AlertDialog.Builder(
                activity
            )
            exitBuilder.setTitle("")
            exitBuilder.setMessage(getString(R.string.CONFIRM_EXIT))
            exitBuilder.setNegativeButton(
                getString(R.string.CANCEL),
                null
            )
            exitBuilder
                .setPositiveButton(
                    getString(R.string.EXIT)
                ) { dialog, which ->
                    if (NetworkUtil.isNetworkAvailable(
                            requireActivity()
                        )
                    ) {
                        // A new task is created on each confirmation, because an AsyncTask
                        // instance can execute only once.
                        logoutTask = LogoutTask()
                        logoutTask!!.execute()
                    }
                }
            // Stored in the field before it is shown, so onStop can dismiss it if the fragment
            // stops while it is open.
            dialog = exitBuilder.create()
            dialog?.show()
        } else if (v.id == btnPremiumSubscription.id) {
            val premiumIntent = Intent(
                getActivity(),
                PurchaseRestoreActivity::class.java
            )
            startActivity(premiumIntent)
        } else if (v.id == btnCampaign.id) {
            // The campaign button opens the link held in app.lastErrorMessage, with session and
            // language parameters added by buildLinkIntent.
            val intentCampaign = buildLinkIntent(
                activity, app.lastErrorMessage, app, resources
            )
            startActivity(intentCampaign)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewCreated = true
        val viewRoot = inflater.inflate(
            R.layout.tab_account,
            container, false
        )
        super.onCreate(savedInstanceState)
        // Keeps the screen on for the whole host activity once this view is created; nothing in
        // this class clears the flag.
        requireActivity()
            .window
            .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // find resources in layout file
        scrollView = viewRoot.findViewById(R.id.scrollView1)
        txtAppInfoVersion = viewRoot.findViewById(R.id.txtAppInfoVersion)
        txtAppInfoUsername = viewRoot.findViewById(R.id.txtAppInfoUsername)
        txtAppInfoPush = viewRoot.findViewById(R.id.txtAppInfoPush)
        txtProStatus = viewRoot.findViewById(R.id.txtProStatus)
        txtProStatusDetails = viewRoot
            .findViewById(R.id.txtProStatusDetails)
        accountList1 = viewRoot.findViewById(R.id.profileDataList)
        accountList2 = viewRoot.findViewById(R.id.accountList2)
        accountList3 = viewRoot.findViewById(R.id.accountList3)
        btnPremiumSubscription = viewRoot
            .findViewById(R.id.btnPremiumSubscription)
        btnSignOut = viewRoot.findViewById(R.id.btnSignOut)
        btnCampaign = viewRoot.findViewById(
            R.id.btnCampaign
        )
        txtCampaignName = viewRoot.findViewById(
            R.id.campaignTextView
        )
        txtCampaignDescr = viewRoot.findViewById(R.id.txtCampaignDescr)
        app = requireActivity().application as VelvetiaApp
        session = ApiClient(
            app
        )
        // The campaign button is shown and clickable only when app.isAlarmShown is set. Otherwise
        // it is set to GONE and gets no listener, so onClick never receives its id.
        if (app.isAlarmShown) {
            txtCampaignName.text = app.lastCallName
            txtCampaignDescr.text = app
                .lastDialogTitle
            btnCampaign.setOnClickListener(this)
        } else {
            btnCampaign.visibility = View.GONE
        }
        // Reads the version name of this app's own package. If that fails, the exception goes to
        // the crash reporter and the version label keeps its layout text.
        try {
            val pInfo = requireActivity()
                .packageManager.getPackageInfo(requireActivity().packageName, 0)
            val version = pInfo.versionName
            txtAppInfoVersion.text = version
        } catch (e: Exception) {
            CrashReporter().recordException2(e)
        }
        txtAppInfoUsername.text = app
            .getDecryptedUsername()
        // app.isPendingSync chooses between the activated and activate messages for the push
        // label; LogoutTask clears this flag.
        if (app.isPendingSync) txtAppInfoPush
            .text = resources.getString(
            R.string.PUSH_NOTIFICATION_ACTIVATED_MSG
        ) else txtAppInfoPush
            .text = resources.getString(
            R.string.PUSH_NOTIFICATION_ACTIVATE_MSG
        )
        btnPremiumSubscription.setOnClickListener(this)
        accountList2.onItemClickListener = this
        accountList3.onItemClickListener = this
        // Every list and button reports to this fragment, and onItemClick tells the three lists
        // apart by identity.
        accountList1.onItemClickListener = this
        btnSignOut.setOnClickListener(this)

        // set list adapters
        listAdapter1 = ProfileMenuAdapter(
            activity, R.layout.simple_row_layout,
            R.id.txtItem
        )
        // The profile menu adapter receives app.idCardStatusText; the same text becomes the web
        // view title for profile row 2 in onItemClick.
        listAdapter1.setSelected(app.idCardStatusText)
        accountList1.adapter = listAdapter1
        listAdapter2 = SocialMediaAdapter(
            activity, R.layout.social_media_row_layout, R.id.txtSocialMediaTitle
        )
        accountList2.adapter = listAdapter2
        listAdapter3 = LegalNoticeAdapter(
            activity, R.layout.legal_notice_row_layout, R.id.txtLegalNoticeTitle
        )
        accountList3.adapter = listAdapter3
        return viewRoot
    }

    /**
     * Routes each tap first by the list that sent it and then by row position, so the row order in
     * each adapter must match these position numbers. A position with no branch does nothing.
     */
    override fun onItemClick(adapter: AdapterView<*>, view: View, position: Int, arg: Long) {
        if (adapter === accountList2) {
            // Every social row needs the network; without it a tap is ignored.
            if (NetworkUtil.isNetworkAvailable(requireActivity())) {
                val fbUrl: String
                val webIntent: Intent
                // app.pageIndex selects which website and Facebook address AppHelper returns for
                // rows 0 and 1. Rows 2 and 3 use fixed addresses.
                val pageIndex = app.pageIndex
                when (position) {
                    0 -> {
                        val homepageUrl = AppHelper.getWebsiteUrl(pageIndex)
                        webIntent = Intent(Intent.ACTION_VIEW)
                        webIntent.data = Uri.parse(homepageUrl)
                        startActivity(webIntent)
                    }

                    1 -> {
                        fbUrl = AppHelper.getFacebookUrl(pageIndex)
                        webIntent = Intent(Intent.ACTION_VIEW)
                        webIntent.data = Uri.parse(fbUrl)
                        startActivity(webIntent)
                    }

                    2 -> {
                        val instaIntent = Intent(Intent.ACTION_VIEW)
                        instaIntent
                            .data = Uri
                            .parse("https://www.instagram.com/example_app/")
                        startActivity(instaIntent)
                    }

                    3 -> {
                        val twitterIntent = Intent(Intent.ACTION_VIEW)
                        twitterIntent
                            .data = Uri
                            .parse("http://twitter.com/example_app")
                        startActivity(twitterIntent)
                    }
                }
            }
        } else if (adapter === accountList3) {
            // Row 0 opens feedback without a network check, and its extra tells GiveFeedback that
            // it was started from this screen. Rows 1 to 3 need the network.
            if (position == 0) {
                val feedbackIntent = Intent(
                    activity,
                    GiveFeedback::class.java
                )
                feedbackIntent
                    .putExtra("PARAM_KEY_CAME_FROM_ACCOUNT_SECTION", true)
                startActivity(feedbackIntent)
            } else if (NetworkUtil.isNetworkAvailable(
                    requireActivity()
                )
            ) {
                val webViewIntent = Intent(
                    activity, CustomWebView::class.java
                )
                val bun = Bundle()
                // Rows 1 to 3 differ only in the link string resource, and unlike the profile rows
                // they set no title.
                when (position) {
                    1 -> bun.putString(
                        "link", resources
                            .getString(R.string.LEGAL_TERMS)
                    )

                    2 -> bun.putString(
                        "link", resources
                            .getString(R.string.LEGAL_PRIVACY)
                    )

                    3 -> bun.putString(
                        "link", resources
                            .getString(R.string.LEGAL_IMPRINT)
                    )
                }
                webViewIntent.putExtras(bun)
                startActivity(webViewIntent)
            }
        } else if (adapter === accountList1) {
            // The web view intent and bundle are built up front but used only by rows 1 to 6. Rows
            // 0 and 7 to 9 open their own screens without a network check.
            val webViewIntent = Intent(
                activity, CustomWebView::class.java
            )
            val bun = Bundle()
            when (position) {
                0 -> {
                    val uploadPhotoIntent = Intent(
                        getActivity(),
                        UploadPhotoView::class.java
                    )
                    startActivity(uploadPhotoIntent)
                }

                1 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    // Links are built as base?sessionID=…&language=…. For example, a base of
                    // /photos with session abc and language en gives
                    // /photos?sessionID=abc&language=en.
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.EDIT_PHOTOS_LINK), app.sessionId
                    )
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, resources
                            .getString(R.string.LANGUAGE)
                    )
                    bun.putString("link", webViewLink)
                    bun.putString(
                        "title", resources
                            .getString(R.string.EDIT_PHOTOS)
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                2 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.CONFIRM_IDENTITY_LINK), app.sessionId
                    )
                    // Unlike the other rows, this link adds a uid taken from app.sessionKey, and
                    // its language comes from the device locale rather than the LANGUAGE string
                    // resource.
                    webViewLink = String.format("%s&uid=%s", webViewLink, app.sessionKey)
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, Locale.getDefault()
                            .language
                    )
                    bun.putString("link", webViewLink)
                    // The title is app.idCardStatusText with each double newline replaced by a
                    // space; the !! throws if that text is null.
                    bun.putString(
                        "title", app.idCardStatusText!!
                            .replace("\n\n", " ")
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                3 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.EDIT_SETTINGS_LINK), app.sessionId
                    )
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, resources
                            .getString(R.string.LANGUAGE)
                    )
                    bun.putString("link", webViewLink)
                    bun.putString(
                        "title", resources
                            .getString(R.string.SETTINGS)
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                4 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.EDIT_BASE_DATA_LINK), app.sessionId
                    )
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, resources
                            .getString(R.string.LANGUAGE)
                    )
                    bun.putString("link", webViewLink)
                    bun.putString(
                        "title", resources
                            .getString(R.string.EDIT_BASE_DATA)
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                5 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.EDIT_PROFILE_QUESTIONS_LINK), app.sessionId
                    )
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, resources
                            .getString(R.string.LANGUAGE)
                    )
                    bun.putString("link", webViewLink)
                    bun.putString(
                        "title", resources
                            .getString(R.string.EDIT_PROFILE_QUESTION)
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                6 -> if (NetworkUtil.isNetworkAvailable(
                        requireActivity()
                    )
                ) {
                    var webViewLink = String.format(
                        "%s?sessionID=%s", resources
                            .getString(R.string.EDIT_PROFILE_VALUES_LINK), app.sessionId
                    )
                    webViewLink = String.format(
                        "%s&language=%s", webViewLink, resources
                            .getString(R.string.LANGUAGE)
                    )
                    bun.putString("link", webViewLink)
                    bun.putString(
                        "title", resources
                            .getString(R.string.EDIT_PROFILE_VALUES)
                    )
                    webViewIntent.putExtras(bun)
                    startActivity(webViewIntent)
                }

                7 -> {
                    val emailIntent = Intent(
                        getActivity(),
                        EditEmailView::class.java
                    )
                    startActivity(emailIntent)
                }

                8 -> {
                    val passIntent = Intent(
                        getActivity(),
                        EditPassView::class.java
                    )
                    startActivity(passIntent)
                }

                9 -> {
                    val deleteIntent = Intent(
                        getActivity(),
                        DeleteAccountView::class.java
                    )
                    startActivity(deleteIntent)
                }
            }
        }
    }

    /**
     * Runs the server logout off the main thread while a progress dialog is shown. Its Boolean
     * result decides between clearing the local session and showing an error.
     */
    inner class LogoutTask : AsyncTask<Int?, Void?, Boolean>() {
        /**
         * Created in init from the fragment's activity, so the task must be built while the
         * fragment is attached.
         */
        private val progressDialog: ProgressDialog
        /**
         * Called instead of onPostExecute after onStop cancels the task, so it only closes the
         * progress dialog and leaves the local session as it is.
         */
        public override fun onCancelled(closeSession: Boolean) {
            try {
                if (progressDialog != null && progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
            } catch (ile: Exception) {
                ile.printStackTrace()
            }
        }

        /**
         * Deletes the device token first. If push was marked active, it then asks Firebase for the
         * current token and saves it through the session when that call completes. It returns the
         * result of session.logout, or false if anything throws.
         */
        override fun doInBackground(vararg params: Int?): Boolean {
            try {
                deleteDeviceToken(app, session)
                if (app.isPendingSync) {
                    // reset device token to avoid new push
                    // notifications
                    FirebaseMessaging.getInstance().token
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val registrationId = task
                                    .result
                                session
                                    .saveFcmToken(
                                        app, registrationId
                                    )
                            }
                        }
                    // Cleared at once, without waiting for the token callback above, which may run
                    // after logout has already returned.
                    app.isPendingSync = false
                }
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "Logout Session init"
                )
                // A true result means the server closed the session; onPostExecute then clears the
                // local session.
                return session.logout(app.sessionId)
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog stays visible for the whole
         * request.
         */
        override fun onPreExecute() {
            progressDialog.setMessage(
                resources.getString(
                    R.string.ANDROID_LOGOUT
                )
            )
            progressDialog.show()
        }

        /**
         * Errors while dismissing are caught and printed, so they cannot stop the result handling
         * below.
         */
        override fun onPostExecute(closeSession: Boolean) {
            try {
                if (progressDialog != null && progressDialog.isShowing) {
                    try {
                        progressDialog.dismiss()
                    } catch (iae: IllegalArgumentException) {
                        iae.printStackTrace()
                    }
                }
            } catch (ile: Exception) {
                ile.printStackTrace()
            }
            // The error dialog is built only while the fragment is started. A logout that fails
            // after onStop leaves no message.
            if (!isCancelled && progressDialog != null) {
                if (closeSession) {
                    logout(app, session)
                } else if (started) {
                    val characteristicBuilder = AlertDialog.Builder(
                        activity
                    )
                    characteristicBuilder
                        .setTitle(getString(R.string.GENERAL_ERROR))
                    characteristicBuilder
                        .setMessage(getString(R.string.GENERAL_ERROR))
                    characteristicBuilder
                        .setPositiveButton(
                            getString(R.string.OK),
                            null
                        )
                    dialog = characteristicBuilder.create()
                    dialog?.show()
                }
            }
        }

        init {
            progressDialog = ProgressDialog(activity)
        }
    }

    /**
     * app.isAppInForegroundFlag chooses between the active and inactive labels, and both branches
     * make the details line visible. It needs the fragment's view, so it is called from onStart,
     * after onCreateView. A null app is only logged.
     */
    fun updateProStatus(app: VelvetiaApp?) {
        if (app != null) {
            view
            val accountRootView = view
            // Looks up txtProStatus again from the current view; the !! throws if no view exists
            // yet.
            txtProStatus = accountRootView!!.findViewById(R.id.txtProStatus)
            if (app.isAppInForegroundFlag /*-app account is active-*/) {
                txtProStatus.text = resources.getString(R.string.ACTIVE)
                txtProStatusDetails
                    .text = resources
                    .getString(R.string.PREMIUM_ACCESS_PUNCHLINE)
                txtProStatusDetails.visibility = View.VISIBLE
            } else {
                txtProStatus.text = resources.getString(
                    R.string.INACTIVE
                )
                txtProStatusDetails
                    .text = resources
                    .getString(
                        R.string.NOPREMIUM_ACCESS_PUNCHLINE
                    )
                txtProStatusDetails.visibility = View.VISIBLE
            }
        } else {
            CrashReporter().logMessage("AccountTab - app is null")
        }
    }

    override fun onStart() {
        super.onStart()
        started = true
        // Relies on onCreateView having already set app, since onStart runs after the view is
        // created.
        updateProStatus(app)
    }

    override fun onStop() {
        // Cleared first, so a logout task that finishes during shutdown does not open its error
        // dialog.
        started = false
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        logoutTask?.apply {
            if (status !== AsyncTask.Status.FINISHED) {
                // Cancelling sends the finished task to onCancelled, which skips both logout() and
                // the error dialog.
                cancel(true)
            }
        }
        super.onStop()
    }

    /**
     * Clears the stored session and turns off auto login.
     *
     * @param app
     * @param session
     * @param wipe
     * true to restart the app at the login screen
     */
    fun logout(app: VelvetiaApp?, session: ApiClient?, wipe: Boolean = true) {
        // Blanks the in-memory session values and resets selectedIndex to 0 before stopping the
        // refresh service.
        app!!.sessionKey = ""
        app.sessionId = ""
        app.cachedUsername = ""
        app.selectedIndex = 0
        app.applicationContext.stopService(
            Intent(
                app.applicationContext,
                SessionRefreshService::class.java
            )
        )
        // The autoLogin flag lives in the login preferences file, and apply writes it
        // asynchronously.
        val f = app.applicationContext
            .getSharedPreferences("login", Context.MODE_PRIVATE)
        val editor = f.edit()
        editor.putBoolean("autoLogin", false)
        editor.apply()
        if (wipe) {
            val intent = Intent(app.applicationContext, Login::class.java)
            // makeRestartActivityTask clears the existing task, so Back cannot return to signed-in
            // screens. With wipe false, only the local state is cleared.
            val mainIntent = Intent.makeRestartActivityTask(intent.component)
            app.applicationContext.startActivity(mainIntent)
        }
    }

    /** A re-login answered with new terms: logs out to Login, whose next login shows them. */
    fun showTermsDialog(app: VelvetiaApp, session: ApiClient, wipe: Boolean) = logout(app, session, wipe)

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reports whether onCreateView has run at least once on this instance.
     */
    val isViewCreated: Boolean
        get() = viewCreated

    /**
     * Helpers that take the application and session as arguments, so they work without a fragment.
     * instance is created when the companion is first used and is a separate object from the
     * fragment on screen.
     */
    companion object linkHelper {
        val instance = AccountTab()

        @JvmStatic
        fun deleteDeviceToken(app: VelvetiaApp, session: ApiClient) {
            val sessionKey = app.sessionId
            try {
                if (session.deleteDeviceToken(app, sessionKey)) {
                    CallerLogger()
                        .logCallerInfo(
                            Thread.currentThread(),
                            "deleteDeviceToken - true"
                        )
                }
            } catch (se: Exception) {
                CallerLogger()
                    .logCallerError(
                        Thread.currentThread(), "deleteToken", se
                    )
            }
        }

        /**
         * Appends sessionID and language to originalLink. For example, base x with session 42 and
         * language de gives x?sessionID=42&language=de, and a null originalLink is formatted as
         * the text null. The title is app.lastCallName, the same text shown on the campaign
         * button.
         */
        fun buildLinkIntent(
            ctx: Activity?, originalLink: String?, app: VelvetiaApp,
            res: Resources
        ): Intent {
            var webViewLink = String.format(
                "%s?sessionID=%s", originalLink, app.sessionId
            )
            webViewLink = String.format(
                "%s&language=%s", webViewLink, res
                    .getString(R.string.LANGUAGE)
            )
            val webViewIntent = Intent(
                ctx, CustomWebView::class.java
            )
            val bun = Bundle()
            bun.putString("link", webViewLink)
            bun.putString("title", app.lastCallName)
            webViewIntent.putExtras(bun)
            return webViewIntent
        }
    }
}
