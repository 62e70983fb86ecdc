/*
 * Pairs a goods item's id and name with its old and new price, both int fen, as plain settable
 * fields; nothing checks that the new price differs from the old.
 */
package com.valmetor.livemogu.live1.model;

/** A goods price in a live program; prices are in fen. */
public class ProductPrice {
    private int id;
    private String name;
    private int old_price;
    private int new_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOld_price() {
        return old_price;
    }

    public void setOld_price(int old_price) {
        this.old_price = old_price;
    }

    public int getNew_price() {
        return new_price;
    }

    public void setNew_price(int new_price) {
        this.new_price = new_price;
    }

}
