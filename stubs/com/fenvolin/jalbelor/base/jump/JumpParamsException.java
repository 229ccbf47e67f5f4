// Stand-in for the host's exception for jump parameters that can't be parsed.
package com.fenvolin.jalbelor.base.jump;

public class JumpParamsException extends Exception {
    public JumpParamsException(String message) {
        super(message);
    }
}
