// Stand-in for the map library's polygon options: the corners, the fill colour and the stroke width.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolygonOptions {

    public final List<LatLng> points = new ArrayList<LatLng>();
    public int fillColor;
    public float strokeWidth;

    public PolygonOptions add(LatLng... corners) {
        points.addAll(Arrays.asList(corners));
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }
}
