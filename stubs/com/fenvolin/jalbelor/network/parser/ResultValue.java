// Stand-in for the host network module's raw result: the answer's "result" as JSON text.
package com.fenvolin.jalbelor.network.parser;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultValue {
    private final String mText;

    public ResultValue(String text) {
        mText = text;
    }

    /** The result as an array, or null when it is not one. */
    public JSONArray getJSONArrayValue() {
        try {
            return mText == null ? null : new JSONArray(mText);
        } catch (JSONException e) {
            return null;
        }
    }
}
