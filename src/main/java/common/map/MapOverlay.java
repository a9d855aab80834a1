package common.map;

/**
 * Base of the overlays drawn on a map; keeps the map for its subclasses.
 */
public class MapOverlay {

    protected com.google.android.gms.maps.c map;

    public MapOverlay(com.google.android.gms.maps.c m) {
        map = m;
    }
}
