/*
 * Shows a trail's start and its parking places on a Google map. onCreate reads the points and
 * parking details from intent extras, replacing any missing extra with an empty list, and asks for
 * the map asynchronously. onMapReady then adds a marker titled with the trail name for each trail
 * point and a parking-pin marker for each parking point, with its name and address where one
 * exists. Finally it fits the camera around all of them.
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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.EZHikeParkingDetailPojo;

import java.util.ArrayList;

public class EZHikeParkingActivity extends AppCompatActivity implements OnMapReadyCallback {

    private String device_language;
    private TextView txtheadername;
    private ImageView imgBack;
    private ImageView imghome;
    private GoogleMap mMap;
    private ArrayList<LatLng> parkingLatLng;
    private ArrayList<LatLng> trailsLatLng;
    private ArrayList<EZHikeParkingDetailPojo.ParkingResponse> parkingResponse;
    private String trailName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_map_layout);

        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        txtheadername.setText(IOUtils.setLabels(this, "Parking", device_language));

        Intent intent = getIntent();
        // These are unchecked casts of Serializable extras, so the caller has to put ArrayLists of
        // these element types under these keys.
        parkingLatLng = (ArrayList<LatLng>) intent.getSerializableExtra("latlng");
        trailsLatLng = (ArrayList<LatLng>) intent.getSerializableExtra("latlngTrails");
        parkingResponse = (ArrayList<EZHikeParkingDetailPojo.ParkingResponse>) intent.getSerializableExtra("parkingResponseArraylist");
        trailName = intent.getStringExtra("trailName");
        // Swapping a missing extra for an empty list lets onMapReady loop without any null checks.
        if (parkingLatLng == null) {
            parkingLatLng = new ArrayList<>();
        }
        if (trailsLatLng == null) {
            trailsLatLng = new ArrayList<>();
        }
        if (parkingResponse == null) {
            parkingResponse = new ArrayList<>();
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
                Intent i = new Intent(EZHikeParkingActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready, by which time every field above has been
        // set.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The cap of 15 stops the bounds fit from zooming all the way in when the points are very
        // close together or all lie at one spot.
        mMap.setMaxZoomPreference(15);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // The trail start, titled with the trail's name.
        for (LatLng latLng : trailsLatLng) {
            mMap.addMarker(new MarkerOptions().position(latLng).title(trailName));
            builder.include(latLng);
        }

        // The parking places, with their name and address; the points and the places come in the same order.
        for (int i = 0; i < parkingLatLng.size(); i++) {
            MarkerOptions markerOptions = new MarkerOptions().position(parkingLatLng.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.parking_pin)).anchor(0.5f, 0.5f);
            // When there are more points than parking details, the extra pins get no title or
            // snippet.
            if (i < parkingResponse.size()) {
                EZHikeParkingDetailPojo.ParkingResponse parking = parkingResponse.get(i);
                markerOptions.title(parking.getName()).snippet(parking.getAddress());
            }
            mMap.addMarker(markerOptions);
            builder.include(parkingLatLng.get(i));
        }

        // LatLngBounds.Builder.build throws when no point has been included, so the camera is
        // moved only when at least one marker exists.
        if (trailsLatLng.size() + parkingLatLng.size() > 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            // The padding is 20% of the screen width, so a 1080 px wide screen leaves 216 px. The
            // width and height form of newLatLngBounds can be used before the map view has been
            // laid out.
            int padding = (int) (width * 0.2);
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding));
        }
    }
}
