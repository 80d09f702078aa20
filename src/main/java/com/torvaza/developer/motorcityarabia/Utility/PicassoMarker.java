/*
 * Sets a map marker's icon from an image that Picasso loads, doing nothing while the image loads
 * or when it fails.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target that uses the loaded image as a map marker's icon.
 */
public class PicassoMarker implements Target {

    /**
     * Picasso keeps only a weak reference to a Target, so the caller must hold this object until
     * the load ends.
     */
    private final Marker mMarker;

    public PicassoMarker(Marker marker) {
        mMarker = marker;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    /**
     * A failed load leaves the marker's current icon in place.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
