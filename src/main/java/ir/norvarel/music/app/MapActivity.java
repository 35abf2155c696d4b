/*
 * Shows one place on a map: it reads the static aKala, titles the screen with its companyName,
 * centres the map on its position at zoom 16 and drops a marker there.
 */
package ir.norvarel.music.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.onlinefood.R;

import ir.norvarel.music.app.Model.Kala;

/**
 * Shows the place in aKala (set before the activity starts) on the map with a marker.
 */
public class MapActivity extends AppCompatActivity {

    /**
     * Must be set before the activity starts. A null value, or a Yposition or Xposition that is
     * not a number, makes onCreate throw.
     */
    public static Kala aKala;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(aKala.companyName);

        GoogleMap googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Yposition is the latitude, Xposition the longitude
        LatLng latLng = new LatLng(Double.parseDouble(aKala.Yposition), Double.parseDouble(aKala.Xposition));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // moveCamera centres the map at once, and the zoom to level 16 is then animated from
        // there.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        googleMap.addMarker(new MarkerOptions().position(latLng).title(aKala.companyName));
    }
}
