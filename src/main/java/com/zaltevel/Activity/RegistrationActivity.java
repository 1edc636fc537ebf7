/*
 * Collects a new user's sign-up details, checks them field by field, and posts them to a
 * registration endpoint. onCreate binds the form views and wires the listeners: the country picker
 * keeps the static country code, the radio group sets gender, the birth-date field opens a picker
 * capped at eighteen years before today, and the register button reads every field, validates in a
 * fixed order and, once all checks pass, shows a progress dialog and calls postRegistration.
 * postRegistration sends the form, including the role that SelectOptionActivity put in
 * AppConstants.TAG_SELECTED_USER. On a status of 1 it saves the profile to Preference and opens
 * EmailVerificationActivity with the returned user id.
 */
package com.zaltevel.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

@TargetApi(Build.VERSION_CODES.N)
public class RegistrationActivity extends AppCompatActivity {
    TextWatcher textWatcher;
    EditText et_registerdob;
    /**
     * Dialing code of the chosen country, without a plus sign, since postRegistration adds one. It
     * is static, so every instance in the process shares it. It is seeded in onCreate and replaced
     * on each country change.
     */
    static String countryCodeAndroid;
    static String user_type;
    TextView tv_terms;
    CheckBox cb_terms;
    TextInputEditText et_registerfullname,et_registeremail,et_registerpswd,et_register_cnfrmpswd,et_registeradd,
            et_registerlname,et_phn,et_registerpin,et_registerphn;
    ImageView iv_reg_back;
    Button btn_register;
    /**
     * Copied from the form on each register tap and read later by postRegistration and its
     * callbacks. dob is the exception: it is set only when a date is picked in the dialog.
     */
    String fullname,email,pswd,cnfrmpswd,phn,addrrss,dob,lname,message,pin,status;
    /**
     * An untouched radio group leaves this default, so male is sent unless the female option is
     * chosen.
     */
    String gender="male";
    TextInputLayout fullname_text_input,email_text_input,pswd_text_input,cnfrmpswd_text_input,phn_text_input,lname_text_input,address_text_input,
            dob_text_input,pin_text_inpt_layout,phn_text_input_layout;
    CountryCodePicker regcountryCodePicker;
    RadioGroup radioGroup;
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog datePickerDialog;
    static final int DATE_DIALOG_ID = 0;
    Activity activity;
    Context context;
    int mYear,mMonth,mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context=this;
        activity=this;
        et_registerfullname= (TextInputEditText) findViewById(R.id.et_registerfullname);
        et_registeremail= (TextInputEditText) findViewById(R.id.et_registeremail);
        et_registerpswd= (TextInputEditText) findViewById(R.id.et_registerpswd);
        et_register_cnfrmpswd= (TextInputEditText) findViewById(R.id.et_registercnfrmpswd);

