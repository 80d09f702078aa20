/*
 * Holds a single rating count as a string, with no setter.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class RatingModel {
    private String count;

    public String getCount() {
        return count;
    }
}
