package com.velvetia.android

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import app.util.CallerLogger

/**
 * this class provides helper methods to check if the app has connection to the network
 */
object NetworkUtil {
    /**
     * Query the status of the connectivity Service to check network connectivity.
     * @param context Context of where this changes happens.
     * @param showDialog whether to show a dialog when there is no connection.
     */
    fun checkNetwork(context: Context?, showDialog: Boolean): Boolean {
        // A null context skips all checks; it is logged and the result is false with no dialog.
        context?.let {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Set to 1 when a usable connection is found; 0 means offline.
            var hasNetwork = 0
            /**
            * Check if you are using Android 7.0 or greater.
            */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                /**
                * Use [.getNetworkCapabilities] to determine the properties of the current
                * default network.
                */
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (networkCapabilities != null) {
                    // Only the transport is checked, not whether the network reaches the internet.
                    // Transports other than cellular, Wi-Fi and Ethernet leave hasNetwork at 0.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // Ok we're on Cellular data
                        hasNetwork = 1
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // Ok we're on Wifi
                        hasNetwork = 1
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        // Ok we're on Ethernet
                        hasNetwork = 1
                        Log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                    }
                } else {
                    // We don't have an active network right now
                    Log.i("Internet", "NetworkCapabilities null")
                }
            } else {
            /** If device has its Wi-Fi or data connection enabled  */
                val networkInfo = cm.activeNetworkInfo
                if (networkInfo != null) {
                    // Before Android 7.0, the network must be both available and connected to
                    // count.
                    val network = networkInfo.isAvailable && networkInfo.isConnected
                    if (network) {
                        /** If device has its Wi-Fi or data connection enabled (if the device is connected to internet) */
                        hasNetwork = 1
                        Log.i("Internet", "ActiveNetworkInfo GENERAL")
                    }
                }
            }

            //check in case no other options were successfull
            if (hasNetwork == 0) {
                Log.v("NetworkUtilNew", "Internet Connection Not Present")
                // The dialog is shown only when the caller asks for it; false is returned either
                // way.
                if (showDialog) showNoNetworkDialog(context)
                return false
            } else {
                return true
            }

        }
        CallerLogger().logCallerInfo(Thread.currentThread(),"no network because of context")
        return false
    }

    /**
     * Pop up a Dialog with connection failed message.
     * @param context Context of where this changes happens.
     */
    fun showNoNetworkDialog(context: Context) {
        // Shown on activities only; a DialogTracker.DialogCallback also tracks it. Other contexts
        // (the application) get no dialog.
        val alertDialog = AlertDialog.Builder(context)
        /**
        * Set Title of the alert dialog.
        */
        alertDialog.setTitle(R.string.GENERAL_ERROR)
        /**
        * Set the message of the alert dialog.
        * Here it will display the connection error with the message.
        */
        alertDialog.setMessage(R.string.NO_NETWORK)
        /**
        * Set the button in the alert dialog.
        * If click "Ok", it will dismiss the dialog.
        */
        alertDialog.setNeutralButton("Ok", null)
        /**
        * Show the alert dialog and hand it to the context when it can keep track of it.
        */
        if (context is DialogTracker.DialogCallback) {
            (context as DialogTracker.DialogCallback).onDialogDismissed(alertDialog.show())
        } else if (context is android.app.Activity) alertDialog.show()
    }
    /**
     * This variant always shows the no-network dialog when offline.
     */
    fun isNetworkAvailable(context: Context?):Boolean {
        return checkNetwork(context, true)
    }
}
