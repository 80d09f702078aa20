package com.torvaza.developer.motorcityarabia.Utility;

/**
 * The sort order picked in the brand car lists; read by the models' compareTo.
 */
public class Obj {

    public static int sortMehtod;
}
