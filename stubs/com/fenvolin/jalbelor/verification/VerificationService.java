// Stand-in for the verification module's service ("VerificaitonService"): the shop is verified
// (authCode "0") unless the host or a test sets another status; answers on the main thread.
package com.fenvolin.jalbelor.verification;

import android.os.Handler;
import android.os.Looper;

import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.verification.api.IVerificationService;
import com.fenvolin.jalbelor.verification.model.AuthStatus;

import java.util.Map;

public class VerificationService implements IVerificationService {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile AuthStatus mStatus = new AuthStatus("0", "已完成实名认证", "");

    public void setAuthStatus(AuthStatus status) {
        mStatus = status;
    }

    @Override
    public void checkAuthStatus(Map<String, ?> params, final Callback.CommonCallback<AuthStatus> callback) {
        final AuthStatus status = mStatus;
        mMainHandler.post(() -> {
            callback.onSuccess(status);
            callback.onFinished();
        });
    }
}
