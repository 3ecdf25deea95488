/*
 * Shows a Google map with a single titled marker at a fixed point. onCreate asks the map fragment
 * for its map asynchronously, and onMapReady, called back once the map is ready, adds the marker,
 * centres the camera on it, and animates to zoom level 16.
 */
package com.zenvavan.appphotoprint.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.util.SystemBarUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        SystemBarUtil.applySystemBarPadding(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady, so mMap stays null until then.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng demoPlace = new LatLng(24.142104, 120.657063);
        mMap.addMarker(new MarkerOptions().position(demoPlace).title("示範據點"));
        // The camera jumps to the marker first, so the animation that follows changes only the
        // zoom.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(demoPlace));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
    }
}
