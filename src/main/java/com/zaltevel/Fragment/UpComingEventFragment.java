/*
 * Loads upcoming events behind a progress dialog and lists them in a vertical RecyclerView.
 * onCreateView binds the views, creates ll_eventlist and the layout manager, then calls
 * getEventData. Its callback turns the "data" array into EventListModel rows and attaches a new
 * EventListAdapter tagged "upcoming". Every callback path closes the progress dialog, and errors
 * or a lost connection show a popup. The response shape matches the past-event list, but here
 * noitem is only ever hidden, from inside the loop.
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
 * @ This is being used to Fetch Upcoming Events
 */

public class UpComingEventFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    String status;
    public RecyclerView rv_eventlist;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout noitem;
    /**
     * Created anew in each onCreateView, so each view load starts from an empty list.
     */
    List<EventListModel> ll_eventlist;

    public UpComingEventFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_up_coming_event, container, false);
        rv_eventlist= (RecyclerView)view.findViewById(R.id.rv_eventlist);
        noitem = (LinearLayout)view.findViewById(R.id.noitem);
        ll_eventlist = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        rv_eventlist.setLayoutManager(layoutManager);
        getEventData();
        return view;
    }
    private void getEventData() {

        // Opened before the request. Each callback branch closes it, and the JSON failure path
        // does so through onError.
        Utility.createProgressDialoge(getContext(),"Please wait");

        ApiCall.volleyGetApi(getContext(), AppConstants.UPCOMINGEVENT_LIST, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");

                    // Only "1", compared without regard to case, counts as success.
                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();
                        JSONArray jaa = jsonObject.getJSONArray("data");
                        if (jaa == null) {

                            noitem.setVisibility(View.VISIBLE);
                        } else {
                            // With an empty array the loop never runs, so noitem keeps its layout
                            // visibility and an adapter over an empty list is attached.
                            for (int i = 0; i < jaa.length(); i++) {

                                // This is set once per item, which has the same effect as setting
                                // it once whenever at least one row exists.
                                noitem.setVisibility(View.GONE);
                                JSONObject jo = jaa.getJSONObject(i);
                                // A missing key throws, the adapter step is skipped, and the
                                // response goes to onError. Rows added so far stay in ll_eventlist
                                // but are not shown.
                                String eventnme = jo.getString("event_name");
                                String eventloc = jo.getString("address");
                                String eventdate= jo.getString("start_date");
                                JSONArray event_img = jo.getJSONArray("images");
                                // Only the first image is used. An empty images array gives "", and
                                // the row shows the placeholder.
                                String image  = event_img.optString(0);
                                Utility.log_api_response(image);
                                String event_id = jo.getString("event_id");
                                ll_eventlist.add(new EventListModel(image,eventnme,eventloc,eventdate,event_id));
                            }
                            // "upcoming" separates this list from the past list, which passes
                            // "past" to the same adapter.
                            EventListAdapter adapter = new EventListAdapter(ll_eventlist, getContext(),"upcoming");
                            rv_eventlist.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Utility.dissmisProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors also end in the "No Response from Server" popup.
                    onError(String.valueOf(e));
                }
            }
            @Override
            public void onError(String serverStatus) {
                Utility.dissmisProgress();
                // Both button callbacks are empty, so the popup only informs.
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
                // The no-connection notice uses NORMAL_TYPE, unlike the ERROR_TYPE server popup
                // above.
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
