// Stand-in for the Google Maps SDK's SupportMapFragment (not served here; no map is drawn): a plain
// view whose taps move the GoogleMap's camera to the tapped point, and which hands the GoogleMap to
// each OnMapReadyCallback on the main thread once the view exists.
package com.google.android.libraries.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        // On release the camera centres on that point, whether it was tapped or dragged, whereas
        // Google Maps pans with a drag, leaves the camera still on a tap, and also zooms.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                map.panBy(event.getX() - v.getWidth() / 2f, event.getY() - v.getHeight() / 2f,
                        v.getResources().getDisplayMetrics().density);
            }
            return true;
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (getView() != null) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        });
    }
}
