// Stand-in for play-services-maps' BitmapDescriptor: the served library needs Google Play services at run time, which this host lacks.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker icon; keeps the bitmap it was made from. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Test-readable: the bitmap this icon was made from. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
