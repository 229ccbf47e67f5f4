/*
 * Group-buy entry as the groupon picker returns it, carried inside a note module's "vgroup" field.
 * Every field, id included, carries @Expose, so a Gson that honors that annotation writes all
 * seven of them. Prices and the total count stay strings, so whatever format the server sends is
 * kept as is and nothing here parses a number.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Group-buy item shown in a type "8" module ("vgroup" in the note JSON). The older editor (ui/)
 * reads the groupon picker's JSON and sends the id with @Expose fields only.
 */
public class Groupon implements Serializable {
    /**
     * Fixed version for Java serialization, so a Groupon put into a Bundle or Intent reads back
     * while the field layout stays the same.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    private String id;
    @Expose
    private String itemImage;
    @Expose
    private String itemName;
    @Expose
    private String activityPrice;
    @Expose
    private String originPrice;
    @Expose
    private String totalNumber;
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
