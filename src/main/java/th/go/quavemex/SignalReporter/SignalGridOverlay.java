/*
 * Draws server signal cells as coloured squares on a Google Map, converting grid indexes to
 * coordinates on a fixed grid of 0.0025-degree tiles.
 */
package th.go.quavemex.SignalReporter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import common.map.MapOverlay;

public class SignalGridOverlay extends MapOverlay {

    private final double tileSize = 0.0025;
    private final int gridSize = 400;
    private final double southLat = 5.612;
    private final double northLat = 20.465;
    private final double westLng = 97.343;
    private final double eastLng = 105.637;
    private final int rowOrigin = 38244;
    private final int rowEnd = 44185;
    private final int colOrigin = 110937;
    private final int colEnd = 114254;
    private final int rowCount = 5941;
    private final int colCount = 3317;
    // translucent fill colour per signal level
    private final int[] levelColors = new int[] {
        0x59FF0000, 
        0x59FF6600, 
        0x59FFFF00, 
        0x5999FF00, 
        0x5900FF00, 
        0x59000099
    };

    public SignalGridOverlay(GoogleMap map) {
        super(map);
    }

    /**
     * Rows count from a global origin: row 0 gives 38244 × 0.0025 − 90 = 5.61°, and rowCount
     * equals rowEnd − rowOrigin = 5941.
     */
    public double rowToLatitude(int row) {
        return (rowOrigin + row) * tileSize - 90d;
    }
    
    /**
     * Column 0 gives 110937 × 0.0025 − 180 = 97.3425°, and colCount equals colEnd − colOrigin =
     * 3317.
     */
    public double colToLongitude(int col) {
        return (colOrigin + col) * tileSize - 180d;
    }

    /**
     * Level −1 draws nothing and returns null; any other level indexes levelColors, so it must be
     * 0–5. The corners run south-west, north-west, north-east, south-east, and zero stroke width
     * leaves no outline between neighbouring cells. The polygon is added to the map passed to the
     * MapOverlay base class.
     */
    public Polygon createCellPolygon(int row, int col, int level) {
        if (level == -1) return null;
        double lat1 = rowToLatitude(row);
        double lat2 = lat1 + tileSize;
        double lng1 = colToLongitude(col);
        double lng2 = lng1 + tileSize;

        PolygonOptions rectOptions = new PolygonOptions();
        rectOptions.add( new LatLng(lat1, lng1),
                        new LatLng(lat2, lng1),
                        new LatLng(lat2, lng2),
                        new LatLng(lat1, lng2)
                    );
        rectOptions.fillColor(levelColors[level]);
        rectOptions.strokeWidth(0f);
        
        return map.addPolygon(rectOptions);
    }
}
