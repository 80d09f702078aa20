/*
 * Declares an empty public model class with no fields or methods.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class DealerOffers
{
}
