// Stand-in for the host network module's request callbacks.
package com.fenvolin.jalbelor.network;

import com.fenvolin.jalbelor.network.api.IRequestError;

public interface Callback {

    /** Called on the main thread: onSuccess or onFail, then onFinished. */
    interface CommonCallback<T> {
        void onSuccess(T result);

        void onFail(IRequestError error);

        void onCancel();

        void onFinished();
    }

    abstract class DefaultCommonCallback<T> implements CommonCallback<T> {

        @Override
        public void onCancel() {
        }

        @Override
        public void onFinished() {
        }
    }
}
