/*
 * Lists the events linked to the current business, together with each one's approval state.
 * onCreateView binds the list and noitem views, sets the activity's toolbar title and calls
 * getMyEvent once. getMyEvent posts the stored businessid to MY_EVENT. A successful response turns
 * each event_list entry into a MyEventModel appended to ll_myevent and installs a new
 * MyEventAdapter over that list. Errors and a lost connection close the progress dialog and show a
 * popup.
 */
package com.zaltevel.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Adapter.MyEventAdapter;
import com.zaltevel.Bean.MyEventModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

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
 * Show list of Event available in Business
 */

public class MyEventFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Toolbar toolbar;
    TextView toolbar_title;
    public RecyclerView rv_myeventlist;
    RecyclerView.LayoutManager layoutManager;
    List<MyEventModel> ll_myevent;
    MyEventAdapter adapter;
    LinearLayout noitem;
    /**
     * bstatus holds the approval label of the entry being parsed and keeps its value from one
     * entry to the next.
     */
    String status,bstatus;
    LinearLayout ll_toolbar_img;
    ImageView toolbar_img;
    public MyEventFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_event, container, false);

        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("My Events");
        noitem = (LinearLayout) v.findViewById(R.id.noitem);
        rv_myeventlist = (RecyclerView) v.findViewById(R.id.rv_myeventlist);
        // Created once per view; getMyEvent appends to it without clearing, and runs once per
        // onCreateView.
        ll_myevent = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        rv_myeventlist.setLayoutManager(layoutManager);
        getMyEvent();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void getMyEvent() {
        // The progress dialog is dismissed in each callback path: both status branches, onError
        // (which also receives JSON failures) and noInternetConnection.
        Utility.createProgressDialoge(getContext(), "Please wait");
        Map<String, String> parameters = new HashMap<>();
        // The businessid stored in Preference selects whose events are listed.
        parameters.put("business_id", Preference.getString(getContext(), "businessid"));
        ApiCall.volleyPostApi(getContext(), AppConstants.MY_EVENT, parameters, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jb = new JSONObject(response);
                    // Status "1", compared without regard to case, means event_list is present;
                    // any other value only closes the dialog.
                    if (jb.getString("status").equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        JSONArray jsonArray = jb.getJSONArray("event_list");
                        // An empty event_list shows noitem.
                        if (jsonArray.length()==0) {
                            noitem.setVisibility(View.VISIBLE);
                        }else {
                            // GONE also removes the panel's space from the layout, so the list can
                            // fill the screen.
                            noitem.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject j = jsonArray.getJSONObject(i);
                                    // Event fields come from the nested events object, while the
                                    // approval status sits on the outer entry j.
                                    JSONObject jsonObject=j.getJSONObject("events");
                                String name = jsonObject.getString("event_name");
                                String org_name=jsonObject.getString("event_organizar_name");
                                // The description value is discarded, but the call still throws if
                                // the key is missing, which sends the whole response to onError.
                                jsonObject.getString("description");
                                String img=jsonObject.getString("logo_image");
                                String fav_id=jsonObject.getString("event_id");
                                String business_approve_status=j.getString("business_approve_status");
                                // Only "1" and "0" set the label. Any other value keeps the label
                                // from the previous entry, or null for the first. For example,
                                // statuses "0" then "2" give Pending for both entries.
                                if(business_approve_status.equalsIgnoreCase("1"))
                                {
                                    bstatus="Approve";
                                }else if(business_approve_status.equalsIgnoreCase("0"))
                                {
                                    bstatus="Pending";
                                }
                                ll_myevent.add(new MyEventModel(name,org_name,bstatus,img,fav_id));
                            }
                         // The adapter is built once, after the loop has filled ll_myevent, and
                         // set on the list in a single step.
                         adapter = new MyEventAdapter(ll_myevent, getContext());
                            adapter.notifyDataSetChanged();
                            rv_myeventlist.setAdapter(adapter);
                        }
                    } else {
                        Utility.dissmisProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a server failure, so the user sees the same
                    // error popup.
                    onError(String.valueOf(e));
                }
            }
            @Override
            public void onError(String response) {
                Utility.dissmisProgress();
                // Both button callbacks are empty, so the popup only informs the user and starts
                // no retry.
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
