// Stand-in for the verification module's service ("VerificaitonService"): the shop is verified
// (authCode "0") unless the host or a test sets another status; with none set (null) the check fails,
// as when the module cannot reach its server. Answers on the main thread.
package com.fenvolin.jalbelor.verification;

import android.os.Handler;
import android.os.Looper;

import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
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
            if (status != null) {
                callback.onSuccess(status);
            } else {
                callback.onFail(new IRequestError() {
                    @Override
                    public int getCode() {
                        return -1;
                    }

                    @Override
                    public String getMessage() {
                        return "网络连接失败，请稍后再试";
                    }
                });
            }
            callback.onFinished();
        });
    }
}
