/*
 * Lets a user ask for a password reset by email. The submit button first checks that the typed
 * address is not empty and that it passes Validation.isValidEmail. It then opens a progress dialog
 * and calls postForgot, which POSTs the address under the key "email" through
 * ApiCall.volleyPostApi. Each callback closes the dialog and shows a popup. A success popup's
 * confirm action opens LoginActivity. Failures show the server's "msg" or fixed texts. The back
 * arrow and back key also return to LoginActivity.
 */
package com.zaltevel.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText et_forgotpassword;
    Button btn_submit;
    TextInputLayout forgot_email_text_input_layout;
    TextWatcher textWatcher;
    /**
     * Holds the address read on the latest click; postForgot puts this field into the request, so
     * the field must be set before that call.
     */
    String email;
    ImageView img_back;
    /**
     * Last "status" value parsed from the server reply; it is only read inside onResponse.
     */
    String  status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        et_forgotpassword = (EditText) findViewById(R.id.et_forgot_password);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        img_back = (ImageView) findViewById(R.id.iv_forgot_back);
        forgot_email_text_input_layout = (TextInputLayout) findViewById(R.id.ti_forgot_password);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs before the format check: "" gets "please enter email
                // address", while "abc" passes the first test but gets "please enter valid email
                // address".
                email = et_forgotpassword.getText().toString();
                if (email.equalsIgnoreCase("")) {
                    forgot_email_text_input_layout.setError("please enter email address");
                } else if (!Validation.isValidEmail(email)) {
                    forgot_email_text_input_layout.setError("please enter valid email address");
                } else {
                    // This dialog is dismissed in every callback branch, including JSON parse
                    // failures, which are routed into onError.
                    Utility.createProgressDialoge(ForgotPasswordActivity.this, "Please wait");
                    postForgot();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Instead of only returning to whatever was below, a back press explicitly starts
        // LoginActivity and finishes this screen, so the user always lands on login.
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
    public void postForgot() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        // The request runs asynchronously, and exactly one of onResponse, onError or
        // noInternetConnection reports its outcome.
        ApiCall.volleyPostApi(ForgotPasswordActivity.this, "https://203.0.113.10/smartevent/api/forgetpassword", params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is missing, which drops into
                    // the catch block below.
                    status = jsonObject.getString("status");
                    Log.e("status",status);
                    // Only a status of "1" counts as success; any other value, such as "0", takes
                    // the else branch and shows the server's "msg" as an error.
                    if (status.equalsIgnoreCase("1")) {
                        String msg = jsonObject.getString("msg");
                        Utility.dissmisProgress();
                        // The success popup's positive action is the only path here that leaves
                        // the screen: it opens LoginActivity and finishes this activity.
                        SweetAlertDialog.sweetPopup(ForgotPasswordActivity.this, SUCCESS_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {
                                Intent intent = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    } else {
                        String msg = jsonObject.getString("msg");
                        Utility.dissmisProgress();
                        // Both buttons of the error popup do nothing, so the user stays on this
                        // screen with the typed address and can submit again.
                        SweetAlertDialog.sweetPopup(ForgotPasswordActivity.this, ERROR_TYPE, msg, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {

                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply reaches the same handler as a network error, so the user
                    // sees "No Response from Server" and the progress dialog is closed.
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String errorMessage) {
                Utility.dissmisProgress();
                // The errorMessage argument is not shown; every error gets the same fixed text.
                SweetAlertDialog.sweetPopup(ForgotPasswordActivity.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });

            }

            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(ForgotPasswordActivity.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });
            }
        });
    }
    
}
