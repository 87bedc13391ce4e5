/*
 * Asks for location access and keeps the outcome in shared preferences, so later calls can decide
 * whether to ask again. Callers enter through checkLocationPermission or handleLocationStatus. The
 * first shows a permission dialog when neither fine nor coarse location is granted, a GPS settings
 * dialog when GPS is off, or otherwise records success. The dialog's OK button requests both
 * permissions with request code 100, and the host must pass the result to handlePermissionResult.
 * Every method shares a stored state code (0 free to ask, 1 declined, 2 declined with no rationale
 * left, 3 GPS dialog declined) and the time of the last prompt through saveState, and
 * statusLiveData publishes the same codes to observers.
 */
package app.api2

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.util.CallerLogger
import com.velvetia.android.ChooseLocation
import com.velvetia.android.VelvetiaApp
import com.velvetia.android.ProfileTabView
import com.velvetia.android.R

class LocationPermissionFragment : Fragment() {
    companion object {
        /**
         * One shared instance is exposed, and its fields (preferences, context, dialog) persist
         * across callers, so the most recent call decides which context the dialogs use.
         */
        @JvmField val instance = LocationPermissionFragment()

        fun getInstance(): LocationPermissionFragment {
            return instance
        }

    }

    /**
     * Carries the same status codes that saveState stores; it is created on first access and
     * updated with postValue, so it can be set from any thread.
     */
    val statusLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    private val PREFERENCES = "LOCATION_SETTINGS"
    private val NOT_RETRIEVE_LOCATION = "SHARED_PREF_KEY_NOT_RETRIEVE_LOCATION";
    private val NOT_RETRIEVE_LOCATION_DIALOG_SHOWN = "SHARED_PREF_KEY_NOT_RETRIEVE_LOCATION_DIALOG_SHOWN";

    /**
     * Days between reminders after a decline: 60 * 24 * 60 * 60 * 1000 = 5,184,000,000 ms, which
     * is computed in Long because this field is Long, so it does not overflow Int.
     */
    private var intervalDays: Long = 60;
    /**
     * Set by checkLocationPermission or getLocationState; while it is still null, saveState writes
     * nothing.
     */
    private var preferences: SharedPreferences? = null
    private var dialog: AlertDialog? = null
    /**
     * Used by showLocationSettingsDialog's builder and for the broadcast and LocationManager
     * lookup in handlePermissionResult.
     */
    private var context: Context? = null

