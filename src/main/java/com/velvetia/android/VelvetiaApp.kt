/*
 * Acts as the process-wide Application object that holds shared LiveData, session and UI state,
 * encrypted login data and helpers used across screens. onCreate must finish first. It publishes
 * the static instance, opens the "login" SharedPreferences, creates the AesCrypto helper and
 * re-encrypts any stored credentials. The credential getters decrypt lazily from those preferences
 * and cache the result. Request code reads the parameter-map builders, which draw on sessionId,
 * the device and resources. The error paths, showErrorDialog and buildErrorFeedback, can start a
 * relogin with the cached credentials.
 */
package com.velvetia.android

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.format.DateFormat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import app.api2.AesCrypto
import app.api2.ApiClient
import app.api2.MessageRepository
import com.google.android.libraries.maps.model.LatLng
import com.velvetia.android.Utils.AppLifecycleObserver
import com.velvetia.android.Utils.ImageLoader
import app.forum3.DateRangeListener
import app.forum3.DoneCallback
import app.forum3.LocationListener2
import app.forum3.ResetCallback
import app.forum3.UtilityHolder
import api.datastream.ApiDataForumMains
import api.datastream.ForumTops
import errors.ApiError
import app.model.DateI18n
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import app.util.CallerLogger
import app.model.Coordinates
import app.model.UserProfile

/**
 * One instance exists per process; it is stored in the companion during onCreate, so every field
 * below lives as long as the process does.
 */
class VelvetiaApp : androidx.multidex.MultiDexApplication() {
    /**
     * Each LiveData is created on first access by lazy; booleanLiveData gets its only observer
     * here in onCreate, tied to ProcessLifecycleOwner.
     */
    val booleanLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    val loginStateLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    val bitmapLiveData: MutableLiveData<Bitmap> by lazy {
        MutableLiveData()
    }

    val stringLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val connectionLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Written only through setLastKnownLocation and read by getLastLocation and
     * getLastLocationCoordinates, so it holds the newest non-null location.
     */
    val locationLiveData: MutableLiveData<Location> by lazy {
        MutableLiveData()
    }
    val latLngLiveData: MutableLiveData<LatLng> by lazy {
        MutableLiveData()
    }

    var features: ArrayList<UserProfile>? = null
    var selectedFeature: UserProfile? = null
    var errorMessages: ArrayList<String>? = null
    var locationEnabled: Boolean = false
    var minDistance = -1
    var maxDistance = -1
    var retryCount = 0
    var isIdCardConfirmed = false
    var autoRefresh = false
    var isAlarmShown = false
    var lastErrorMessage = ""
    var lastCallName = ""
    var lastDialogTitle = ""
    var isShowIntro = true
    var isOfflineMode = false
    var nearbyList: ArrayList<String>? = null
    var sessionId = ""
    var sessionKey: String? = null
    var sessionToken: String? = null
    var lastPath: String? = null
    var isPendingSync: Boolean = false
    var serviceHolder: DoneCallback? = null
    var activityHolder: ResetCallback? = null
    var timeListener: DateRangeListener? = null
    private var locationListener: LocationListener2? = null
    /**
     * serverDate is the value that serverErrorMessage formats into the "server not available"
     * text.
     */
    var serverDate = Date(1000)
    var isReady = true
    var retryIndex = 0

    var debugMode = false
    fun isDebugMode() = debugMode
    var offsetHours = 0
    var feedbackList: java.util.ArrayList<ApiDataForumMains> = java.util.ArrayList()
    private var listeners: java.util.ArrayList<ForumTops> = java.util.ArrayList()
    var pageIndex: Int = -1
    var requestCode = -1
    var isTutorialShown = false
    /**
     * The JvmName makes Java callers see the setter as setAppInForeground instead of the default
     * name derived from the property.
     */
    @set:JvmName("setAppInForeground")
    var isAppInForegroundFlag = false

    var serverTimestamp: Date? = null
    var lastServerDate: Date? = null

    var currentActivity : Any? = null

    var selectedIndex = 0

