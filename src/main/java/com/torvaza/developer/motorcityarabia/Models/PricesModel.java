/*
 * Holds one price entry as two strings, a range and its price, with getters only.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class PricesModel {
    private String range;
    private String price;

    public String getRange() {
        return range;
    }

    public String getPrice() {
        return price;
    }
}
