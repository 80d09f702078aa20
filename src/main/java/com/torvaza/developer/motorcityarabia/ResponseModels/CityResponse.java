/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.torvaza.developer.motorcityarabia.ResponseModels;

public class CityResponse {
}
