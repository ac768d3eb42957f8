// Stand-in for play-services-maps' GoogleMap: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map that draws nothing: it keeps what it is told (markers, polylines, camera target, zoom
 * limits, map type, listeners, info-window adapter) so that a screen's result can be read back
 * with getMarkers(), getPolylines() and getCameraPosition().
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    // Kept as told; nothing is drawn, so no marker is ever tapped here.
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The move is instant; the callback hears of it on the main thread, as after an animation. */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        cameraPosition = new CameraPosition(update.target);
        if (callback != null) {
            mainHandler.post(callback::onFinish);
        }
    }

    /** Test-readable: where the camera looks. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public float getMinZoomPreference() {
        return minZoomPreference;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
        if (maxZoomPreference < minZoomPreference) {
            maxZoomPreference = minZoomPreference;
        }
    }

    public float getMaxZoomPreference() {
        return maxZoomPreference;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
        if (minZoomPreference > maxZoomPreference) {
            minZoomPreference = maxZoomPreference;
        }
    }

    /** Test-readable: the last map type set. */
    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            protected void onShowInfoWindow() {
                showInfoWindowOf(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options) {
        };
        polylines.add(polyline);
        return polyline;
    }

    /** Test-readable: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** Test-readable: the polylines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.hideInfoWindow();
        }
        markers.clear();
        polylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** One info window at a time: the others close, and the adapter (if any) renders this one. */
    private void showInfoWindowOf(Marker shown) {
        for (Marker marker : markers) {
            if (marker != shown) {
                marker.hideInfoWindow();
            }
        }
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(shown) == null) {
            infoWindowAdapter.getInfoContents(shown);
        }
    }
}
