/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.torvaza.developer.motorcityarabia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.torvaza.developer.motorcityarabia.permission.C2D_MESSAGE";
  }
}
