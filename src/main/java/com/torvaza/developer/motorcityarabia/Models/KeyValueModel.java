/*
 * Holds one pair of strings, a key and a value, set by the constructor and changeable later
 * through the setters; KeyValueResponseModel carries a list of these.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class KeyValueModel {
    private String key;
    private String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
