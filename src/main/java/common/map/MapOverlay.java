package common.map;

import com.google.android.gms.maps.GoogleMap;

/**
 * Base of the overlays drawn on a map; keeps the map for its subclasses.
 */
public class MapOverlay {

    protected GoogleMap map;

    public MapOverlay(GoogleMap m) {
        map = m;
    }
}
