/*
 * Holds a list of note list items alongside a boolean hasMore flag.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.util.ArrayList;

public class SearchResult {
    public ArrayList<QualatorNotesListItem> data;
    public boolean hasMore;

}
