// Stand-in for the verification module's service interface ("VerificaitonService").
package com.fenvolin.jalbelor.verification.api;

import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.verification.model.AuthStatus;

import java.util.Map;

public interface IVerificationService {

    void checkAuthStatus(Map<String, ?> params, Callback.CommonCallback<AuthStatus> callback);
}