        et_registeradd= (TextInputEditText) findViewById(R.id.et_registeraddress);
        tv_terms= (TextView) findViewById(R.id.tv_terms);
        cb_terms= (CheckBox) findViewById(R.id.cb_terms);
        et_registerdob= (EditText) findViewById(R.id.et_registerdob);
        fullname_text_input= (TextInputLayout) findViewById(R.id.fullname_text_input_layout);
        email_text_input= (TextInputLayout) findViewById(R.id.email_text_input_layout);
        pswd_text_input= (TextInputLayout) findViewById(R.id.password_text_input_layout);
        cnfrmpswd_text_input= (TextInputLayout) findViewById(R.id.cnfrmpassword_text_input_layout);
        phn_text_input= (TextInputLayout) findViewById(R.id.phn_text_input_layout);
        et_registerlname= (TextInputEditText) findViewById(R.id.et_registerlname);
        lname_text_input= (TextInputLayout) findViewById(R.id.lname_text_input_layout);
        regcountryCodePicker= (CountryCodePicker) findViewById(R.id.regcountryCodeHolder);
        address_text_input= (TextInputLayout) findViewById(R.id.address_text_input_layout);
        dob_text_input= (TextInputLayout) findViewById(R.id.dob_text_input_layout);
        radioGroup= (RadioGroup)findViewById(R.id.rdgrp);
        et_registerpin= (TextInputEditText) findViewById(R.id.et_registerpin);
        pin_text_inpt_layout= (TextInputLayout) findViewById(R.id.pin_text_input_layout);
        et_registerdob = (EditText) findViewById(R.id.et_registerdob);
        et_registerphn= (TextInputEditText) findViewById(R.id.et_registerphn);
        iv_reg_back= (ImageView) findViewById(R.id.iv_reg_back);
        btn_register= (Button) findViewById(R.id.btn_register);
        phn_text_input_layout=(TextInputLayout)findViewById(R.id.phn_text_input_layout);
        // Seeding the code here means a registration made without touching the picker still gets a
        // prefix for the phone number.
        countryCodeAndroid=regcountryCodePicker.getDefaultCountryCode();
        regcountryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener()
        {
            @Override
            public void onCountrySelected()
            {
                countryCodeAndroid=regcountryCodePicker.getDefaultCountryCode();
                // The selected code overwrites the default read just before, so the field ends up
                // holding the user's choice.
                countryCodeAndroid=regcountryCodePicker.getSelectedCountryCode();
            }
        });

        iv_reg_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Tapping the terms label flips the checkbox, so the label works the same as the box
        // itself.
        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!cb_terms.isChecked()){
                    cb_terms.setChecked(true);
                }
                else {
                    cb_terms.setChecked(false);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is matched against the two radio ids. Any other id leaves gender
                // unchanged.
                if(i==R.id.radio_male){
                    gender="male";
                }else if(i==R.id.radio_female){
                    gender="female";
                }
            }
        });
        et_registerdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This calendar is moved back eighteen years on the same month and day. It serves
                // as both the picker's starting date and its latest allowed date.
                Calendar cal = Calendar.getInstance();

                // latest selectable birth date is 18 years before today
                int year = cal.get(Calendar.YEAR)-18;
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                cal.set(year, month, day);

                datePickerDialog = new DatePickerDialog(RegistrationActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so
                        // monthOfYear 0 and day 5 give month 1 and day 5 in a year-month-day
                        // string.
                        et_registerdob.setText(year + "-"
                                + (monthOfYear + 1) + "-" + dayOfMonth);
                        // dob is assigned only here. The register check reads the text field, and
                        // this callback keeps the two in step.
                        dob=et_registerdob.getText().toString();

                    }
                },year, month,day);

                // Any date later than eighteen years ago cannot be chosen, which enforces a
                // minimum age at the picker rather than in the register checks.
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // One watcher is shared by all form fields. A field gets it only after that field fails
        // validation, and the watcher then clears that field's error.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty or cleared text leaves the error showing. Only non-empty input hides the
                // message.
                if (editable != null && !editable.toString().equalsIgnoreCase("")) {
                    // The changed field is found by comparing the hash of each field's current
                    // text with the edited text, checked in this order. The first match turns off
                    // that field's error.
                    if (et_registerfullname.getText().hashCode() == editable.hashCode()) {
                        fullname_text_input.setErrorEnabled(false);
                    }else if (et_registeremail.getText().hashCode() == editable.hashCode()) {
                        email_text_input.setErrorEnabled(false);
                    }else if (et_registerlname.getText().hashCode() == editable.hashCode()) {
                        lname_text_input.setErrorEnabled(false);
                    }else if (et_registerpswd.getText().hashCode() == editable.hashCode()) {
                        pswd_text_input.setErrorEnabled(false);
                    }
                    else if (et_register_cnfrmpswd.getText().hashCode() == editable.hashCode()) {
                        cnfrmpswd_text_input.setErrorEnabled(false);
                    }else if (et_registerdob.getText().hashCode() == editable.hashCode()) {
                        dob_text_input.setErrorEnabled(false);
                    }else if (et_registeradd.getText().hashCode() == editable.hashCode()) {
                        address_text_input.setErrorEnabled(false);
                    }else if (et_registerpin.getText().hashCode() == editable.hashCode()){
                        pin_text_inpt_layout.setErrorEnabled(false);
                    }else if (et_registerphn.getText().hashCode() == editable.hashCode()){
                        phn_text_input_layout.setErrorEnabled(false);
                    }
                    else  if(!Validation.isValidPhoneNumber(context,countryCodeAndroid,et_registerphn.getText().toString())) {
                        phn_text_input_layout.setErrorEnabled(false);
                    }

                }
            }
        };
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("Click","On Register");
                // Every field is read again on each tap, so edits made after a failed check are
                // picked up on the next attempt.
                fullname=et_registerfullname.getText().toString();
                lname=et_registerlname.getText().toString();
                email=et_registeremail.getText().toString();
                pswd=et_registerpswd.getText().toString();
                cnfrmpswd=et_register_cnfrmpswd.getText().toString();
                // The number is stored with the country code in front. For example, code 44 and
                // input 7700900123 give 447700900123.
                phn=countryCodeAndroid+et_registerphn.getText().toString();
                addrrss=et_registeradd.getText().toString();
                pin=et_registerpin.getText().toString();

                // These four values are written on every tap, before any check runs, so they are
                // stored even when validation then fails.
                Preference.setString(getApplicationContext(),"fullname",fullname);
                Preference.setString(getApplicationContext(),"email",email);
                Preference.setString(getApplicationContext(),"phn",phn);
                Preference.setString(getApplicationContext(),"address",addrrss);

                // Checks run in order and stop at the first failure. That failure shows its
                // message and, for most fields, attaches the watcher that clears it on further
                // typing.
                if (Utility.edittextIsEmpty(et_registerfullname)){
                    fullname_text_input.setError("please enter firstname");
                    et_registerfullname.addTextChangedListener(textWatcher);
                }else if (Utility.edittextIsEmpty(et_registerlname)){
                    lname_text_input.setError("please enter lastname");
                    et_registerlname.addTextChangedListener(textWatcher);
                }else if (Utility.edittextIsEmpty(et_registeremail)){
                    email_text_input.setError("please enter email address");
                    et_registeremail.addTextChangedListener(textWatcher);
                }else if (!(Validation.isValidEmail(email))){
                    email_text_input.setError("please enter valid email address");
                    et_registeremail.addTextChangedListener(textWatcher);
                }else if (Utility.edittextIsEmpty(et_registerpswd)){
                    pswd_text_input.setError("please enter password");
                    et_registerpswd.addTextChangedListener(textWatcher);
                }else if (Utility.edittextIsEmpty(et_register_cnfrmpswd)){
                    et_register_cnfrmpswd.setError("please enter confirm password");
                    et_register_cnfrmpswd.addTextChangedListener(textWatcher);
                }else if(et_registerdob.getText().toString().trim().equalsIgnoreCase("")||et_registerdob.getText().toString().trim().equalsIgnoreCase("null")){
                    dob_text_input.setError("please enter birth date");
                    et_registerdob.addTextChangedListener(textWatcher);
                }else if (Utility.edittextIsEmpty(et_registeradd)){
                    address_text_input.setError("please enter address");
                    et_registeradd.addTextChangedListener(textWatcher);
                }
                else if (Utility.edittextIsEmpty(et_registerpin)){
                    pin_text_inpt_layout.setError("please enter zipcode");
                    et_registerpin.addTextChangedListener(textWatcher);
                }
                else  if(!Validation.isValidPhoneNumber(context,countryCodeAndroid,et_registerphn.getText().toString())) {
                    phn_text_input_layout.setError("please enter valid phone number");
                } else if (!(cb_terms.isChecked()))
                {
                    // The terms popup shows only after every field is valid. Its buttons do
                    // nothing, so the form stays as it is.
                    SweetAlertDialog.sweetPopup(RegistrationActivity.this, ERROR_TYPE, "select terms and condition", new DialogCallBackListner() {
                        @Override
                        public void setNegativeListner() {

                        }

                        @Override
                        public void setPositiveListner() {

                        }
                    });
                }else if(!pswd.equals(cnfrmpswd)){
                    cnfrmpswd_text_input.setError("please enter same password");
                    et_registerpswd.addTextChangedListener(textWatcher);
                    et_register_cnfrmpswd.addTextChangedListener(textWatcher);
                }else{
                    // The progress dialog opens before the request starts. Each postRegistration
                    // callback path dismisses it through Utility.dissmisProgress.
                    Utility.createProgressDialoge(RegistrationActivity.this,"Please wait");
                    postRegistration();
                    Log.e("fname",fullname);
                    Log.e("lname",lname);
                    Log.e("email",email);
                    Log.e("phone_no",phn);
                    Log.e("address",addrrss);
                    Log.e("user_type", AppConstants.TAG_SELECTED_USER);
                    Log.e("dob",dob);
                }

            }
        });
    }




    /**
     * The base call finishes this screen. The app then opens the role selection screen explicitly,
     * because SelectOptionActivity finished itself when it launched this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(),SelectOptionActivity.class));
        finish();
    }


    /**
     * Sends the values captured by the last register tap as a form map through ApiCall. It must
     * run after the button handler fills the fields; otherwise nulls would be put in the map.
     */
    public void postRegistration(){

        Map<String, String> params = new HashMap<String, String>();
        params.put("fname",fullname);
        params.put("lname",lname);
        params.put("email",email);
        params.put("password",pswd);
        // phn already holds the country code, so the server receives it as, for example,
        // +447700900123.
        params.put("phone_no", "+"+phn);
        params.put("gender",gender);
        params.put("address",addrrss);
        // The role comes from the static value set on the selection screen, not from this
        // activity's own fields.
        params.put("user_type", AppConstants.TAG_SELECTED_USER);
        params.put("dob",dob);
        params.put("pincode",pin);
        ApiCall.volleyPostApi(this, "https://203.0.113.10/smartevent/api/userregistration",
                params, new ApiCallBackListner() {
                    @Override
                     public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            status = jsonObject.getString("status");
                            message = jsonObject.getString("msg");
                            Log.e("status",status);
                            // status is compared as text, so a "1" string means success and a "0"
                            // string means a refusal whose msg is shown to the user.
                            if (status.equalsIgnoreCase("1")){
                                Log.e("status",status);

                                message = jsonObject.getString("msg");
                                Log.e("message",message);
                                Utility.dissmisProgress();
                                Preference.setString(RegistrationActivity.this,"fullname",fullname);
                                Preference.setString(RegistrationActivity.this,"lname",lname);
                                Preference.setString(RegistrationActivity.this,"email",email);
                                // On success the phone number is stored under phonenum, while the
                                // button handler stored it earlier under phn.
                                Preference.setString(RegistrationActivity.this,"phonenum",phn);
                                Preference.setString(RegistrationActivity.this,"gender",gender);
                                Preference.setString(RegistrationActivity.this,"date of birth",dob);
                                Preference.setString(RegistrationActivity.this,"address",addrrss);
                                // optString gives an empty string when the response has no code
                                // key, so this line cannot throw.
                                AppConstants.VERIFICATION_CODE = jsonObject.optString("code");

                                // getString throws if user_id is absent, sending control to the
                                // catch and the generic error popup, even though the server
                                // reported success.
                                String userId = jsonObject.getString("user_id");
                                Log.e("appsuer",userId);
                                Intent intent=new Intent(RegistrationActivity.this, EmailVerificationActivity.class);
                                intent.putExtra("userid",userId);
                                startActivity(intent);
                                // Finishing here keeps back navigation from verification from
                                // returning to the filled form.
                                finish();

                            }else if(status.equalsIgnoreCase("0")) {
                                message = jsonObject.getString("msg");
                                Log.e("message",message);
                                Utility.dissmisProgress();
                                // A refusal keeps the user on the form with the server's own
                                // message. Nothing is saved to Preference on this path.
                                SweetAlertDialog.sweetPopup(RegistrationActivity.this, NORMAL_TYPE, message, new DialogCallBackListner() {
                                    @Override
                                    public void setNegativeListner() {

                                    }
                                    @Override
                                    public void setPositiveListner() {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parsing failures reuse onError, so they too close the progress
                            // dialog and show the no-response popup.
                            onError(String.valueOf(e));
                        }
                    }
                    @Override
                    public void onError(String s) {
                        // The dialog is dismissed before the popup so the two are not shown
                        // together.
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(RegistrationActivity.this, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
                            @Override
                            public void setNegativeListner() {
                            }
                            @Override
                            public void setPositiveListner() {
                            }
                        });
                    }

                    @Override
                    public void noInternetConnection() {
                        // This path is separate from onError, so a lost connection gets its own
                        // message.
                        Utility.dissmisProgress();
                        SweetAlertDialog.sweetPopup(RegistrationActivity.this, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
                            @Override
                            public void setNegativeListner() {

                            }

                            @Override
                            public void setPositiveListner() {

                            }
                        });
                    }
                });

    }

    /**
     * Returns whole years of age as text. It subtracts the years, then takes one off when today's
     * day of the year comes before the birth day of the year. For example, thirty years apart with
     * today at day 100 and the birth at day 200 gives 29.
     */
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // The month is passed to Calendar unchanged, so callers must give a zero-based month, as
        // DatePicker reports it.
        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        Integer ageInt = new Integer(age);
        String ageS = ageInt.toString();

        return ageS;
    }
}
