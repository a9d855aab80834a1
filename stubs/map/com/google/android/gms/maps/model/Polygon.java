// Stand-in for the map library's polygon: it keeps the options it was made from.
package com.google.android.gms.maps.model;

public class Polygon {

    public final PolygonOptions options;

    public Polygon(PolygonOptions o) {
        options = o;
    }
}
