/*
 * Signs a user in with email and password. The login button requires both fields to be non-empty,
 * then postLogin POSTs them with the stored FCM token. Status "1" saves the user id, type, email,
 * business id and a login flag to Preference and sets AppConstants.TAG_SELECTED_USER. It then
 * opens CeateBusinessActivity2 for a business owner whose login_status is "0", and
 * NavigationDrawerActivity otherwise. Status "2" opens EmailVerificationActivity, and any other
 * status shows the server's message. The forgot-password and register links start their screens
 * and finish this one.
 */
package com.zaltevel.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class LoginActivity extends AppCompatActivity {
    Button btn_register;
    Button iv_login;
    TextView tv_forgot;
    TextInputEditText et_uname, et_pswd;
    TextInputLayout uname_text_inut, pswd_text_input;
    TextWatcher textWatcher;
    /**
     * uname and pswd are filled on each login click and read by postLogin; the other fields are
     * filled from the server reply.
     */
    String uname, pswd, status, user_type, login_status, userid, businessid;
    Context context;
    Activity activity;
String msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        activity = LoginActivity.this;
        et_uname = (TextInputEditText) findViewById(R.id.et_uname);
        et_pswd = (TextInputEditText) findViewById(R.id.et_password);
        btn_register = (Button) findViewById(R.id.btn_register);
        uname_text_inut = (TextInputLayout) findViewById(R.id.uname_text_input);
        pswd_text_input = (TextInputLayout) findViewById(R.id.pswd_text_input);
        tv_forgot = (TextView) findViewById(R.id.tv_forgotpswd);
        iv_login = (Button) findViewById(R.id.btn_login);

        // One watcher serves both input fields. It is attached only after a field shows its
        // empty-field error, and it turns that error off once the field holds text again.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear the error on whichever field this Editable belongs to
                if (null != s && !s.toString().equalsIgnoreCase("")) {
                    // The changed Editable's hash code is compared with each field's current text
                    // to pick which layout's error to disable, and the username field is checked
                    // first.
                    if (et_uname.getText().hashCode() == s.hashCode()) {
                        uname_text_inut.setErrorEnabled(false);
                    } else if (et_pswd.getText().hashCode() == s.hashCode()) {
                        pswd_text_input.setErrorEnabled(false);
                    }
                }
            }
        };



        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentForgotPswd = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(intentForgotPswd);
                finish();
            }
        });

        iv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uname = et_uname.getText().toString();
                pswd = et_pswd.getText().toString();


                // The username is checked first, so when both fields are empty only the username
                // error shows, and the password error appears on the next click.
                if (Utility.edittextIsEmpty(et_uname)) {
                    uname_text_inut.setError("please enter email address");
                    et_uname.addTextChangedListener(textWatcher);
                } else if (Utility.edittextIsEmpty(et_pswd)) {
                    pswd_text_input.setError("please enter password");
                    et_pswd.addTextChangedListener(textWatcher);
                } else {
                    // Unlike the forgot-password screen, there is no email format check here; any
                    // non-empty text is sent.
                    postLogin();
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registration = new Intent(getApplicationContext(), SelectOptionActivity.class);
                startActivity(registration);
                finish();

            }
        });

    }

    public void postLogin() {
        // The progress dialog opened here is closed in each response branch and in both error
        // callbacks.
        Utility.createProgressDialoge(LoginActivity.this, "Please wait");
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", uname);
        params.put("password", pswd);
        // The FCM token is read from Preference, so the server receives whatever token was stored
        // there earlier.
        params.put("fcm_id", Preference.getString(context,Preference.FCM_token));
        ApiCall.volleyPostApi(LoginActivity.this, "https://203.0.113.10/smartevent/api/login", params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    Utility.log(status);
                    // Statuses are compared as strings ignoring case: "1" means signed in, "2"
                    // means the email is unverified, and anything else is treated as a rejection
                    // with a server message.
                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();
                        // getJSONArray and getJSONObject(0) throw JSONException when "login_count"
                        // is missing or empty; that failure goes to the catch block and then to
                        // onError.
                        JSONArray jsonArray = jsonObject.getJSONArray("login_count");
                        JSONObject jsonObject_1 = jsonArray.getJSONObject(0);
                        userid = jsonObject_1.getString("user_id");
                        user_type = jsonObject_1.getString("user_type");
                        login_status = jsonObject_1.getString("login_status");
                        // optString returns an empty string instead of throwing when "business_id"
                        // is absent, so a reply without a business still proceeds.
                        businessid = jsonObject.optString("business_id");
                        Preference.setString(LoginActivity.this,"businessid",businessid);
                        // The user type is kept both in the static AppConstants field for the
                        // running process and in Preference under "selected user".
                        AppConstants.TAG_SELECTED_USER = user_type;
                        Preference.setString(LoginActivity.this, "selected user", user_type);
                        Preference.setString(LoginActivity.this, "email", uname);
                        // Sets the stored "login" flag to "1".
                        Preference.setString(LoginActivity.this, "login", "1");
                        Preference.setString(LoginActivity.this, "app_user", userid);
                        // For example, login_status "0" with the business-owner type opens
                        // CeateBusinessActivity2, while login_status "1", or any other user type,
                        // goes to NavigationDrawerActivity.
                        if (login_status.equalsIgnoreCase("0") && user_type.equalsIgnoreCase(AppConstants.TAG_BUSINESS_OWNER)) {
                            Intent intent=new Intent(LoginActivity.this,CeateBusinessActivity2.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(LoginActivity.this, NavigationDrawerActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    else if(status.equalsIgnoreCase("2")){
                        Utility.dissmisProgress();
                        // optString yields an empty code if "code" is absent, but the getString
                        // for "user_id" below throws if that key is missing.
                        AppConstants.VERIFICATION_CODE = jsonObject.optString("code");
                        // This local userid shadows the field, so the field keeps its earlier
                        // value on this path.
                        String userid=jsonObject.getString("user_id");
                            Intent intent=new Intent(LoginActivity.this,EmailVerificationActivity.class);
                            intent.putExtra("userid",userid);
                            startActivity(intent);
                            finish();

                    } else {
                        Utility.dissmisProgress();
                        // This local msg shadows the field of the same name, which this method
                        // never assigns.
                        String msg = jsonObject.getString("msg");
                        SweetAlertDialog.sweetPopup(LoginActivity.this, ERROR_TYPE, msg, new DialogCallBackListner() {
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
                    // A malformed reply is reported through the same handler as a network error,
                    // showing "No Response from Server".
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String errorMessage) {
                Utility.dissmisProgress();
                // Like ForgotPasswordActivity, this shows a fixed text and ignores errorMessage.
                SweetAlertDialog.sweetPopup(LoginActivity.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                // No internet gets a neutral NORMAL_TYPE popup, not an error popup, and the user
                // stays on the login form.
                SweetAlertDialog.sweetPopup(LoginActivity.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
