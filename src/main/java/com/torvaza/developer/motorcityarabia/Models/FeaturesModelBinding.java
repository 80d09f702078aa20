/*
 * Declares an empty package-private class with no members.
 */
package com.torvaza.developer.motorcityarabia.Models;

class FeaturesModelBinding {
}
