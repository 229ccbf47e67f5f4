package com.fenvolin.jalbelor.manager.notes.model;

/**
 * Video info for a pasted link; video_type "2" plays in the app, other values open as a web page.
 */
public class MeipaiVideo {
    private String img;
    private String url;
    private String video_type;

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

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
}
