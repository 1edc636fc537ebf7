/*
 * Shows the current business profile as read-only fields and caches it for other screens.
 * onCreateView binds the fields, disables every EditText and the logo, and shows the activity's
 * pencil button, which opens ItemActivity with the editbusiness tag. getData posts the stored
 * businessid to the MY_BUSINESS endpoint, fills the fields and logo, and writes each value into
 * Preference. It also passes the list of image URLs to EditBusinessFragment.editMultipleImage.
 * getData runs from both onCreateView and onResume, so the first display sends two requests, and
 * returning from the edit screen refreshes the data.
 */
package com.zaltevel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Adapter.ImageHorizontalAdapter;
import com.zaltevel.Bean.BusinessHorizontalModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomItemClickListener;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

/**
 * Show data to User
 */

public class MyBusinessFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    EditText et_fullname, et_email, et_phn, et_companyname, et_companydes, et_add,et_editfb,et_editinsta,et_editwp;
    CircleImageView iv_edit_businesslogo_image;
    RecyclerView rv_imageList;
    RecyclerView.LayoutManager layoutManager;
    TextInputLayout phn_text_input;
    List<BusinessHorizontalModel> businessHorizontalModelList;
    Adapter detailadapter;
    ImageHorizontalAdapter imageHorizontalAdapter;
    /**
     * The pencil button lives in the host activity; it is shown while this screen is up and hidden
     * in onDestroyView.
     */
    LinearLayout ll_pencil;
    ImageView iv_pencil;
    public MyBusinessFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_business, container, false);
        et_fullname = (EditText) v.findViewById(R.id.et_fullname);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_phn = (EditText) v.findViewById(R.id.et_phn);
        et_companyname = (EditText) v.findViewById(R.id.et_companyname);
        et_companydes = (EditText) v.findViewById(R.id.et_companydes);
        et_add = (EditText) v.findViewById(R.id.et_address);
        iv_edit_businesslogo_image = (CircleImageView) v.findViewById(R.id.iv_edit_businesslogo_image);
        rv_imageList = (RecyclerView) v.findViewById(R.id.rv_mybusiness);
        phn_text_input = (TextInputLayout) v.findViewById(R.id.phn_text_input_layout);
        et_editfb=(EditText) v.findViewById(R.id.et_editfb) ;
        et_editinsta=(EditText) v.findViewById(R.id.et_editinsta);
        et_editwp=(EditText) v.findViewById(R.id.et_editwp);
        // Looked up through getActivity() because the pencil is part of the activity's toolbar,
        // not this fragment's layout.
        ll_pencil = (LinearLayout) getActivity().findViewById(R.id.pencil);
        iv_pencil = (ImageView) getActivity().findViewById(R.id.iv_pencil);
        ll_pencil.setVisibility(View.VISIBLE);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        rv_imageList.setHasFixedSize(true);
        // A horizontal layout, so the business images scroll sideways in one row.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_imageList.setLayoutManager(layoutManager);
        getData();
        // Every field is read-only on this screen; editing is reached only through the pencil
        // button set up below.
        et_phn.setEnabled(false);
        et_fullname.setEnabled(false);
        et_email.setEnabled(false);
        et_companydes.setEnabled(false);
        et_companyname.setEnabled(false);
        et_add.setEnabled(false);
        iv_edit_businesslogo_image.setEnabled(false);
        et_editfb.setEnabled(false);
        et_editinsta.setEnabled(false);
        et_editwp.setEnabled(false);
        iv_pencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared Config.CURRENT_TAG is assigned before startActivity, so it already
                // holds editbusiness when ItemActivity opens.
                Config.CURRENT_TAG = "editbusiness";
                getContext().startActivity(new Intent(getContext(), ItemActivity.class));

            }
        });
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including right after the first onCreateView and
        // after returning from the edit screen, so the fields and cached Preference values match
        // the latest server data.
        getData();

    }

    private void getData() {
        Utility.createProgressDialoge(getContext(), "Please wait");
        Map<String, String> parameters = new HashMap<>();
        // The businessid stored in Preference selects which business profile is loaded.
        parameters.put("business_id", Preference.getString(getContext(), "businessid"));
        ApiCall.volleyPostApi(getContext(), AppConstants.MY_BUSINESS, parameters, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                // The screen may have been left while the request ran; a new view loads again.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // data is read before status is checked, so a response without a data object
                    // is sent to onError whatever its status.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                    Log.e("status", status);
                    if (status.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        // Personal fields come from the nested user object, and company fields
                        // come from data itself.
                        JSONObject jb = jsonObject1.getJSONObject("user");
                            String fname = jb.getString("fname");
                            String lname = jb.getString("lname");
                            String email = jb.getString("email");
                            String phn_no = jb.getString("phone_no");
                            String address = jb.getString("address");
                           String logo_image = jsonObject1.getString("logo_image");
                           String company_name = jsonObject1.getString("company_name");
                            String description = jsonObject1.getString("description");
                            String facebook= jsonObject1.getString("facebook");
                            String instagram= jsonObject1.getString("instagram");
                            String whatsapp= jsonObject1.getString("whatsapp");
                            // Only fname is shown in the full-name field; lname is cached in
                            // Preference below but not displayed.
                            et_fullname.setText(fname);
                            et_companyname.setText(company_name);
                            et_companydes.setText(description);
                            et_email.setText(email);
                        et_add.setText(address);
                        // With the platform's org.json, getString on a JSON null gives the text
                        // "null", so that text hides the phone field instead of showing it.
                        if(phn_no.equalsIgnoreCase("null"))
                        {
                            phn_text_input.setVisibility(View.GONE);
                        }else {
                            phn_text_input.setVisibility(View.VISIBLE);
                            et_phn.setText(phn_no);
                        }
                            et_editfb.setText(facebook);
                            et_editinsta.setText(instagram);
                            et_editwp.setText(whatsapp);
                            // Picasso shows placeholderimage until the logo URL has loaded into
                            // the circular view.
                            Picasso.with(getContext()).load(logo_image).placeholder(R.drawable.placeholderimage).into(iv_edit_businesslogo_image);
                            // Each profile value is also stored in Preference under the keys below
                            // for use outside this fragment.
                            Preference.setString(getContext(), "fname", fname);
                            Preference.setString(getContext(), "lname", lname);
                            Preference.setString(getContext(), "email", email);
                            // With no phone, the cached number is blank and flag is left as it
                            // was. With a phone, the number is cached and flag is set to "0".
                            if(phn_no.equalsIgnoreCase("null"))
                            {
                                Preference.setString(getContext(), "number","");
                            }else {
                                Preference.setString(getContext(), "number", phn_no);
                                Preference.setString(getContext(), "flag", "0");
                            }
                        Preference.setString(getContext(), "address", address);
                        Preference.setString(getContext(), "logoimg", logo_image);
                        Preference.setString(getContext(), "companyname", company_name);
                        Preference.setString(getContext(), "companydes", description);
                        Preference.setString(getContext(), Preference.B_FACEBOOK_LINK, facebook);
                        Preference.setString(getContext(), Preference.B_INSTAGRAM_LINK, instagram);
                        Preference.setString(getContext(), Preference.B_WHATSAPP_LINK, whatsapp);
                        JSONArray jsonArrayimages = jsonObject1.getJSONArray("images");
                        final ArrayList<String> imageList=new ArrayList<>();
                        for (int j=0;j<jsonArrayimages.length();j++)
                        {
                            // Each element is stored as its toString form, so plain string URLs
                            // are kept exactly as sent.
                            imageList.add(jsonArrayimages.get(j).toString());
                            Utility.log_api_response(imageList.get(j));
                        }
                            imageHorizontalAdapter = new ImageHorizontalAdapter(getContext(), imageList, new CustomItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    // The click removes that position from imageList, which is the
                                    // same list object handed to EditBusinessFragment below.
                                    imageList.remove(position);

                                }
                            });
                            imageHorizontalAdapter.notifyDataSetChanged();
                            rv_imageList.setAdapter(imageHorizontalAdapter);
                        Utility.log_api_response(imageList.toString());
                        // EditBusinessFragment's static field now holds this same list, so any
                        // removals made through the adapter callback are also seen there.
                        EditBusinessFragment.editMultipleImage = imageList;
                    } else
                    {
                        // Any status other than "1" only closes the dialog; the fields keep
                        // whatever they showed before.
                        Utility.dissmisProgress();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors are routed to onError, which closes the progress dialog and
                    // shows the server-error popup.
                    onError(String.valueOf(e));
                }
                // Logs the raw body after either the success path or the error path has run.
                Log.e("response", response.toString());
            }

            @Override
            public void onError(String response) {
                if (getContext() == null) {
                    return;
                }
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the activity's pencil button that onCreateView made visible, so other screens do
        // not show it.
        ll_pencil.setVisibility(View.INVISIBLE);

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
