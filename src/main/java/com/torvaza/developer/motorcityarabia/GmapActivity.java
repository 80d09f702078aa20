/*
 * Activity that inflates the activity_gmap layout in onCreate. It declares fields for a GoogleMap,
 * a marker cluster manager, and the cluster or single MarkerItem last clicked.
 */
package com.torvaza.developer.motorcityarabia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.torvaza.developer.motorcityarabia.Models.MarkerItem;

public class GmapActivity extends AppCompatActivity {



    private GoogleMap mMap;

    /**
     * The maps utility library's ClusterManager groups nearby MarkerItem points into Cluster
     * objects when drawing them on the map.
     */
    private ClusterManager<MarkerItem> mClusterManager;

    private Cluster<MarkerItem> clickedCluster;
    private MarkerItem clickedClusterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gmap);
    }
}
