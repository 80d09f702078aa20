/*
 * Pairs a news category id with its name, both fixed at construction; only the id has a getter,
 * and the name is reachable only through toString.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class NewsCat {
    private String cat_id;
    private String cat_name;

    public NewsCat(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    @Override
    public String toString() {
        // Shown by the category spinners' ArrayAdapter.
        return cat_name;
    }
}
