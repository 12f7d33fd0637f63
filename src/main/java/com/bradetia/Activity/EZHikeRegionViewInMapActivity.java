/*
 * Plots a set of trail starts on a map and opens a trail's detail screen when a pin's info window
 * is tapped. onCreate takes either the search extras or the list extras and builds trailIds from
 * the trails' start positions. onMapReady adds one marker per point, looks up its trail_id with
 * the same "lat,lng" text key, records it in markerTrailIds and fits the camera to all the points.
 * A pin links to a trail only when both keys are built the same way from doubles, which putTrailId
 * and onMapReady both do.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Locality;

import java.util.ArrayList;
import java.util.HashMap;

public class EZHikeRegionViewInMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String device_language;
    private TextView txtheadername;
    private ImageView imgBack;
    private ImageView imghome;
    private GoogleMap mMap;
    private ArrayList<LatLng> arrayListLatLng;
    private ArrayList<String> trailNames;
    /** trail_id of each trail start, keyed by its position ("lat,lng"). */
    private HashMap<String, String> trailIds;
    /** trail_id of each pin, for its info window tap. */
    private HashMap<Marker, String> markerTrailIds;
    /**
     * Set when a "nearby" extra is present, whatever its value.
     */
    private boolean nearby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_map_layout);

        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        txtheadername.setText(IOUtils.capitalize(IOUtils.setLabels(this, "View in map", device_language)));

        trailIds = new HashMap<>();
        markerTrailIds = new HashMap<>();
        Intent intent = getIntent();
        nearby = intent.getStringExtra("nearby") != null;

        // After a search the callers hand the search set, else the list or filter set.
        boolean search = intent.getSerializableExtra("searchLatLng") != null;
        arrayListLatLng = (ArrayList<LatLng>) intent.getSerializableExtra(search ? "searchLatLng" : "latlng");
        trailNames = (ArrayList<String>) intent.getSerializableExtra(search ? "searchTrailNames" : "trailName");
        Locality trails = (Locality) intent.getSerializableExtra(search ? "root" : "locality");
        if (trails != null && trails.getResponse() != null) {
            for (Locality.ResponseBean trail : trails.getResponse()) {
                // When two trails share a start position, the later trail_id overwrites the
                // earlier one.
                putTrailId(trail.getStart_latitude(), trail.getStart_longitude(), trail.getTrail_id());
            }
        }
        if (arrayListLatLng == null) {
            arrayListLatLng = new ArrayList<>();
        }
        if (trailNames == null) {
            trailNames = new ArrayList<>();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EZHikeRegionViewInMapActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void putTrailId(String lat, String lng, String trail_id) {
        try {
            // parseDouble throws on null or non-numeric text. The pin is still drawn from the
            // point list, but it carries no trail_id, so tapping it opens nothing.
            trailIds.put(Double.parseDouble(lat) + "," + Double.parseDouble(lng), trail_id);
        } catch (Exception e) {
            // a trail without a start position has no pin
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMaxZoomPreference(15);

        // The nearby list was found around the user's position: show it too.
        if (nearby && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < arrayListLatLng.size(); i++) {
            LatLng latLng = arrayListLatLng.get(i);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            // Names are matched to points by index. A pin without a name has no title, so it shows
            // no info window and cannot open a trail.
            if (i < trailNames.size()) {
                markerOptions.title(trailNames.get(i));
            }
            Marker marker = mMap.addMarker(markerOptions);
            // The key is built the same way as in putTrailId, so a point only gets a trail_id when
            // its doubles print identically.
            String trail_id = trailIds.get(latLng.latitude + "," + latLng.longitude);
            if (trail_id != null) {
                markerTrailIds.put(marker, trail_id);
            }
            builder.include(latLng);
        }

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String trail_id = markerTrailIds.get(marker);
                // Pins with no matching trail_id are ignored when tapped.
                if (trail_id != null) {
                    Intent intent = new Intent(EZHikeRegionViewInMapActivity.this, EZhikeTrailDetailActivity.class);
                    intent.putExtra("trail_id", trail_id);
                    startActivity(intent);
                }
            }
        });

        // The camera is moved only when there are points, since building empty bounds throws. The
        // padding is 20% of the screen width.
        if (arrayListLatLng.size() > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            int padding = (int) (width * 0.2);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
        }
    }
}
