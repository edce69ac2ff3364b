// Stand-in for the Google Maps v1 add-on's MapView: keeps its overlays, centre and span; draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center;
	int latitudeSpan;
	int longitudeSpan;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
		// No map is drawn, so there are no zoom controls to show.
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * Null until animateTo sets one; the add-on reports the map's current centre.
	 */
	public GeoPoint getMapCenter() {
		return center;
	}
}
