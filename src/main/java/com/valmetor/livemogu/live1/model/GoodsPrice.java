package com.valmetor.livemogu.live1.model;

/** A changed price sent to the server: {"id":..,"new_price":..} in fen. */
public class GoodsPrice {
    private int id;
    private int new_price;

    public GoodsPrice(int id, int new_price) {
        this.id = id;
        this.new_price = new_price;
    }

    public int getId() {
        return id;
    }

    public int getNew_price() {
        return new_price;
    }
}
