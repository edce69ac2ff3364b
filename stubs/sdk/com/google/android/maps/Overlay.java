// Stand-in for the Google Maps v1 add-on's Overlay: something a MapView holds; nothing is drawn.
package com.google.android.maps;

public abstract class Overlay {
}
