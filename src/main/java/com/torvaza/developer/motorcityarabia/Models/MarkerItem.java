/*
 * Wraps one dealer's location and contact details as an item for the Maps clustering library. The
 * cluster manager reads getPosition, getTitle and getSnippet, which here give the dealer name and
 * the first address line. The phone and second address line are reachable only through the plain
 * getters.
 */
package com.torvaza.developer.motorcityarabia.Models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MarkerItem implements ClusterItem {
    private LatLng mPosition;
    private String dealerName;
    private String phone;
    private String addr1;
    private String addr2;

    public MarkerItem(double lat, double lng, String dealerName, String phone, String addr1, String addr2) {
        // The position is built once from the two coordinates and has no setter, so moving a
        // marker means creating a new item.
        mPosition = new LatLng(lat, lng);
        this.dealerName = dealerName;
        this.phone = phone;
        this.addr1 = addr1;
        this.addr2 = addr2;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return dealerName;
    }

    @Override
    public String getSnippet() {
        return addr1;
    }
}
