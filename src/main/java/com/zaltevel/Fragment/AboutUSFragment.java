/*
 * Shows the about text in a fragment. Creating the view inflates its layout, sets the activity's
 * toolbar title, and then starts a GET request to AppConstants.ABOUTUS. The reply callback parses
 * the JSON and, when status is "1", writes data.description into tv_about, a field shared between
 * onCreateView and the callback. JSON errors are passed to onError, which, like
 * noInternetConnection, dismisses the progress and shows a fixed popup message.
 */
package com.zaltevel.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class AboutUSFragment extends Fragment {
    /**
     * Type for passing a Uri to whatever hosts this fragment.
     */
    private OnFragmentInteractionListener mListener;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView tv_about;

    public AboutUSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_u, container, false);
        // The toolbar and its title view are looked up in the host activity's layout, not the
        // fragment's, so that layout must contain these ids and the fragment must be attached.
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView)getActivity().findViewById(R.id.toolbar_title_tv);
        // The title is set again each time the view is created.
        toolbar_title.setText("About US");
        tv_about = view.findViewById(R.id.tv_about);
        // Called only after tv_about is assigned, because the response callback writes straight
        // into it.
        aboutusget();
        return view;
    }

    private void aboutusget() {
        ApiCall.volleyGetApi(getContext(), AppConstants.ABOUTUS, new ApiCallBackListner() {
            @Override
            public void onResponse(String serverResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    String responses = jsonObject.getString("status");
                    Log.e("status",responses);
                    // Status is compared as text, ignoring case; any value other than "1" leaves
                    // the about text unchanged and shows no popup.
                    if(responses.equalsIgnoreCase("1")){
                        Utility.dissmisProgress();
                        JSONObject data = jsonObject.getJSONObject("data");
                        String description = data.getString("description");
                        tv_about.setText(description);

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing data or description key ends here, with the
                    // failure popup.
                    e.printStackTrace();
                    // Sends the exception text to onError, which shows its fixed popup whatever
                    // the argument holds.
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String serverResponse) {
                Utility.dissmisProgress();
                // The popup shows a fixed message; the serverResponse argument is not shown to the
                // user.
                SweetAlertDialog.sweetPopup(getContext(), ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                Utility.dissmisProgress();
                // Uses the normal dialog type rather than the error type used in onError.
                SweetAlertDialog.sweetPopup(getContext(), NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
     * Hosts that want events from this fragment implement this and receive a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
