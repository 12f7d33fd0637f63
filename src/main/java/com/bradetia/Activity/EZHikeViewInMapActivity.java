/*
 * Draws one trail's route as a single line through the GPX points passed in the intent and fits
 * the camera to it. The header shows the "name" extra as given, without translating it through the
 * label lookup.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.bradetia.R;

import java.util.ArrayList;

public class EZHikeViewInMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private TextView txtheadername;
    private ImageView imgBack;
    private ImageView imghome;
    private GoogleMap mMap;
    private ArrayList<LatLng> gpxPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_map_layout);

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);

        // The extra is shown unchanged; a missing extra leaves the header empty.
        txtheadername.setText(getIntent().getStringExtra("name"));
        gpxPoints = (ArrayList<LatLng>) getIntent().getSerializableExtra("gpxPoints");
        // A missing extra becomes an empty list, which onMapReady treats as nothing to draw.
        if (gpxPoints == null) {
            gpxPoints = new ArrayList<>();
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
                Intent i = new Intent(EZHikeViewInMapActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // With no points, no line is drawn and the camera keeps its default position, which also
        // avoids building empty bounds, as that throws.
        if (gpxPoints.size() == 0) {
            return;
        }

        // The route as one line through the GPX points, the camera fitted to it.
        mMap.addPolyline(new PolylineOptions().addAll(gpxPoints));

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : gpxPoints) {
            builder.include(latLng);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The padding is 10% of the screen width, so a 1080 px wide screen leaves 108 px. No
        // maximum zoom is set here, so a short route can be zoomed in as far as the map allows.
        int padding = (int) (width * 0.1);
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
    }
}
