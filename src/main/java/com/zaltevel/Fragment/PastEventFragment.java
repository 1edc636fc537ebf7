/*
 * Loads the past-event list from the server each time the view is created and shows it in a
 * vertical RecyclerView. onCreateView binds the list and its layout manager, then calls
 * getEventData. Its callback parses the JSON, fills ll_eventlist and attaches a new
 * EventListAdapter tagged "past". An empty data array shows the noitem panel instead. A parse
 * failure or server error shows an error popup, a lost connection shows a notice, and no progress
 * dialog appears while the request runs.
 */
package com.zaltevel.Fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltevel.Adapter.EventListAdapter;
import com.zaltevel.Bean.EventListModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

/**
 * @ This is being used to fetch Event list
 */

public class PastEventFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    /**
     * Holds the status string of the last response; only "1", compared without regard to case,
     * counts as success.
     */
    String status;
    public RecyclerView rv_eventlist;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout noitem;
    /**
     * Rows handed to the adapter. A new list is made in every onCreateView, so a recreated view
     * starts empty instead of adding to old rows.
     */
    List<EventListModel> ll_eventlist;

    public PastEventFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_past_event, container, false);
        rv_eventlist = (RecyclerView) view.findViewById(R.id.rv_pasteventlist);
        noitem = (LinearLayout) view.findViewById(R.id.noitem);
        ll_eventlist = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        // The layout manager is set before any adapter arrives so that rows can be laid out once
        // the response lands.
        rv_eventlist.setLayoutManager(layoutManager);
        // The request starts only after the views are bound, because its callback writes to
        // rv_eventlist and noitem.
        getEventData();
        return view;
    }

    private void getEventData() {

        ApiCall.volleyGetApi(getContext(), AppConstants.PAST_EVENT_LIST, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");

                    // Any other status leaves the list blank and shows no message.
                    if (status.equalsIgnoreCase("1")) {

                        JSONArray jaa = jsonObject.getJSONArray("data");
                        // An empty data array shows the noitem panel and attaches no adapter at
                        // all.
                        if (jaa.length() == 0) {

                            noitem.setVisibility(View.VISIBLE);
                        } else {
                            noitem.setVisibility(View.GONE);

                            for (int i = 0; i < jaa.length(); i++) {
                                // Each item must carry event_name, address, start_date, images and
                                // event_id. A missing key throws, the adapter step is skipped, and
                                // the whole response goes to onError.
                                JSONObject jo = jaa.getJSONObject(i);
                                String eventnme = jo.getString("event_name");
                                String eventloc = jo.getString("address");
                                String eventdate = jo.getString("start_date");
                                JSONArray event_img = jo.getJSONArray("images");
                                // Only the first image becomes the row picture. An empty images
                                // array gives "", and the row shows the placeholder.
                                String image = event_img.optString(0);
                                Utility.log_api_response(image);
                                String event_id = jo.getString("event_id");
                                ll_eventlist.add(new EventListModel(image, eventnme, eventloc, eventdate, event_id));

                            }
                            // The third argument separates this list from the upcoming one, which
                            // passes "upcoming" to the same adapter.
                            EventListAdapter adapter = new EventListAdapter(ll_eventlist, getContext(), "past");
                            rv_eventlist.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON reuses the server-error path, so the user sees "No Response
                    // from Server" for parse failures too.
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String serverStatus) {
                // Both dialog callbacks are empty, so the popup only informs and either button
                // just closes it.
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
