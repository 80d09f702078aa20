/*
 * Stand-in for DefaultClusterRenderer (android-maps-utils; its real build needs the AndroidX-only
 * maps API): draws one item as a marker in the manager's marker collection, with the subclass
 * hooks onBeforeClusterItemRendered and onClusterItemRendered around it.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final ClusterManager<T> clusterManager;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.clusterManager = clusterManager;
    }

    public Marker renderItem(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition())
                .title(item.getTitle()).snippet(item.getSnippet());
        onBeforeClusterItemRendered(item, options);
        Marker marker = clusterManager.getMarkerCollection().addMarker(options);
        onClusterItemRendered(item, marker);
        return marker;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }
}
