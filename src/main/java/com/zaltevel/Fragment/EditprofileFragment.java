/*
 * Shows a profile edit form, filled in from values saved in Preference, and sends the changed
 * profile to the server. onCreateView splits the saved phone number into a country code for the
 * picker and a local part for the text field. It then wires a shared error-clearing watcher, the
 * update button and the picker listener. A click checks the fields in a fixed order, copies their
 * text into fields and calls updateProfile, which posts them and shows the server's message.
 * countryCodeAndroid holds the selected country code, which the picker listener keeps current and
 * both validation and the request read.
 */
package com.zaltevel.Fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;
import com.zaltevel.Utils.Validation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE;

public class EditprofileFragment extends Fragment {
    /**
     * Country calling code digits, without a '+', from the picker. It is set once when the view is
     * built, then on each country pick, and read by phone validation and by updateProfile.
     */
    String countryCodeAndroid;

    CountryCodePicker regcountryCodePicker;
    Button btn_update;
    /**
     * Copied from the inputs on each update click before updateProfile runs, because updateProfile
     * reads these fields rather than the views.
     */
    String fname, email, phn, address, lname;
    TextInputEditText et_fullname, et_phn, et_address, et_email, et_lname, et_editinsta, et_editwp, et_editfb;
    TextInputLayout ll_fullname, ll_phn, ll_address, ll_email, ll_lname, ll_editinsta, ll_editwp, ll_editfb;

    Toolbar toolbar;
    TextView toolbar_title;
    TextInputLayout phn_text_input_layout;
    String phnno, ph;
    /**
     * One watcher instance is shared by all inputs. It is only attached to a field after that
     * field fails validation.
     */
    TextWatcher textWatcher;
    private OnFragmentInteractionListener mListener;

