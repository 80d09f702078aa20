/*
 * Stand-in for BitmapDescriptor (play-services-maps, served only as an AndroidX build): holds the
 * marker icon bitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
