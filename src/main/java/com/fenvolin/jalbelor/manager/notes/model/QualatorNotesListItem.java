/*
 * Holds one note as a list row receives it, with every flag and count kept as a string code rather
 * than a number or boolean. NoteLinkAdapter fills a row from title, add_time_new, click_num,
 * praise and the first img_list entry, and NoteSpreadDialog builds a share from url, content,
 * share_img and proxy_link_shareurl. The nested ProxyLinkShareUrl gives per-channel links that are
 * used in place of url when they are not empty.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One note in a list. draft "1" = draft, "0" = published; risk "1" = flagged; status "3" = under
 * review. url, content, img_list, face_img and share_img are worked out by the server from the modules.
 */
public class QualatorNotesListItem implements Serializable {
    /**
     * Fixed version for Java serialization, so a note passed in a Bundle or Intent reads back
     * while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String content;
    private String url;
    /**
     * draft, risk and status are string codes; a note whose JSON lacks the field leaves null here,
     * which matches none of the codes.
     */
    private String draft;
    private String risk;
    private String status;
    private String add_time_new;
    /**
     * click_num and praise are shown as they come: NoteLinkAdapter passes them as arguments to its
     * read and praise texts without parsing them.
     */
    private String click_num;
    private String praise;
    /**
     * May be null or empty; NoteLinkAdapter hides the row image in both cases and otherwise shows
     * only the first entry.
     */
    private ArrayList<String> img_list;
    private String share_img;
    private String face_img;
    /**
     * May be null; NoteSpreadDialog then shares the plain url.
     */
    private ProxyLinkShareUrl proxy_link_shareurl;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdd_time_new() {
        return add_time_new;
    }

    public void setAdd_time_new(String add_time_new) {
        this.add_time_new = add_time_new;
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

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(ArrayList<String> img_list) {
        this.img_list = img_list;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getFace_img() {
        return face_img;
    }

    public void setFace_img(String face_img) {
        this.face_img = face_img;
    }

    public ProxyLinkShareUrl getProxy_link_shareurl() {
        return proxy_link_shareurl;
    }

    public void setProxy_link_shareurl(ProxyLinkShareUrl proxy_link_shareurl) {
        this.proxy_link_shareurl = proxy_link_shareurl;
    }

    /** Share links per channel; empty when the plain note url is to be used. */
    public static class ProxyLinkShareUrl implements Serializable {
        /**
         * weixin is the link for a WeChat chat and weixinCircle the one for Moments, as
         * NoteSpreadDialog picks them; an empty value falls back to the note url.
         */
        private static final long serialVersionUID = 1L;
        private String weixin;
        private String weixinCircle;

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getWeixinCircle() {
            return weixinCircle;
        }

        public void setWeixinCircle(String weixinCircle) {
            this.weixinCircle = weixinCircle;
        }
    }
}
