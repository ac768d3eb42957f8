// Stand-in for play-services-maps' CameraPosition: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps.model;

/** Where the camera looks; read with GoogleMap.getCameraPosition(). */
public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
