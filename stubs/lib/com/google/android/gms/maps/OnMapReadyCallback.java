// Stand-in for play-services-maps' OnMapReadyCallback: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
