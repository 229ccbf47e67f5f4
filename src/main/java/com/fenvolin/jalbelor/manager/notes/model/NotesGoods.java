/*
 * Goods entry as the goods picker returns it, held inside a type "3" module. Only itemID is marked
 * @Expose, so a Gson that honors that annotation writes just the id, and the name, prices and
 * image stay for display on the device.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Goods shown in a type "3" module, as the goods picker returns it.
 * The older editor (ui/) sends only the @Expose id.
 */
public class NotesGoods implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String itemID;
    private String itemName;
    /**
     * price and priceKill are both kept as the server's strings; nothing here compares them or
     * computes with them.
     */
    private String price;
    private String priceKill;
    private String img;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceKill() {
        return priceKill;
    }

    public void setPriceKill(String priceKill) {
        this.priceKill = priceKill;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
