/*
 * Holds an id, a name and a pic string with plain getters and setters; its fields are all String
 * or Integer, so the object can go through Java serialization as is.
 */
package com.bratator.android.app.entity;

import java.io.Serializable;

public class DataDictionary implements Serializable {
    private Integer id;
    private String name;
    private String pic;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