    private lateinit var prefs: SharedPreferences
    private lateinit var cryptoHelper: AesCrypto

    /**
     * Runs once per data set, guarded by the newEncryptionMethod flag. It decrypts username,
     * password and agb with the password-based method and writes them back with encryptString. Any
     * decryption failure becomes null. If username and password cannot both be moved, autoLogin is
     * switched off and both keys are removed, so no half-migrated pair stays behind. The agb value
     * is handled on its own, and apply writes everything asynchronously in one batch.
     */
    private fun migrateLegacyPreferences() {
        if (prefs.getBoolean("newEncryptionMethod", false)) return

        val editor = prefs.edit()

        // Versuche alte Entschlüsselung (falls App-spezifisch)
        val oldUsername = try { cryptoHelper.decryptWithPassword(prefs.getString("username", "")) } catch (e: Exception) { null }
        val oldPassword = try { cryptoHelper.decryptWithPassword(prefs.getString("password", "")) } catch (e: Exception) { null }
        val oldAgb = try { cryptoHelper.decryptWithPassword(prefs.getString("agb", "")) } catch (e: Exception) { null }

        var migrationSuccessful = false
        if (oldUsername != null && oldPassword != null) {
            try {
                // If the username put succeeds but the password encryption throws,
                // migrationSuccessful stays false and the later removes on the same editor replace
                // both pending puts.
                editor.putString("username", cryptoHelper.encryptString(oldUsername))
                editor.putString("password", cryptoHelper.encryptString(oldPassword))
                migrationSuccessful = true
            } catch (_: Exception) { /* Ggf. setzen wir autoLogin auf false */ }
        }

        if (!migrationSuccessful) {
            editor.putBoolean("autoLogin", false)
            editor.remove("username")
            editor.remove("password")
        }

        if (oldAgb != null) {
            try {
                editor.putString("agb", cryptoHelper.encryptString(oldAgb))
            } catch (_: Exception) { editor.remove("agb") }
        } else {
            editor.remove("agb")
        }

        // The flag is set even after a failed migration, so a failure is never retried; the user
        // has to log in again.
        editor.putBoolean("newEncryptionMethod", true)
        editor.apply()
    }

