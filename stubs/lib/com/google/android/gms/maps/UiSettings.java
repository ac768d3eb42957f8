// Stand-in for play-services-maps' UiSettings: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps;

/** The map's gesture settings, kept so a screen's choice can be read back. */
public final class UiSettings {
    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

}
