// Stand-in for the map library's polygon, under the name the app calls: it keeps the options it
// was made from.
package com.google.android.gms.maps.model;

public class j {

    public final PolygonOptions options;

    public j(PolygonOptions o) {
        options = o;
    }
}
