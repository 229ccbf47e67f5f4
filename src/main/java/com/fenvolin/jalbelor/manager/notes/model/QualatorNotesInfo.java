/*
 * Serializable note record made of string fields plus an ordered list of content items, with
 * value-based equals and hashCode so notes can be compared or used as hash keys. Equality and
 * hashing both cover id, title, detail_content, author, add_time, status and click_num; risk,
 * risk_tips and draft are left out of both.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QualatorNotesInfo implements Serializable {
    /**
     * A fixed serial version keeps previously serialized notes readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7505039941402711640L;
    private String id;
    private String title;
    private String author;
    private String add_time;
    private String status;
    private String risk;
    private String risk_tips;
    private String draft;
    private String click_num;
    /**
     * The getter and setter hand over this list itself, so changes made through either reference
     * alter the note's equality and hash.
     */
    private ArrayList<QualatorNotesInfoItem> detail_content;

    public String getRisk() {
        return risk;
    }

    public void setRisk(String risk) {
        this.risk = risk;
    }

    public String getRisk_tips() {
        return risk_tips;
    }

    public void setRisk_tips(String risk_tips) {
        this.risk_tips = risk_tips;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public ArrayList<QualatorNotesInfoItem> getDetail_content() {
        return detail_content;
    }

    public void setDetail_content(ArrayList<QualatorNotesInfoItem> detail_content) {
        this.detail_content = detail_content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance is never equal to a plain
        // QualatorNotesInfo.
        if (o == null || getClass() != o.getClass()) return false;

        QualatorNotesInfo that = (QualatorNotesInfo) o;

        // Each field check is null-safe: two nulls count as equal, but a null against a value does
        // not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // List equality compares the items in order, so it relies on QualatorNotesInfoItem's own
        // equals.
        if (detail_content != null ? !detail_content.equals(that.detail_content) : that.detail_content != null)
            return false;
        if (author != null ? !author.equals(that.author) : that.author != null) return false;
        if (add_time != null ? !add_time.equals(that.add_time) : that.add_time != null) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        // The double negation returns true exactly when the two click_num values match under the
        // same null-safe rule.
        return !(click_num != null ? !click_num.equals(that.click_num) : that.click_num != null);

    }

    @Override
    public int hashCode() {
        // Folds the same seven fields as equals with multiplier 31 and null as 0, so equal notes
        // hash equally; with only click_num set to "1", every earlier step stays 0 and the result
        // is "1".hashCode(), which is 49.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (detail_content != null ? detail_content.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (add_time != null ? add_time.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (click_num != null ? click_num.hashCode() : 0);
        return result;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }
}
