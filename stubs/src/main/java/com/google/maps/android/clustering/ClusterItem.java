/*
 * Stand-in for ClusterItem (android-maps-utils 0.5; its real build needs the AndroidX-only maps API).
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
