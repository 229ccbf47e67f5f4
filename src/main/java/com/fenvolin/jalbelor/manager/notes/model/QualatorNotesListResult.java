/*
 * Wrapper holding a list of note list items under the field result.
 */
package com.fenvolin.jalbelor.manager.notes.model;

import java.util.ArrayList;

public class QualatorNotesListResult {
    public ArrayList<QualatorNotesListItem> result;
}
