/*
 * Shows a full-screen camera scanner and treats a scanned code as a business id to add to the
 * user's favourites. Each decoded code reaches handleResult. A code that Validation.isInteger
 * rejects gets an error popup whose OK leaves the screen. An accepted code is stored in
 * AppConstants.QR_CODE and BUSINESS_ID and posted, with the stored user id, to the favourites
 * endpoint. On status "1" the code sets Config.CURRENT_TAG and opens ItemActivity. Other statuses
 * show the server's message, and network failures let the user scan again.
 */
package com.zaltevel.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.zxing.Result;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class QrCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    ZXingScannerView zXingScannerView;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner view is the whole layout. Its camera runs only between onResume and onPause.
        zXingScannerView = new ZXingScannerView(getApplicationContext());
        setContentView(zXingScannerView);


    }

    @Override
    public void handleResult(Result result) {
        String qrcode = result.getText();
        Log.e("result", qrcode);


        // For example, a code reading "42" passes this check and becomes business id "42", while
        // "abc" gets the invalid-code popup.
        if (!Validation.isInteger(qrcode)) {

            SweetAlertDialog.sweetPopup(QrCodeActivity.this, ERROR_TYPE, "Invalid Qr Code", new DialogCallBackListner() {

                @Override
                public void setPositiveListner() {
                    onBackPressed();

                }

                @Override
                public void setNegativeListner() {
                }
            });

        } else {

            AppConstants.QR_CODE = qrcode.toString();
            AppConstants.BUSINESS_ID = AppConstants.QR_CODE;

            addtoWishList();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground. onResume starts it again.
        zXingScannerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this activity as the result handler before the camera starts, so the first decoded
        // frame reaches handleResult.
        zXingScannerView.setResultHandler(this);
        zXingScannerView.startCamera();
    }


    private void addtoWishList() {

        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("user_id", Preference.getString(getApplicationContext(), "app_user"));
        Utility.log(Preference.getString(QrCodeActivity.this, "app_user"));
        jsonParams.put("business_id", AppConstants.BUSINESS_ID);
        ApiCall.volleyPostApi(QrCodeActivity.this, AppConstants.ADD_FAVOURITE, jsonParams, new ApiCallBackListner() {


            @Override
            public void onResponse(String result) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    Log.e("status", status);

                    // Only "1" counts as success. The server's msg is logged and the
                    // business-detail tag is set before ItemActivity starts. finish() then removes
                    // the scanner from the task.
                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();
                        String msg = (String) jsonObject.get("msg");
                        Utility.log(msg);

                        Config.CURRENT_TAG = "businessdetail";
                        startActivity(new Intent(getApplicationContext(), ItemActivity.class));
                        finish();


                    } else {


                        // Shows the server's own msg. OK leaves the scanner instead of scanning
                        // again.
                        String msg = (String) jsonObject.get("msg");

                        SweetAlertDialog.sweetPopup(QrCodeActivity.this, ERROR_TYPE, msg, new DialogCallBackListner() {

                            @Override
                            public void setPositiveListner() {

                                onBackPressed();
                            }

                            @Override
                            public void setNegativeListner() {
                            }
                        });


                    }


                } catch (JSONException e) {
                    // A response without "status" or "msg" gets the failure popup, whose OK
                    // scans again.
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
                // Runs after the try block or after the catch block.
                Log.e("response", result.toString());

            }

            @Override
            public void onError(String errorCode) {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(QrCodeActivity.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {

                    @Override
                    public void setNegativeListner() {
                    }

                    @Override
                    public void setPositiveListner() {
                        // The scanner stops after each result; this hands it the screen again.
                        zXingScannerView.resumeCameraPreview(QrCodeActivity.this);
                    }
                });
            }

            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(QrCodeActivity.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {

                    @Override
                    public void setNegativeListner() {
                    }

                    @Override
                    public void setPositiveListner() {
                        zXingScannerView.resumeCameraPreview(QrCodeActivity.this);
                    }
                });
            }
        });


    }
}
