/*
 * A mutable key/value pair of strings; the no-argument constructor leaves both null, the
 * two-argument one sets both at once.
 */
package com.bratator.android.app.entity;

public class ItemEntity {
    private String key;
    private String value;

    public ItemEntity() {
    }

    public ItemEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
