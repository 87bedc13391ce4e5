/*
 * Lets the user pick a map position and hands it back to the app through its latLngLiveData. On
 * creation it reads the app's last known location, gives the permission helper this activity, and
 * on API P and above requests the map asynchronously. When the map is ready, a draggable marker is
 * placed, and camera moves keep the marker and selectedPosition at the camera target. A status of
 * 0 from the helper's statusLiveData triggers a delayed recentering onto the location. The send
 * button then posts selectedPosition and closes the screen.
 */
package com.velvetia.android

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Observer
import com.google.android.libraries.maps.CameraUpdateFactory
import com.google.android.libraries.maps.GoogleMap
import com.google.android.libraries.maps.OnMapReadyCallback
import com.google.android.libraries.maps.SupportMapFragment
import com.google.android.libraries.maps.model.BitmapDescriptorFactory
import com.google.android.libraries.maps.model.CameraPosition
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.maps.model.Marker
import com.google.android.libraries.maps.model.MarkerOptions
import app.forum3.LocationListener2
import app.api2.LocationPermissionFragment
import app.util.CallerLogger

class ChooseLocation : AppCompatActivity(), LocationListener2, OnMapReadyCallback {

    private var map: GoogleMap? = null
    private var sendButton: Button? = null
    private var marker: Marker? = null
    private var loadingSpinner: ProgressBar? = null
    private var lastLocation: Location? = null
    /**
     * Fallback point. It is kept whenever lastLocation is null, because moveCameraToLocation only
     * replaces coordinates it can read from a location.
     */
    private var selectedPosition = LatLng(52.516266, 13.377775)
    private var app: VelvetiaApp? = null
    private var locationViewModel = LocationPermissionFragment.getInstance()
    private var selectedUserId: String = "0"
    private var permissionsHandled = false

    override fun onLocationChanged(location: Location?) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "current Location: ${location}")
    }

    override fun onMapReady(googleMap: GoogleMap) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "onMapReady: $lastLocation")
        map = googleMap
        // If the drawable cannot be loaded, a 10x10 alpha-only bitmap is used so the marker still
        // gets an icon.
        val drawable = AppCompatResources.getDrawable(this, R.drawable.ic_location_on_orange_24dp)
        val bitmap: Bitmap = if (drawable != null) {
            drawable.toBitmap(220, 220)
        } else {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        }
        val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

        marker = map!!.addMarker(
            MarkerOptions().position(selectedPosition).draggable(true).icon(descriptor)
                .collisionBehavior(1)
        )

        // Each camera move copies the camera target into selectedPosition and the marker, so the
        // marker tracks the map centre and send uses that centre.
        map!!.setOnCameraMoveListener {
            selectedPosition = map!!.cameraPosition.target
            marker?.position = selectedPosition
        }
        moveCameraToLocation()
    }

    /**
     * Uses lastLocation's coordinates when present, else the current selectedPosition, and centres
     * the camera there at zoom 15. For example, with lastLocation null the point stays at
     * 52.516266, 13.377775.
     */
    private fun moveCameraToLocation(){
        val latitude = lastLocation?.latitude ?: selectedPosition.latitude
        val longitude = lastLocation?.longitude ?: selectedPosition.longitude
        selectedPosition = LatLng(latitude, longitude)
        // The marker only exists after onMapReady, so earlier calls update just selectedPosition.
        marker?.let {
            CallerLogger().logCallerInfo(Thread.currentThread(), "set Position $selectedPosition")
            it.position = selectedPosition
        }
        val position = CameraPosition.Builder().target(
            LatLng(latitude, longitude))
            .zoom(15f).build()

        // Below API P getMapAsync is never called and map stays null. This guard keeps the camera call from
        // being reached there.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            map?.moveCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setContentView(R.layout.activity_choose_location)
        } else {
            setContentView(R.layout.activity_choose_location_minorsdk28)
        }
        this.app = application as VelvetiaApp
        // May be null if the app has no location yet, in which case the default position stays in
        // use.
        lastLocation = app!!.locationLiveData.value

        sendButton = findViewById<View>(R.id.btnSendLocation) as Button
        // When the extra is absent, toString on the null result stores the text "null".
        selectedUserId = intent.getStringExtra("selectedUserId").toString()
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.back_icon)
            it.setTitle("")
            it.setBackgroundDrawable(ColorDrawable(-0x5AF7EE))
        }

        loadingSpinner = findViewById<View>(R.id.choose_location_loading_spinner) as ProgressBar
        loadingSpinner!!.indeterminateDrawable.setColorFilter(-0x40404041, PorterDuff.Mode.MULTIPLY)
        app?.let { locationViewModel.handleLocationStatus(this, this, it) }

        // handle click on send location button
        sendButton!!.setOnClickListener {
            CallerLogger().logCallerInfo(Thread.currentThread(), "btnSendLocation clicked $selectedPosition")
            // postValue delivers the value to observers later on the main thread, so finishing
            // right after does not drop it.
            app!!.latLngLiveData.postValue(selectedPosition)
            finish()
        }

        // Every emitted status is passed to setLocationAllowed, which only acts on 0.
        locationViewModel.statusLiveData.observe(this, Observer<Int> {
            setLocationAllowed(it)}
        )

        // Below API P the alternate layout is used and no map is requested, so onMapReady never
        // runs there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val mapFragment = supportFragmentManager
                .findFragmentById(R.id.chooseLocationMap) as SupportMapFragment?
            mapFragment!!.getMapAsync(this)
        }
    }

    /**
     * For status 0 it waits 3000 ms, rereads the app's location, hides the spinner and recentres.
     * Any other status is only logged. Handler() binds to the calling thread's looper, which here
     * is the main thread.
     */
    private fun setLocationAllowed(status: Int) {
        CallerLogger().logCallerInfo(Thread.currentThread(), "setLocationAllowed")
        if (status == 0) {
            Handler().postDelayed({
                lastLocation = app!!.locationLiveData.value
                CallerLogger().logCallerInfo(Thread.currentThread(),"-> setLocationAllowed >0 - $lastLocation")
                loadingSpinner?.visibility = View.GONE
                moveCameraToLocation()
            }, 3000)
        }
    }


    /**
     * Home finishes the activity, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The spinner is shown again while the helper processes the result. It is hidden only when
        // a status of 0 reaches setLocationAllowed.
        loadingSpinner?.visibility = View.VISIBLE
        locationViewModel.handlePermissionResult(
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults,
            activity = this
        )
        CallerLogger().logCallerInfo(Thread.currentThread(),"Update Choose Location View")
        permissionsHandled = true
    }


    /**
     * A null dialog is ignored.
     */
    fun showDialog(dialog: AlertDialog?) {
        if (dialog != null) {
            dialog.show()
        }
    }

}
