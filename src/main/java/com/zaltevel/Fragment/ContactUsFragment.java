package com.zaltevel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.FailurePopupCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the contact details fetched from the server, as AboutUSFragment shows its text.
 */
public class ContactUsFragment extends Fragment {
    TextView tv_about;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_u, container, false);
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("Contact Us");
        tv_about = view.findViewById(R.id.tv_about);
        ApiCall.volleyGetApi(getContext(), AppConstants.CONTACT_US, new FailurePopupCallBack(getContext()) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        tv_about.setText(jsonObject.getJSONObject("data").getString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }
        });
        return view;
    }
}
