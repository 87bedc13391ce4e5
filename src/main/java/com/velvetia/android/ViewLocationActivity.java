/*
 * Shows one location on a map with a pin marker. onCreate inflates the layout, gives the action
 * bar a back arrow, an empty title and a solid background, then requests the map asynchronously.
 * When onMapReady runs, it reads the "lat" and "lon" extras from the starting intent, centres the
 * camera there at zoom 15 and adds the marker. Choosing the home (up) item finishes the activity.
 */
package com.velvetia.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableKt;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.BitmapDescriptor;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MarkerOptions;

import androidx.appcompat.content.res.AppCompatResources;

public final class ViewLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

   private GoogleMap map;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.view_location);
      
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back_icon);
            actionBar.setTitle("");
            final ColorDrawable cd = new ColorDrawable(0xffa50812);
            actionBar.setBackgroundDrawable(cd);
        }
      final SupportMapFragment f = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
      // The map arrives later through onMapReady, so the map field stays null until then.
      f.getMapAsync(this);
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      this.map = googleMap;
      
      final Intent intent = this.getIntent();
      if (intent != null)
      {
          // Missing extras default to 0, so an intent without them centres the map and marker on
          // latitude 0, longitude 0.
          final double lat = intent.getDoubleExtra("lat", 0);
          final double lon = intent.getDoubleExtra("lon", 0);
         CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lon)).zoom(15.0f).build();
         this.map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
         Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_person_pin_circle_orange_24dp);
         // The marker icon must be a bitmap, so the drawable is rendered to 220 by 220 pixels; if
         // the resource lookup returns null, the next line falls back to a blank 10 by 10
         // alpha-only bitmap so the marker is still created.
         final Bitmap bitmap = drawable != null ? DrawableKt.toBitmap(drawable, 220, 220, null) : null;
         BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap != null ? bitmap : Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8));
         googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).icon(bitmapDescriptor).collisionBehavior(1));
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The up arrow closes this screen, and the superclass still gets the event and supplies the
      // return value.
      if (item.getItemId() == android.R.id.home)
         finish();
      return super.onOptionsItemSelected(item);
   }
}
