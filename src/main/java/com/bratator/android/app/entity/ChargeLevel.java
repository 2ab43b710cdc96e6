package com.bratator.android.app.entity;

/**
 * One energy charge level from Setting.chargeLevel: value energy bought, free energy added;
 * number (value + free) and price are filled in by the callers after parsing.
 */
public class ChargeLevel {
    private Integer id;
    private Integer value;
    private Integer free;
    private Integer number;
    private Integer price;
    private Integer discountPrice;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Integer getFree() {
        return free;
    }

    public void setFree(Integer free) {
        this.free = free;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }
}
