package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;

/**
 * One banner of the notes list: its picture and the page it opens.
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
