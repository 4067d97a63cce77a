// Stand-in for Google Maps (not served here)
package com.google.android.gms.maps.model;

public class Marker {
}
