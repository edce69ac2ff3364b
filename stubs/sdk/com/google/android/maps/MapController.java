// Stand-in for the Google Maps v1 add-on's MapController: sets its MapView's centre and span.
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		// Jumps at once; the add-on animates there.
		mapView.center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.latitudeSpan = latSpanE6;
		mapView.longitudeSpan = lonSpanE6;
	}
}
