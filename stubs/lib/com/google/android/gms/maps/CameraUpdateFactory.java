// Stand-in for play-services-maps' CameraUpdateFactory: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latLng must not be null");
        }
        return new CameraUpdate(latLng);
    }

    /** The map draws nothing, so the zoom is not kept. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return newLatLng(latLng);
    }
}
