// Stand-in for play-services-maps' Marker: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps.model;

/**
 * A marker placed on a GoogleMap. Nothing is drawn; the marker keeps its state so a screen's
 * result can be read back. The owning map makes it (it lives in another package), overriding the
 * hook that renders its info window.
 */
public class Marker {
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;

    protected Marker(MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    /** Hook for the owning map: the marker's info window is to be shown. */
    protected void onShowInfoWindow() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("position must not be null");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Test-readable: the icon last given to this marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void showInfoWindow() {
        onShowInfoWindow();
    }

    public void hideInfoWindow() {
    }

}
