/*
 * Shows a single point, passed in as lat and long strings with a caption, on a full-screen Google
 * map with one marker. The point is converted to microdegrees for GeoPoint and centred at a fixed
 * zoom. The options menu reverse-geocodes the original coordinates and opens the first address
 * found in a geo: query intent. A result with request code GOOGLE_MAP_VIEW finishes this activity.
 */
package com.cyvotia.app841674.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.map.MapOverlay;
import com.cyvotia.app841674.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Activity class for viewing a Google Map
 */
public class MapViewActivity extends MapActivity {
    /**
     * The request code that onActivityResult treats as a signal to finish.
     */
    public static final int GOOGLE_MAP_VIEW = 9000;
    private double originalLat;
    private double originalLong;
    
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Called before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.feed_map_view);
        final MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        final String longitude = getIntent().getExtras().getString("long");
        final String latitude = getIntent().getExtras().getString("lat");
        final String caption = getIntent().getExtras().getString("caption");
       
        // The long and lat extras must be present and numeric: a missing one throws
        // NullPointerException and a malformed one throws NumberFormatException. The unconverted
        // values are kept for geocoding.
        originalLong = (Double.parseDouble(longitude));
        originalLat = (Double.parseDouble(latitude));
        // Converts degrees to microdegrees; intValue later truncates toward zero. Example:
        // latitude 12.5 becomes 12500000 and longitude -3.25 becomes -3250000.
        final Double longE6 = originalLong * 1000000;
        final Double latE6 = originalLat * 1000000;
        
        // GeoPoint takes latitude first, then longitude.
        GeoPoint point = new GeoPoint(latE6.intValue(), longE6.intValue());
        
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        final MapOverlay itemizedoverlay = new MapOverlay(drawable);
        // The caption is used as both the marker's title and its snippet.
        OverlayItem overlayitem = new OverlayItem(point, caption, caption);
        mapView.getController().animateTo(point);
        // Asks for a span of 10000 microdegrees, which is 0.01 degree, in both latitude and
        // longitude around the point.
        mapView.getController().zoomToSpan(10000, 10000);

        itemizedoverlay.addOverlay(overlayitem);
        // Adding the overlay to the map's own list is what makes the marker draw.
        mapOverlays.add(itemizedoverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // MapActivity requires this method; no route is shown here.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for menu items this activity does not handle.
        boolean result = false;
        switch (item.getItemId()) {
        case R.id.mnu_find_address:
            final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Asks for at most one address at the original full-precision coordinates. When
                // nothing is found, no intent is sent but the item still counts as handled.
                final List<Address> addresses = geocoder.getFromLocation(originalLat, originalLong, 1);
                if (addresses.size() > 0) {
                    final Address addr = addresses.get(0);
                    
                    // The 0,0 coordinates with a q parameter make the receiving map app search for
                    // the address text rather than a coordinate.
                    final String uriString = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);
                    final Uri uri = Uri.parse(uriString);
                    final Intent mapCall = new Intent(Intent.ACTION_VIEW, uri);
                    this.startActivity(mapCall);
                }                
            } catch (IOException e ) {
                // A geocoder I/O failure is only reported; the menu item still returns true.
                ErrorHandler.handleException(e);
            }
            result = true;
            break;
        default:
            break;
        }
        return result;
 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored.
        switch (requestCode) {
            case GOOGLE_MAP_VIEW:
                finish();
                break;
   
        }
    }
    
}
