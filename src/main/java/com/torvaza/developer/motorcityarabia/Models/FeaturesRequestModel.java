/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class FeaturesRequestModel {
}
