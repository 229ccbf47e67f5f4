package com.fenvolin.jalbelor.manager.notes.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Coupon shown in a type "7" module; amounts are strings as the server sends them. The older
 * editor (ui/) reads the coupon picker's JSON and sends the id with @Expose fields only.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String id;
    @Expose
    private String reduce;
    @Expose
    private String full;
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReduce() {
        return reduce;
    }

    public void setReduce(String reduce) {
        this.reduce = reduce;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
