// Stand-in for the NetEase IM SDK's one-method call answer.
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);

    public void onSuccess(T result) {
        onResult(ResponseCode.RES_SUCCESS, result, null);
    }

    public void onFailed(int code) {
        onResult(code, null, null);
    }

    public void onException(Throwable exception) {
        // Code -1 here; the NetEase SDK passes ResponseCode.RES_EXCEPTION.
        onResult(-1, null, exception);
    }
}
