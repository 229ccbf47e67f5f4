/*
 * Serializable holder for a banner list, a count kept as a string, and a double ratio that stays
 * 0.0 until it is set.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerInfo implements Serializable {

    /**
     * A fixed serial version lets stored or passed instances keep deserializing while the class
     * stays compatible.
     */
    private static final long serialVersionUID = -5328464042843473095L;
    private String count;
    private ArrayList<Banner> banners;
    private double ratio;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

}
