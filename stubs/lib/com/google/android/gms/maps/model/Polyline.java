// Stand-in for play-services-maps' Polyline: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A line placed on a GoogleMap, kept (not drawn) so a screen's result can be read back. The map
 * makes it from another package, hence the protected constructor.
 */
public class Polyline {
    private final List<LatLng> points;

    protected Polyline(PolylineOptions options) {
        points = Collections.unmodifiableList(new ArrayList<>(options.points));
    }

    /** Test-readable: the points in the order they were added. */
    public List<LatLng> getPoints() {
        return points;
    }

}