    /**
     * A null location is ignored. Otherwise the LiveData is updated first and then the single
     * registered listener is told, so the listener sees a value already readable through
     * getLastLocation. LiveData.setValue must be called on the main thread.
     */
    fun setLastKnownLocation(location: Location?) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "set last known Location -> " + location + " <-")
        if (location != null) {
            this.locationLiveData.setValue(location)
            locationListener?.onLocationChanged(location)
        }
    }

    private fun hasLocationProvider(): Boolean {
        return locationLiveData != null
    }

    fun setLocationListener(listener: LocationListener2?) {
        locationListener = listener
    }

    /**
     * Renaming the JVM getter avoids a clash between this property's default getter and the
     * getLastLocation() function below.
     */
    @get:JvmName("getLastLocationLiveData")
    val lastLocation: MutableLiveData<Location> get() = locationLiveData

    /**
     * Returns null until setLastKnownLocation has stored a location.
     */
    fun getLastLocation(): Location? {
        return if (hasLocationProvider()) locationLiveData.value else null
    }

    /**
     * Copies only latitude and longitude, e.g. a Location at 52.5/13.4 becomes Coordinates(52.5,
     * 13.4); null when no location is known.
     */
    fun getLastLocationCoordinates() : Coordinates? {
        val latLng = getLastLocation()

        return if(latLng != null)
            Coordinates(latLng.latitude, latLng.longitude)
        else
            null
    }

    private var apiClient: ApiClient? = null

    var cachedUsername: String? = null
    var cachedPassword: String? = null

    /**
     * The first read fetches MessageRepository.getInstance(this) and keeps it; assigning null
     * makes the next read fetch it again.
     */
    var settingsStore: MessageRepository? = null
        get() {
            if (field == null) {
                field = MessageRepository.getInstance(this)
            }
            return field
        }

    companion object {
        /**
         * Reading getInstance before onCreate has run throws UninitializedPropertyAccessException,
         * because this lateinit is assigned there.
         */
        private lateinit var instance: VelvetiaApp

        fun getInstance(): VelvetiaApp {
            return instance
        }
    }

    fun getLocationManager(): LocationManager {
        return getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }



    /**
     * Decrypts once and caches the result. If decryption throws, the cache stays null and the next
     * call tries again; prefs and cryptoHelper must already be set by onCreate.
     */
    fun getDecryptedPassword(): String? {
        if (cachedPassword == null) {
            try {
                cachedPassword = cryptoHelper.decryptString(prefs.getString("password", ""))
            } catch (_: Exception) {}
        }
        return cachedPassword
    }

    /**
     * Stores both bounds before notifying timeListener, so the listener can read serverTimestamp
     * and lastServerDate consistently.
     */
    fun setSessionDates(start: Date?, end: Date?) {
        this.serverTimestamp = start
        this.lastServerDate = end
        this.timeListener?.onDateRangeSelected(start, end)
    }

    fun getDecryptedUsername(): String? {
        if (cachedUsername == null) {
            try {
                cachedUsername = cryptoHelper.decryptString(prefs.getString("username", ""))
            } catch (_: Exception) {}
        }
        return cachedUsername
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Shows the ApiError's message under the given title with one OK button that has no listener.
     * Any exception from creating or showing the dialog is only logged, so the relogin step
     * afterwards still runs when the error asks for it.
     */
    fun showErrorDialog(context: Context, title: String, velvetiaInternalErrorHandler: ApiError) {
        val errorMessage: String? = velvetiaInternalErrorHandler.getErrorMessage()
        val reAuthenticate: Boolean = velvetiaInternalErrorHandler.isReloginRequired()

        val builder =
            AlertDialog.Builder(
                context
            )
        builder.setTitle(title)
        builder.setMessage(errorMessage)
        builder.setNegativeButton(
            context.resources.getString(R.string.OK),
            null
        )

        try {
            builder.create()?.let { showDialog(it) }
        } catch (e: Exception) {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "VelvetiaApp - handle Alert: ".plus(e.stackTrace)
            )
        }

        if (reAuthenticate) {
            // A fresh ApiClient re-authenticates on the calling thread with the cached or newly
            // decrypted credentials.
            ApiClient(this).reauthenticate(
                getDecryptedUsername(),
                getDecryptedPassword()
            )
        }
    }

    fun showDialog(dialog: AlertDialog?) {
        if(dialog != null)
            dialog.show()
    }

    /**
     * Chooses between two resource strings by isIdCardConfirmed; it is read from resources on each
     * access.
     */
    val idCardStatusText: String get() {
        return if (this.isIdCardConfirmed) {
            resources.getString(R.string.IDCARD_CONFIRMED_NO_LB)
        } else {
            resources.getString(R.string.IDCARD_CONFIRM)
        }
    }

    /**
     * The session-active state is stored in autoRefresh; setSessionActive writes the same field.
     */
    fun isSessionActive(): Boolean {
        return autoRefresh
    }

    // Nothing to do here; the dialog closes on its own.
    private fun onInfoDialogOk(di: DialogInterface, i: Int){
    }

    fun setSessionActive(sessionActive: Boolean) {
        this.autoRefresh = sessionActive
    }

    /**
     * getMyMemoryState fills in this process's importance; it counts as foreground when that
     * importance is FOREGROUND or VISIBLE.
     */
    fun isInForeground(): Boolean {
        val processInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(processInfo)

        return if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
            true
        else
            false
    }

    /**
     * Checks only the language code of the default locale, so any locale whose language starts
     * with "de" matches.
     */
    fun isGermanLocale(): Boolean {
        val localeStr: String = Locale.getDefault().language

        return localeStr.startsWith("de")
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    fun checkPermission(name: String) : Int {
        return  ContextCompat.checkSelfPermission(this, name)
    }

    /**
     * Needs currentActivity to hold an Activity; the result arrives in that activity's
     * onRequestPermissionsResult with permissionRequestCode. When nothing is set, the request is
     * only logged and dropped.
     */
    fun requestPermission(permissionName: String, permissionRequestCode: Int) {
        if(currentActivity != null) {
            val activity = currentActivity as Activity
            CallerLogger().logCallerInfo(Thread.currentThread(), "request Permission - acitivity ok")
            ActivityCompat.requestPermissions(activity, arrayOf<String>(permissionName), permissionRequestCode)
        } else {
            CallerLogger().logCallerInfo(Thread.currentThread(), "request Permission - acitivity null")
        }
    }

    /**
     * The strings are read from the given context's resources and passed in the order the DateI18n
     * constructor takes them.
     */
    public fun buildTimeUnits(context: Context): DateI18n {
        val sec: String = context.resources.getString(R.string.SEC)
        val secs: String = context.resources.getString(R.string.SEC)
        val min: String = context.resources.getString(R.string.MIN)
        val mins: String = context.resources.getString(R.string.MIN)
        val hrs: String = context.resources.getString(R.string.HRS)
        val hr: String = context.resources.getString(R.string.HRS)
        val day: String = context.resources.getString(R.string.DAY)
        val days: String = context.resources.getString(R.string.DAYS)

        return DateI18n(sec, secs, min, mins, hrs, hr, day, days)
    }

    /**
     * Builds a one-entry map, e.g. "login" gives {call=login}.
     */
    fun buildCallParams(call: String): HashMap<String, String> {
        val globalStrings: java.util.HashMap<String, String> = HashMap()
        globalStrings.put("call", call)
        return globalStrings
    }

    /**
     * Reflects over UtilityHolder's declared fields and, for each field name, looks up a string
     * resource of the same name in this package. getIdentifier returns 0 when none exists, and
     * those fields are skipped. A field named OK with an R.string.OK resource thus yields
     * map["OK"] = that text.
     */
    fun buildStringResources(): java.util.HashMap<String, String> {
        val globalStrings: java.util.HashMap<String, String> = HashMap()
        var fieldName = ""
        var resourceId = 0
        var value = ""
        val className = UtilityHolder::class.java
        val fields: Array<out Field> = className.getDeclaredFields()

        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "-> fields ".plus(fields)
        )
        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "-> fields 2".plus(fields.size)
        )

        var idx = 0
        while (idx < fields.size) {
                fieldName = fields[idx].name
                resourceId = this.getResources().getIdentifier(
                    fieldName,
                    "string",
                    this.getPackageName()
                )
                if (resourceId != 0) {
                    value = value + this.getResources().getString(resourceId)
                    globalStrings.put(
                        fields[idx].name,
                        this.getResources().getString(resourceId)
                    )
                }
            idx++
        }

        return globalStrings
    }

    /**
     * Builds a new map on each call, so later changes to sessionId show up in the next request.
     * For example, SDK 33 with release "13" gives platform_version "33 (13)".
     */
    fun buildBaseParams(): java.util.HashMap<String, Any> {
        val baseParameters: java.util.HashMap<String, Any> = HashMap()
        baseParameters.put("sessionID", sessionId)
        baseParameters.put("version", "400")
        baseParameters.put("platform", "android")
        val platformDevice = Build.MANUFACTURER + " " + Build.DEVICE + " (" + Build.MODEL + ")"
        baseParameters.put("platform_device", platformDevice)
        baseParameters.put(
            "platform_version",
            Build.VERSION.SDK_INT.toString() + " (" + Build.VERSION.RELEASE + ")"
        )
        baseParameters.put("app_version_code", "500")
        baseParameters.put("app_version_name", "3.2.30")
        // If the package lookup throws, the stack trace is printed and the map is returned without
        // an "appversion" entry.
        try {
            baseParameters.put(
                "appversion", this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0
                ).versionName ?: ""
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return baseParameters
    }

    /**
     * Walks the error maps in HashMap iteration order, not key order. Each pass wraps the text so
     * far and the next errorStr in newline-and-indent padding, then trimIndent drops the blank
     * first and last lines and indentation common to all non-blank lines. The final text comes
     * back through AtomicReference.toString, which yields the held string.
     */
    fun buildErrorFeedback(resultErrors: HashMap<Int, HashMap<String, String>>): String {
        val app: java.util.concurrent.atomic.AtomicReference<String> =
            java.util.concurrent.atomic.AtomicReference<String>("")
        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "-> give Feedback post Handler" + resultErrors
        )
        for (result in resultErrors.values) {
            if (result.get("errorCode").equals("11011001")) {
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "AUTO RELOGIN - BECAUSE OF SESSION LOST!!"
                )
                // The relogin starts on GlobalScope without waiting and replaces apiClient. One
                // coroutine starts for each matching entry, so duplicate codes start several
                // relogins.
                GlobalScope.async {
                    apiClient = ApiClient(this@VelvetiaApp)
                    apiClient?.reauthenticate(
                        getDecryptedUsername(),
                        getDecryptedPassword()
                    )
                }
            }
            val sb = java.lang.StringBuilder()
            sb.append("\n                ")
            sb.append(app.get())
            sb.append("\n                ")
            sb.append(result.get("errorStr"))
            sb.append("\n                ")
            app.set(sb.toString().trimIndent())
        }
        CallerLogger().logCallerInfo(Thread.currentThread(), "-> return app:" + app)
        return app.toString()
    }

    /**
     * Follows the device's 12/24-hour setting and substitutes the formatted serverDate for the
     * literal "%1" in the resource text.
     */
    public val serverErrorMessage: String get() {
        val sdf: SimpleDateFormat
        val dateErrorString = resources.getString(R.string.SERVER_NOT_AVAILABLE_WITH_TIME)
        val date: Date = serverDate
        // SimpleDateFormat here uses the default locale, so the AM/PM marker in the 12-hour
        // pattern follows the device language.
        sdf = if (!DateFormat.is24HourFormat(this)) {
            SimpleDateFormat("yyyy-MM-dd h:mm a")
        } else {
            SimpleDateFormat("dd.MM.yyyy HH:mm")
        }
        val dateAsString = sdf.format(date)

        return dateErrorString.replace("%1", "" + dateAsString)
    }

    /**
     * Uses the activity as the dialog context so the dialog has a window to attach to; the OK
     * handler adds nothing beyond the default dismissal.
     */
    fun showInformationDialog(appCompatActivity: BaseActivity) {
        val builder =
            androidx.appcompat.app.AlertDialog.Builder(
                appCompatActivity
            )
        builder.setTitle(R.string.INFORMATION)
        builder.setMessage(serverErrorMessage)
        builder.setNegativeButton(
            R.string.OK
        ) { di, i -> onInfoDialogOk(di, i) }
        builder.show()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getInstance works for everything started below.
        instance = this

        ImageLoader.Companion.getInstance().initialize(this)
        // A null or false value is ignored. A true value sends the ACTIVITY_RESUME broadcast, but
        // only while the process lifecycle is at least STARTED, as LiveData requires of active
        // observers.
        booleanLiveData.observe(
            ProcessLifecycleOwner.get(),
            { isLoggedIn : Boolean? ->
                if (isLoggedIn != null) {
                    if (isLoggedIn) {
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            "SessionRefreshService -> BROADCAST -> ACTION_ACTIVITY_RESUME"
                        )
                        sendBroadcast(Intent("com.velvetia.android.intent.action.ACTIVITY_RESUME"))
                    }
                }
            }
        )

        // prefs and cryptoHelper are lateinit and must be set before migrateLegacyPreferences and
        // the credential getters touch them.
        this.prefs = getSharedPreferences("login", Context.MODE_PRIVATE)
        this.cryptoHelper = AesCrypto()

        migrateLegacyPreferences()

        // The observer is given this app first and then registered, so it receives process
        // lifecycle events from here on.
        val observer = AppLifecycleObserver()
        observer.attach(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }


}
