// Stand-in for the map library's map object: it keeps the polygons it is given until clear() and
// draws nothing.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

public class GoogleMap {

    public final List<Polygon> polygons = new ArrayList<Polygon>();

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    public void clear() {
        polygons.clear();
    }
}
