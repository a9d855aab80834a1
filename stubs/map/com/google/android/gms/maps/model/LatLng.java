// Stand-in for the map library's latitude and longitude pair.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