    /**
     * isResume forces the checks whatever the stored state is, and mActivity becomes the dialog
     * context and hosts the permission request.
     */
    fun checkLocationPermission(isResume: Boolean, mContext: Context, app: VelvetiaApp, mActivity: Activity) {
        context = mActivity

        preferences = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        val notRetrieveLocation = preferences?.getInt(NOT_RETRIEVE_LOCATION, 0) ?: 0
        // -1 means no prompt time has been saved yet; elapsed time is then now + 1, which exceeds
        // the interval, so the reminder window counts as expired.
        val dialogShown = preferences?.getLong(NOT_RETRIEVE_LOCATION_DIALOG_SHOWN, -1)?:-1

        val elapsedTime = System.currentTimeMillis() - dialogShown
        val intervalMillis = intervalDays * 24 * 60 * 60 * 1000

        // Log the elapsed time and interval for debugging
        CallerLogger().logCallerInfo(
            Thread.currentThread(),
            "-> Retrieve Location AskForLocationManager: $notRetrieveLocation ${System.currentTimeMillis()} $dialogShown $intervalDays $elapsedTime $intervalMillis"
        )

// Check if the elapsed time is greater than the interval
        if (System.currentTimeMillis() - dialogShown > intervalDays * 24 * 60 * 60 * 1000) {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "Retrieve Location AskForLocationManager2 ok time: $notRetrieveLocation"
            )
        }

// Determine if location retrieval should be asked
        if ((notRetrieveLocation == 1 && System.currentTimeMillis() - dialogShown > intervalDays * 24 * 60 * 60 * 1000) || isResume == true || notRetrieveLocation == 0) {
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "Retrieve Location AskForLocationManager2: $notRetrieveLocation"
            )
// Check if location permissions are needed
            if (app.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                app.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                showPermissionDialog(app, mActivity, mContext)
                CallerLogger().logCallerInfo(Thread.currentThread(), "Show PermissionDialog")

            } else if (!isGpsEnabled(app, mContext)) {
// Show option to enable GPS settings
                CallerLogger().logCallerInfo(Thread.currentThread(), "Show Option to Enable GPS 2" )
                showLocationSettingsDialog(mActivity)
            } else {
// Permissions granted and GPS is enabled
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "Location access seems to be granted"
                )
                // Success clears the state to 0 and stamps the current time.
                statusLiveData.postValue(0)
                saveState(0, System.currentTimeMillis())
            }
        }


    }

    /**
     * Routes by stored state: 0 or 1 reruns the check as a resume, 2 opens this app's system
     * settings page, and any other value (such as 3) opens location source settings. It returns
     * the state as read before any change.
     */
    fun handleLocationStatus(mContext: Context, mActivity: FragmentActivity, app: VelvetiaApp): Int {
        // Uses the fragment's own host activity, which is null when this instance is not attached.
        context = activity
        val status = getLocationState(mContext)
        if (status == 0 || status == 1) {
            checkLocationPermission(
                true,
                mContext,
                app, mActivity
            )
        } else if (status == 2) {
            statusLiveData.postValue(0)
            try {
                // Resets the state to 0 before leaving; passing -1 keeps the stored prompt time,
                // because saveState skips negative times.
                saveState(0, -1);
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + mActivity.packageName)
                mActivity.startActivity(intent)
                CallerLogger().logCallerInfo(Thread.currentThread(), "app und intent ok")
            } catch (e: ActivityNotFoundException) {
                saveState(0, -1);
                // Fallback for when no activity handles the app-details settings screen.
                mActivity.startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
            }
        } else {
            saveState(0, -1);
            mActivity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        return status
    }

    /**
     * Also initialises preferences, so saveState can write after only this call.
     */
    fun getLocationState(mContext:Context): Int {
        preferences = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences?.getInt(NOT_RETRIEVE_LOCATION, 0) ?: 0
    }

    /**
     * Meant to receive the result of the request started in showPermissionDialog, which uses code
     * 100; other request codes change nothing.
     */
    fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, activity:FragmentActivity) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "Permission onRequestResult")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            100 -> {
                statusLiveData.postValue(0);
                // x holds the outcome to store: 0 granted, 1 denied, 2 denied with no rationale
                // available for either permission.
                var x: Int = 0;
                for ((index, permission) in permissions.withIndex()) {
                    CallerLogger().logCallerInfo(Thread.currentThread(), "Permission Result:\" + i + \" -- \" + grantResults[i]");

                    when (grantResults[index]) {
                        PackageManager.PERMISSION_GRANTED -> {
                            x = 0
                            CallerLogger().logCallerInfo(Thread.currentThread(), "Permission GRANTED 0:\" + i + \" -- \" + grantResults[i]");
                            statusLiveData.postValue(0);
                            // Asks other components to fetch a location, then offers the settings
                            // dialog if the GPS provider is off.
                            context?.sendBroadcast(Intent("com.velvetia.android.intent.action.FETCH_LOCATION"));
                            val manager =
                                context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager;
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                showLocationSettingsDialog(activity);
                            }
                            // Leaves the loop at the first granted entry, so any grant in the
                            // array yields 0 even after an earlier denial; otherwise the last
                            // denial decides x.
                            break;
                        }
                        PackageManager.PERMISSION_DENIED -> {
                            x = 1
                            statusLiveData.postValue(1);
                            CallerLogger().logCallerInfo(
                                Thread.currentThread(),
                                "Permission DENIED 1:\" + i + \" -- \" + grantResults[i]"
                            );
                            // When neither permission has a rationale to show after a denial,
                            // state 2 is stored, which handleLocationStatus answers by opening app
                            // settings.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    Manifest.permission.ACCESS_COARSE_LOCATION
                                )
                            ) {
                                x = 2
                                statusLiveData.postValue(2);
                                CallerLogger().logCallerInfo(
                                    Thread.currentThread(),
                                    "Permission DENIED 2:\" + i + \" -- \" + grantResults[i]"
                                );
                            }
                        }
                        else -> {
                            CallerLogger().logCallerInfo(
                                Thread.currentThread(),
                                "-> Permission something else"
                            );
                        }

                    }

                }

                // Save the state after handling permission result
                saveState(x, System.currentTimeMillis());
            }


        }
    }

    /**
     * Checks for denial without prompting: returns 1 when both permissions are denied and 0
     * otherwise. In the no-rationale case it posts 2 to statusLiveData while the return value
     * stays 1, and nothing is saved.
     */
    fun checkPermissionDenied(
        app: VelvetiaApp,
        context: Context?,
        activity: FragmentActivity
    ): Int {

        var x: Int = 0
        if (app.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
            app.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED
        ) {
            x = 1
            statusLiveData.postValue(1);
            CallerLogger().logCallerInfo(Thread.currentThread(), "Permission DENIED 1");
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                statusLiveData.postValue(2);
                CallerLogger().logCallerInfo(Thread.currentThread(), "Permission DENIED 2");
            }
        }
        return x

    }

    /**
     * Stores the state code, and the prompt time only when currentTimeMillis is 0 or more; apply
     * writes asynchronously.
     */
    fun saveState(x: Int, currentTimeMillis: Long) {
        val editor = preferences?.edit()
        editor?.putInt(NOT_RETRIEVE_LOCATION, x);
        if (currentTimeMillis >= 0) editor?.putLong(
            NOT_RETRIEVE_LOCATION_DIALOG_SHOWN,
            currentTimeMillis
        );
        CallerLogger().logCallerInfo(Thread.currentThread(), "-> save State $x--$currentTimeMillis")
        editor?.apply();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes leaves the state unchanged and
     * opens location settings, while No stores 3, so later non-resume checks skip asking.
     */
    private fun showLocationSettingsDialog(activity: Activity) {
        val builder =
            AlertDialog.Builder(context)
        builder.setMessage(R.string.NS_LOCATION_ALWAYS_USAGE_DESCRIPTION)
        builder.setCancelable(false)
        builder.setPositiveButton(
            R.string.YES,
            DialogInterface.OnClickListener { dialogInterface, i ->
                val viewIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity.startActivity(viewIntent)
            })
        builder.setNegativeButton(
            R.string.NO,
            DialogInterface.OnClickListener { dialogInterface, i ->
                saveState(3, System.currentTimeMillis());
                statusLiveData.postValue(3);
            }).create()
        builder.create()
        builder.show()
    }

    private fun showPermissionDialog(app: VelvetiaApp, activity: Activity, context: Context) {
        CallerLogger().logCallerInfo(Thread.currentThread(),"activity: ${this.activity}")
        // Stores 1 with the current time before the user answers, so a dismissal or an app kill
        // counts as a decline for the reminder interval; a permission result later overwrites it
        // through handlePermissionResult.
        saveState(1, System.currentTimeMillis());
        if (this.context == null){
            this.context = this.activity
        }
        val builder =
            AlertDialog.Builder(activity)
        // The message depends on whether the stored context is a ProfileTabView; when no context
        // was set, the fragment's activity is used.
        if (this.context is ProfileTabView) {

            builder.setMessage(R.string.GPS_PERMISSION_QUESTION)
        } else {
            builder.setMessage(R.string.GPS_NOT_ACTIVATED)
        }
        builder.setCancelable(false)
        builder.setPositiveButton(
            R.string.OK,
            DialogInterface.OnClickListener { dialogInterface, i ->
                if (activity != null) {
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        100
                    );
                } else {
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "setPositiveButton: activity is null"
                    )
                }
            })
        builder.setNegativeButton(
            R.string.DONT_ALLOW,
            DialogInterface.OnClickListener { dialogInterface, i ->
                saveState(1, System.currentTimeMillis());
                statusLiveData.postValue(1);
            })
        dialog = builder.create();
        // The dialog is handed to the app or to ChooseLocation for display; for other activity
        // types it is created and kept in dialog but not shown here.
        if (activity is ProfileTabView) VelvetiaApp.getInstance().showDialog(dialog);
        if (activity is ChooseLocation) (activity as ChooseLocation).showDialog(dialog)
    }


    private fun isGpsEnabled(app: VelvetiaApp, context: Context): Boolean {
        // Reads the GPS provider state from the app's LocationManager.
        return app.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
