// Stand-in for Google Maps
package com.google.android.gms.maps.model;

public class LatLng {
    private final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Prints bare "lat,lng"; the real LatLng prints "lat/lng: (lat,lng)".
        return latitude + "," + longitude;
    }
}
