/*
 * Attribute entry of id, attr_title and attr_value; id and attr_title have setters while
 * attr_value has only a getter, so a built entry carries a null value.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class Features {
    private String id;
    private String attr_title;
    private String attr_value;

    public String getId() {
        return id;
    }

    public String getAttr_title() {
        return attr_title;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAttr_title(String attr_title) {
        this.attr_title = attr_title;
    }
}
