/*
 * Immutable chip holding a title, an int tag and an id, all set once in the constructor; with no
 * setters, a changed chip needs a new instance.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class ChipModel {
    private String title;
    private int tag;
    private String id;

    public ChipModel(String title, int tag, String id) {
        this.title = title;
        this.tag = tag;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }
}
