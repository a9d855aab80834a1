// Stand-in for the map library's map object, under the name the app calls: it keeps the polygons
// it is given until clear() and draws nothing.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.j;

public class c {

    public final List<j> polygons = new ArrayList<j>();

    public j a(PolygonOptions options) {
        j polygon = new j(options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        polygons.clear();
    }
}
