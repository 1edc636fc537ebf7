package com.zaltevel.Utils;

import android.content.Context;

import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;

/**
 * Answers a failed call with the app's usual popups; the subclass handles the response.
 */
public abstract class FailurePopupCallBack implements ApiCallBackListner {
    private final Context context;

    private static final DialogCallBackListner NO_ACTION = new DialogCallBackListner() {
        @Override
        public void setPositiveListner() {
        }

        @Override
        public void setNegativeListner() {
        }
    };

    public FailurePopupCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onError(String error) {
        SweetAlertDialog.sweetPopup(context, 1, "No Response from Server", NO_ACTION);
    }

    @Override
    public void noInternetConnection() {
        SweetAlertDialog.sweetPopup(context, 0, "No Internet Connection", NO_ACTION);
    }
}
