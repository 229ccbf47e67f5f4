// Stand-in for the host network module's request error.
package com.fenvolin.jalbelor.network.api;

public interface IRequestError {

    /** The server's non-zero status code, an HTTP status, or -1 when the server was not reached. */
    int getCode();

    /** Text to show the user. */
    String getMessage();
}
