package com.zaltevel.Utils;

import android.content.Context;

import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

/**
 * Answers a failed call with the app's usual popups; the subclass handles the response.
 */
public abstract class FailurePopupCallBack implements ApiCallBackListner {
    private final Context context;

    protected static final DialogCallBackListner NO_ACTION = new DialogCallBackListner() {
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
        SweetAlertDialog.sweetPopup(context, ERROR_TYPE, "No Response from Server", NO_ACTION);
    }

    @Override
    public void noInternetConnection() {
        SweetAlertDialog.sweetPopup(context, NORMAL_TYPE, "No Internet Connection", NO_ACTION);
    }
}
