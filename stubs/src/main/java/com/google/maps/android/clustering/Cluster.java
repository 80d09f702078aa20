/*
 * Stand-in for Cluster (android-maps-utils; its real build needs the AndroidX-only maps API).
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
