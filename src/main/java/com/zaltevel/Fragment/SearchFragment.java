/*
 * Lists all events from the server and filters them as the user types. onCreateView sets the
 * toolbar title, starts getSearchData, focuses the SearchView, forces the keyboard open and
 * installs queryListener. getSearchData rebuilds ll_search from the "event" array, makes a new
 * SearchAdapter over it and toggles noitem by whether the list is empty. If text is already in the
 * box, it replays that text through queryListener so the new list is filtered. Typing filters the
 * current adapter, and clearing the box fetches everything again; adapter, ll_search and
 * queryListener are shared by the listener and the response callback.
 */
package com.zaltevel.Fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Adapter.SearchAdapter;
import com.zaltevel.Bean.SearchModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomClickListener;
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
 * @ This is being used to Fetch All Events
 */
public class SearchFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    SearchAdapter adapter;
    /**
     * Kept in a field so the response handler can replay the current query through this same
     * listener.
     */
    SearchView.OnQueryTextListener queryListener;
    SearchView searchView;
    RecyclerView rv_event;
    Toolbar toolbar;
    TextView toolbar_title;
    RecyclerView.LayoutManager layoutManager;
    List<SearchModel> ll_search;
    /**
     * Static, so the panel reference belongs to whichever instance created its view last.
     */
    public static LinearLayout noitem;

    String status;

    public SearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        noitem = (LinearLayout) view.findViewById(R.id.noitem);
        toolbar_title.setText("Search");
        // The request starts before ll_search and rv_event are assigned, and its callback uses
        // both. The callback must therefore not run until the rest of onCreateView has finished.
        getSearchData();
        ll_search = new ArrayList<>();
        searchView = (SearchView) view.findViewById(R.id.searchView);
        rv_event = (RecyclerView) view.findViewById(R.id.rv_eventlist);
        searchView.requestFocus();
        InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard at once so typing can start without tapping the box.
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        layoutManager = new LinearLayoutManager(getContext());
        rv_event.setLayoutManager(layoutManager);

        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView. Filtering already happens
                // on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // A non-empty query filters the current adapter. Clearing the query fetches the
                // full list from the server again instead of undoing the filter. Before a list has
                // loaded there is no adapter; the load applies the query.
                if (searchView.getQuery().length() >= 1) {

                    if (adapter != null) {
                        // The count is read once the filter has published its result.
                        adapter.getFilter().filter(newText, new Filter.FilterListener() {
                            @Override
                            public void onFilterComplete(int count) {
                                // This reads the adapter's item count instead of the count
                                // argument, so the panel matches what the adapter now shows.
                                if (adapter.getItemCount() == 0) {

                                    noitem.setVisibility(View.VISIBLE);
                                } else {
                                    noitem.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                } else {
                    // Every time the box becomes empty, a new request goes out with its own
                    // progress dialog. Typing "a" and then deleting it causes one full reload.
                    getSearchData();
                }
                return false;
            }
        });

        return view;
    }

    public void getSearchData() {
        Utility.createProgressDialoge(getContext(), "Please wait");
        ApiCall.volleyGetApi(getContext(), AppConstants.ALL_EVENTS, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // The list is emptied before the status check, so each load rebuilds the rows
                    // from scratch and never adds them twice.
                    ll_search.clear();
                    rv_event.setAdapter(adapter);

                    if (status.equalsIgnoreCase("1")) {

                        Utility.dissmisProgress();

                        // Each event needs event_name, event_image and event_id. A missing key
                        // throws and sends the response to onError.
                        JSONArray jeventArray = jsonObject.getJSONArray("event");
                        for (int i = 0; i < jeventArray.length(); i++) {

                            JSONObject jo = jeventArray.getJSONObject(i);
                            String eventNname = jo.getString("event_name");
                            String eventImage = jo.getString("event_image");
                            Utility.log_api_response(eventImage);
                            String eventId = jo.getString("event_id");
                            ll_search.add(new SearchModel(eventNname, eventImage, eventId));
                        }
                        // The click callback is empty, so this fragment itself reacts to no row
                        // taps.
                        adapter = new SearchAdapter(ll_search, getContext(), new CustomClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });

                        // This decides the panel for the unfiltered list. A replayed query below
                        // may change it again.
                        if (ll_search.size() == 0) {
                            noitem.setVisibility(View.VISIBLE);
                        } else {
                            noitem.setVisibility(View.INVISIBLE);
                        }
                        rv_event.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // A query typed before the list arrived applies to it.
                        if (searchView.getQuery().length() >= 1) {
                            // Replaying through queryListener runs the same path as typing,
                            // including the noitem toggle in the filter callback.
                            queryListener.onQueryTextChange(searchView.getQuery().toString());
                        }
                    } else {
                        // With a status other than "1", the dialog closes and the list stays empty
                        // after the clear above.
                        Utility.dissmisProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String serverStatus) {
                Utility.dissmisProgress();
                // The popup's button callbacks are empty, so it only informs.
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
