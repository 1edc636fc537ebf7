/*
 * Shows the signed-in user's profile read-only and keeps a copy of it in preferences. onCreateView
 * binds the form fields and toolbar views owned by the host activity, sets the title, shows the
 * pencil, disables the fields and calls profile(). onResume calls profile() again, so the data
 * reloads whenever the screen comes back, for example after the edit screen opened from the
 * pencil. On status "1", profile() stores the first name, email, phone, address, last name and a
 * phone prefix flag before filling the fields. onDestroyView hides the pencil again because it
 * belongs to the shared toolbar.
 */
package com.zaltevel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

/**
 * @ This is being used to fetch User Profile details
 */

public class ProfileFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * These are declared as TextView, so the layout's fields are used only through setText and
     * setEnabled.
     */
    TextView et_fullname, et_address, et_phn, et_mail, et_lname, toolbar_title;
    Button btn_update;
    Toolbar toolbar;
    ImageView iv_pencil;
    LinearLayout ll_pencil, phn_text_input;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        et_fullname = (TextView) view.findViewById(R.id.et_fullname);
        et_address = (TextView) view.findViewById(R.id.et_address);
        et_phn = (TextView) view.findViewById(R.id.et_phn);
        btn_update = (Button) view.findViewById(R.id.btn_update);
        et_mail = (TextView) view.findViewById(R.id.et_email);
        phn_text_input = (LinearLayout) view.findViewById(R.id.phn_text_input_layout);
        // toolbar, toolbar_title, ll_pencil and iv_pencil are looked up in the activity, not the
        // inflated view, so they exist only while the host layout has those ids.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        et_lname = (TextView) view.findViewById(R.id.et_lname);

        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("Profile");
        ll_pencil = (LinearLayout) getActivity().findViewById(R.id.pencil);
        iv_pencil = (ImageView) getActivity().findViewById(R.id.iv_pencil);
        ll_pencil.setVisibility(View.VISIBLE);
        profile();
        // The fields are disabled so the profile stays view-only here. Editing goes through the
        // pencil.
        et_phn.setEnabled(false);
        et_fullname.setEnabled(false);
        et_address.setEnabled(false);
        et_mail.setEnabled(false);
        et_lname.setEnabled(false);
        iv_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static tag is written before the activity starts. Keep that order, tag first
                // and then launch.
                Config.CURRENT_TAG = "editprofile";
                getContext().startActivity(new Intent(getContext(), ItemActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        profile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        btn_update.setVisibility(View.VISIBLE);
        ll_pencil.setVisibility(View.INVISIBLE);
    }

    private void profile() {
        // The progress dialog is closed on every path: in both status branches, in onError and in
        // noInternetConnection. The JSONException path closes it through onError.
        Utility.createProgressDialoge(getContext(), "Please wait");
        Map<String, String> params = new HashMap<String, String>();
        // The request is keyed by the user id saved in preferences under "app_user".
        params.put("user_id", Preference.getString(getContext(), "app_user"));

        ApiCall.volleyPostApi(getContext(), AppConstants.USER_PROFILE, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // "data" is read before the status check. A response without it throws here
                    // and reaches onError even when status is not "1".
                    JSONObject jdata = jsonObject.getJSONObject("data");

                    Log.e("status",status);

                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();

                        String fname = jdata.getString("fname");
                        String email = jdata.getString("email");
                        String phone = jdata.getString("phone_no");
                        String address = jdata.getString("address");
                        String lastname = jdata.getString("lname");

                        // The last 10 digits are the number; anything before them is stored as the flag
                        String flag = "";
                        // Example: "+911234567890" (13 characters) reversed is "0987654321119+".
                        // Its first 10 characters reversed back give "1234567890", and the
                        // remaining "19+" reversed gives the flag "+91". Exactly 10 digits leave
                        // the flag empty, and shorter values such as "null" skip this block with
                        // flag "".
                        if (phone.length() >= 10) {
                            StringBuffer sb = new StringBuffer(phone);
                            String s = String.valueOf(sb.reverse());
                            String fNo = s.substring(0, 10);
                            flag = s.substring(10);
                            Log.e("reverse", s);
                            Log.e("valid reverse", fNo);

                            StringBuffer store = new StringBuffer(fNo);
                            String sNumber = String.valueOf(store.reverse());
                            StringBuffer sb_flag = new StringBuffer(flag);
                            flag = String.valueOf(sb_flag.reverse());
                            Log.e("store reverse", sNumber);
                        }
                        Preference.setString(getContext(), "profilefname", fname);
                        Preference.setString(getContext(), "profilemail", email);
                        // The full phone string, prefix included, is stored, not just the 10-digit
                        // part.
                        Preference.setString(getContext(), "profilenumber", phone);
                        Preference.setString(getContext(), "profileaddress", address);
                        Preference.setString(getContext(), "profilelname", lastname);
                        Preference.setString(getContext(), "flag", flag);

                        // org.json's getString returns the text "null" for a JSON null, so this
                        // string comparison is what hides the phone row.
                        if (phone.equalsIgnoreCase("null"))
                        {
                            phn_text_input.setVisibility(View.GONE);
                        }

                        et_fullname.setText(fname);
                        et_address.setText(address);
                        et_mail.setText(email);
                        if (phone.equalsIgnoreCase("null")) {

                        } else {
                            et_phn.setText(phone);
                        }

                        et_lname.setText(lastname);

                    } else {
                        // A status other than "1" only closes the dialog, and the fields keep
                        // whatever they showed before.
                        Utility.dissmisProgress();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
                // This runs after parsing on both the success and failure paths.
                Log.e("response", response.toString());
            }

            @Override
            public void onError(String serverStatus) {
                // The dialog is dismissed before the popup so the two are never shown together.
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
