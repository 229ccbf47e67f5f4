package com.fenvolin.jalbelor.manager.notes.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A linked note inside a type "6" module. It is parsed from a list item's JSON, so the
 * shared field names (id, title, click_num, praise, face_img) match QualatorNotesListItem.
 * The older editor (ui/) sends only the @Expose id.
 */
public class NotesDiary implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String id;
    private String title;
    private String click_num;
    private String praise;
    private String image;
    private String face_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }
}
