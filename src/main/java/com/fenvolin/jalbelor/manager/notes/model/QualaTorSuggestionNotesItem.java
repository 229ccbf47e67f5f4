/*
 * Serializable, publicly mutable record of one suggested note: links, description, recommendation
 * time as a number and as text, and int counters and flags.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.io.Serializable;

public class QualaTorSuggestionNotesItem implements Serializable {
    public long recommendTimeStamp;
    public String id;
    public String url;
    public String description;
    public String imgUrl;
    public String recommendTime;
    public int read;
    public int praise;
    public boolean hasTitle;
    public int haveAudioModule;
}
