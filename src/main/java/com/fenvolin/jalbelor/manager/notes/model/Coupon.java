package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;

/**
 * Coupon shown in a type "7" module; amounts are strings as the server sends them.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String reduce;
    private String full;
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
