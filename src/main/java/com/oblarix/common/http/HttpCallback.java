package com.oblarix.common.http;

/**
 * Answers of HttpClient, on the main thread: onSuccess or onError, then onFinish.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    public void onFinish() {
    }
}