    public EditprofileFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_editprofile, container, false);
        // The toolbar and its title view belong to the host activity, not to this layout, so the
        // host must contain both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar_title = getActivity().findViewById(R.id.toolbar_title_tv);


        et_fullname = view.findViewById(R.id.et_fullname);
        et_phn = view.findViewById(R.id.et_phn);
        et_address = view.findViewById(R.id.et_address);
        et_email = view.findViewById(R.id.et_email);
        et_lname = view.findViewById(R.id.et_lname);
        btn_update = view.findViewById(R.id.btn_update);

        ll_phn = view.findViewById(R.id.phn_text_input_layout);
        ll_address = view.findViewById(R.id.address_text_input_layout);
        ll_email = view.findViewById(R.id.email_text_input_layout);
        ll_fullname = view.findViewById(R.id.fullname_text_input_layout);
        ll_lname = view.findViewById(R.id.lname_text_input_layout);
        phn_text_input_layout = view.findViewById(R.id.phn_text_input_layout);


        ph = et_phn.toString();
        et_fullname.setText(Preference.getString(getContext(), "profilefname"));
        et_email.setText(Preference.getString(getContext(), "profilemail"));
        et_address.setText(Preference.getString(getContext(), "profileaddress"));
        et_lname.setText(Preference.getString(getContext(), "profilelname"));
        String phntogiv;

        // The two-argument formatNumber, which formats by region, exists only from Lollipop. Older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            phntogiv = PhoneNumberUtils.formatNumber(Preference.getString(getContext(), "profilenumber"), Locale.getDefault().getCountry());
        } else {
            phntogiv = PhoneNumberUtils.formatNumber(Preference.getString(getContext(), "profilenumber"));
        }

        // Saved country calling code. It is parsed as an int below to set the picker's default
        // country.
        String cuntrycode = Preference.getString(getContext(), "flag");

        toolbar_title.setText("Edit Profile");


        regcountryCodePicker = view.findViewById(R.id.regcountryCodeHolder);

        // A number that is empty (formatted as null) or has no '+' country code is shown as stored,
        // with the picker left as it is.
        if (phntogiv != null && phntogiv.startsWith("+")) {
            regcountryCodePicker.setDefaultCountryUsingPhoneCode(Integer.parseInt(cuntrycode));

            // The formatted number starts with the country code, followed by the local part
            String split[] = phntogiv.split("\\s+");
            String ph = phntogiv.replace(split[0], "");
            ph = ph.replace("-", "").trim();
            et_phn.setText(ph);
            regcountryCodePicker.setCountryForPhoneCode(Integer.parseInt(split[0]));
        } else {
            et_phn.setText(Preference.getString(getContext(), "profilenumber"));
        }
        // The preset calls do not fire the country listener below, so the stored number's country
        // is read here.
        countryCodeAndroid = regcountryCodePicker.getSelectedCountryCode();


        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text leaves any error visible. An error is only cleared once the field has
                // content again.
                if (editable != null && !editable.toString().equalsIgnoreCase("")) {
                    // Finds which field fired by comparing the hash of the edited text with each
                    // field's current text.
                    if (et_fullname.getText().hashCode() == editable.hashCode()) {
                        ll_fullname.setErrorEnabled(false);
                    } else if (et_email.getText().hashCode() == editable.hashCode()) {
                        ll_email.setErrorEnabled(false);
                    } else if (et_address.getText().hashCode() == editable.hashCode()) {
                        ll_address.setErrorEnabled(false);
                    } else if (et_lname.getText().hashCode() == editable.hashCode()) {
                        ll_lname.setErrorEnabled(false);
                    } else if (Validation.isValidPhoneNumber(getContext(), countryCodeAndroid, et_phn.getText().toString())) {
                        phn_text_input_layout.setErrorEnabled(false);

                    }

                }
            }
        };

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fname = et_fullname.getText().toString();
                email = et_email.getText().toString();
                phn = et_phn.getText().toString();
                address = et_address.getText().toString();
                lname = et_lname.getText().toString();

                // Checks run top to bottom and stop at the first failure, so only one error shows
                // per click. Each failing field gets the watcher so its error can clear while the
                // user types.
                if (Utility.edittextIsEmpty(et_fullname)) {
                    ll_fullname.setError("please enter name");
                    et_fullname.addTextChangedListener(textWatcher);

                } else if (Utility.edittextIsEmpty(et_email)) {
                    ll_email.setError("please enter email address");
                    et_email.addTextChangedListener(textWatcher);

                } else if (!Validation.isValidEmail(email)) {
                    ll_email.setError("please enter valid email");
                    et_email.addTextChangedListener(textWatcher);

                } else if (Utility.edittextIsEmpty(et_lname)) {
                    ll_lname.setError("please enter your last name");
                    et_lname.addTextChangedListener(textWatcher);


                } else if (Utility.edittextIsEmpty(et_address)) {
                    ll_address.setError("please enter address");
                    et_address.addTextChangedListener(textWatcher);


                } else if (!Validation.isValidPhoneNumber(getContext(), countryCodeAndroid, et_phn.getText().toString())) {

                    ll_phn.setError("please enter valid phone numeber");
                    et_phn.addTextChangedListener(textWatcher);


                } else {
                    updateProfile(); // volley api

                }
            }
        });


        regcountryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // Keeps the shared code in step with the user's pick, so both the watcher and the
                // next update click use the new country.
                countryCodeAndroid = regcountryCodePicker.getSelectedCountryCode();
            }
        });


        return view;

    }

    /**
     * Sends the values captured by the last successful click. The user id comes from the
     * "app_user" preference.
     */
    private void updateProfile() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", Preference.getString(getContext(), "app_user"));
        params.put("fname", fname);
        // Rebuilds the full international number, for example code "44" and local "7700900123"
        // give "+447700900123".
        params.put("phone_no", "+" + countryCodeAndroid + phn);
        params.put("email", email);
        params.put("address", address);
        params.put("lname", lname);
        ApiCall.volleyPostApi(getContext(), AppConstants.EDIT_PROFILE, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(s);
                    // A status of "1" counts as success. Any other value shows the server's "msg"
                    // in a popup whose buttons do nothing.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                        String string = jsonObject.getString("msg");
                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, string, new DialogCallBackListner() {
                            @Override
                            public void setPositiveListner() {
                                // Sets the shared Config tag to "profile" before going back, so
                                // that tag is in place when the activity handles the back step.
                                Config.CURRENT_TAG = "profile";
                                getActivity().onBackPressed();

                            }

                            @Override
                            public void setNegativeListner() {

                            }
                        });

                    } else {
                        String string = jsonObject.getString("msg");
                        SweetAlertDialog.sweetPopup(getContext(), SUCCESS_TYPE, string, new DialogCallBackListner() {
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
                    // A reply that is not valid JSON, or lacks "status" or "msg", is passed to
                    // this callback's own onError handler.
                    onError(String.valueOf(e));

                }
            }

            @Override
            public void noInternetConnection() {

            }

            @Override
            public void onError(String ex) {

            }
        });
    }


    /**
     * Callback a host could implement. Its single method receives a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
