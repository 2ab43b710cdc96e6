package com.bratator.android.app.entity;

/**
 * A payment method row: img is a drawable resource id, type the key the pay code checks ("WX_PAY").
 */
public class PayEntity {
    private int img;
    private String name;
    private String type;
    private String describe;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
