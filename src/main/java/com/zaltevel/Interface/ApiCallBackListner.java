package com.zaltevel.Interface;

/**
 * Answers of one backend call, delivered on the main thread.
 */
public interface ApiCallBackListner {
    void onResponse(String response);

    void onError(String error);

    void noInternetConnection();
}
