// Stand-in for the verification module's real-name status: code "0" means verified.
package com.fenvolin.jalbelor.verification.model;

public class AuthStatus {
    private final String authCode;
    private final String authDescription;
    private final String authPageUrl;

    public AuthStatus(String authCode, String authDescription, String authPageUrl) {
        this.authCode = authCode;
        this.authDescription = authDescription;
        this.authPageUrl = authPageUrl;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthDescription() {
        return authDescription;
    }

    public String getAuthPageUrl() {
        return authPageUrl;
    }
}
