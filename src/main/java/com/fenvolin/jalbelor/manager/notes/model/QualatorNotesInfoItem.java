/*
 * Holds one module of a note in a single flat bean, where the type code decides which fields
 * matter: text and kind for "1", goods for "3", diary for "6", coupon for "7", vgroup for "8". A
 * Gson with @Expose filtering writes the upload form, while fastjson writes every property that
 * has a getter, and that fuller form is what equals and hashCode compare. clone gives a separate
 * top-level copy for editing, and because nested objects stay shared, an edit must swap in a new
 * nested object to leave the original intact.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import com.alibaba.fastjson.JSON;
import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * One module of a note. type: "1" text (kind "0" plain, else rich text), "2" image, "3" goods,
 * "4" linked video, "5" placeholder, "6" linked note, "7" coupon, "8" group buy, "9" reprint,
 * "11" own video. clone() is shallow: nested objects are replaced, never changed in place.
 * The older editor (ui/) sends the @Expose fields only; localUrl is the device path of an image
 * not uploaded yet and stays on the device.
 */
public class QualatorNotesInfoItem implements Serializable, Cloneable {
    /**
     * Fixed version for Java serialization, so items passed between screens in a Bundle read back
     * while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    private String type;
    @Expose
    private String kind;
    @Expose
    private String text;
    @Expose
    private String url;
    @Expose
    private String faceurl;
    private String cover_url;
    private String vid;
    /**
     * An int, unlike the string codes, so it starts at 0 and fastjson always writes it; two items
     * that never set it compare equal on it.
     */
    private int status;
    private String _scope;
    @Expose
    private String video_type;
    @Expose
    private String videoTitle;
    @Expose
    private NotesGoods goods;
    @Expose
    private Coupon coupon;
    @Expose
    private Groupon vgroup;
    @Expose
    private NotesDiary diary;
    @Expose
    private String title;
    @Expose
    private String image;
    @Expose
    private String source;
    @Expose
    private String logo;
    @Expose
    private String summary;
    @Expose
    private String tips;
    /**
     * Not exposed, so the path never reaches the upload JSON; it is part of the fastjson form,
     * though, so an item holding a local path is not equal to one with the same server url and no
     * local path.
     */
    private String localUrl;
    @Expose
    private String link;
    @Expose
    private String toutiao_id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_scope() {
        return _scope;
    }

    public void set_scope(String _scope) {
        this._scope = _scope;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public NotesGoods getGoods() {
        return goods;
    }

    public void setGoods(NotesGoods goods) {
        this.goods = goods;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Groupon getVgroup() {
        return vgroup;
    }

    public void setVgroup(Groupon vgroup) {
        this.vgroup = vgroup;
    }

    public NotesDiary getDiary() {
        return diary;
    }

    public void setDiary(NotesDiary diary) {
        this.diary = diary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getToutiao_id() {
        return toutiao_id;
    }

    public void setToutiao_id(String toutiao_id) {
        this.toutiao_id = toutiao_id;
    }

    @Override
    public QualatorNotesInfoItem clone() {
        try {
            // Object.clone copies each field's value: the strings and the int are shared, and
            // goods, coupon, vgroup and diary point at the same objects in both copies, so calling
            // a setter on one of those changes both items.
            return (QualatorNotesInfoItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; the AssertionError marks that
            // impossible state instead of returning null.
            throw new AssertionError(e);
        }
    }

    /**
     * Two items are equal when their JSON forms are, so nested goods, coupons and notes are
     * compared by content (fastjson writes the keys sorted).
     */
    @Override
    public boolean equals(Object o) {
        // Both sides are serialized on every call. For example, two type "1" items with the same
        // text but different localUrl give different JSON and are not equal.
        return o instanceof QualatorNotesInfoItem && JSON.toJSONString(this).equals(JSON.toJSONString(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON string that equals compares, so equal items hash alike; changing
        // any field of an item used as a HashMap key or HashSet member changes its hash and it can
        // no longer be found there.
        return JSON.toJSONString(this).hashCode();
    }
}
