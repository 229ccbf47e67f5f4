// Stand-in for the host network module's url builder: the notes server's address (system property
// "notes.server") followed by the request path.
package com.fenvolin.jalbelor.network;

public class ApiUrl {

    public static String createUrl(String path) {
        return System.getProperty("notes.server") + "/" + path;
    }
}
