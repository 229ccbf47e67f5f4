package com.fenvolin.jalbelor.manager.notes.model;

/**
 * Address of the long picture the server draws for a note.
 */
public class NotesLongImgInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
