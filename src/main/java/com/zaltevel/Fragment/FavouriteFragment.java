/*
 * Shows the signed-in user's favourite businesses in a list, with a search box that narrows the
 * list. onCreateView binds views from its own layout and from the host activity's toolbar, then
 * calls getData, which posts the stored user id to the favourites endpoint. The response rebuilds
 * ll_favouritebusinesslist, installs a new adapter and toggles the noitem panel. The search
 * listener and getData call each other: clearing the query triggers a reload, and a reload
 * re-applies any query still in the box through queryListener. When the adapter fires its
 * CustomClickListener, the whole list is fetched again.
 */
package com.zaltevel.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Adapter.BusinessListAdapter;
import com.zaltevel.Bean.BusinessListModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomClickListener;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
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

public class FavouriteFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    public FavouriteFragment() {
    }
    Toolbar toolbar;
    TextView toolbar_title;
    public RecyclerView rv_favouritebusinesslist;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Backing list shared with the adapter; created in onCreateView and cleared at the start of
     * every response, so each load replaces its contents rather than adding to them.
     */
    List<BusinessListModel> ll_favouritebusinesslist;
    /**
     * Scratch fields overwritten for each entry while parsing; each BusinessListModel is built
     * from their values at that moment.
     */
    String name, logo, bid;
    /**
     * Null until the first successful load, then replaced by a new instance on every load, so the
     * filter always works on the latest data.
     */
    BusinessListAdapter adapter;
    /**
     * Kept in a field so getData can invoke the same listener to re-run the current query after a
     * reload.
     */
    SearchView.OnQueryTextListener queryListener;
    LinearLayout noitem;
    SearchView searchView;
    LinearLayout ll_toolbar_img;
    ImageView toolbar_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourite, container, false);
        // The toolbar, its title and the search button belong to the host activity's layout, not
        // this fragment's view, so they are looked up through getActivity().
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("Favourites");
        noitem = (LinearLayout) v.findViewById(R.id.noitem);
        searchView=(SearchView)v.findViewById(R.id.searchView);
        ll_toolbar_img=(LinearLayout)getActivity().findViewById(R.id.ll_toolbar_search);
        toolbar_img=(ImageView) getActivity().findViewById(R.id.iv_toolbar_search);
        // Made visible for this screen and hidden again in onDestroyView.
        ll_toolbar_img.setVisibility(View.VISIBLE);
       searchView.requestFocus();
        // The response handler of this request reads rv_favouritebusinesslist and
        // ll_favouritebusinesslist, which are assigned further down in this method.
        getData();
        ll_toolbar_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.CURRENT_TAG="businesssearch";
                getContext().startActivity(new Intent(getContext(), ItemActivity.class));

            }
        });
        rv_favouritebusinesslist = (RecyclerView) v.findViewById(R.id.rv_favouritebusinesslist);
        ll_favouritebusinesslist = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getContext());
        rv_favouritebusinesslist.setLayoutManager(layoutManager);
        // The listener is stored in queryListener as it is registered, so getData can call
        // onQueryTextChange directly.
        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
               @Override
               public boolean onQueryTextSubmit(String query) {
                   // Submit is not handled here; returning false leaves the SearchView to run its
                   // default submit action.
                   return false;
               }

               @Override
               public boolean onQueryTextChange(String newText) {
                   // Any non-empty query filters the current adapter. Clearing the box reloads the
                   // full list from the server rather than unfiltering locally. Before a list has
                   // loaded there is no adapter; the load applies the query.
                   if(searchView.getQuery().length()>=1)
                   {
                       if (adapter != null) {
                           // The count is read once the filter has published its result.
                           adapter.getFilter().filter(newText, new Filter.FilterListener() {
                               @Override
                               public void onFilterComplete(int count) {
                                   // Reads the adapter's filtered item count. For example, a query
                                   // that matches no business leaves 0 items, so noitem is shown;
                                   // a single match hides it.
                                   if(adapter.getItemCount()==0) {
                                       noitem.setVisibility(View.VISIBLE);
                                   }
                                   else {
                                       noitem.setVisibility(View.INVISIBLE);
                                   }
                               }
                           });
                       }
                   }
                   else {
                       getData();
                   }
                   // Returning false lets the SearchView carry on with its default handling as
                   // well.
                   return false;
               }
           });

        return v;
    }

    private void getData() {

        // The progress dialog opened here is dismissed on every callback path: both status
        // branches, onError (which also receives JSON failures) and noInternetConnection.
        Utility.createProgressDialoge(getContext(),"Please wait");
        Map<String, String> parameters = new HashMap<>();
        // The user id saved in Preference under app_user decides whose favourites are returned.
        parameters.put("user_id", Preference.getString(getContext(),"app_user"));
        ApiCall.volleyPostApi(getContext(), AppConstants.FAVOURITE_LIST, parameters, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {
                try {
                    // Clearing first means that on any status other than "1", the list is empty
                    // when the size check below runs.
                    ll_favouritebusinesslist.clear();
                    rv_favouritebusinesslist.setAdapter(adapter);
                    JSONObject jsonObject = new JSONObject(response);
                    String status=jsonObject.getString("status");
                    // Status "1", compared without regard to case, means data is present. In the
                    // other branch the list has just been cleared, so noitem becomes visible.
                    if (status.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        JSONArray jsonArray= jsonObject.getJSONArray("data");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);
                            String fid=jsonObject1.getString("favourite_id");
                            // company_name uses optString, so a missing name becomes an empty
                            // string. A missing favourite_id, logo_image or business_id throws,
                            // and the response is handled by onError.
                            name=jsonObject1.getJSONObject("business").optString("company_name");
                            logo=jsonObject1.getJSONObject("business").getString("logo_image");
                            Utility.log_api_response(logo);
                            bid=jsonObject1.getJSONObject("business").getString("business_id");
                            // Each model pairs the business fields with the favourite row's own
                            // id, fid.
                            ll_favouritebusinesslist.add(new BusinessListModel(name,logo,bid,fid));
                        }
                        if (ll_favouritebusinesslist.size()==0)
                        {
                            noitem.setVisibility(View.VISIBLE);
                        }
                        else noitem.setVisibility(View.INVISIBLE);
                        // A new adapter is created on every load; its click callback starts
                        // another full reload through getData.
                        adapter = new BusinessListAdapter(ll_favouritebusinesslist, getContext(), new CustomClickListener() {
                            @Override
                            public void onClick() {
                                getData();
                            }
                        });
                        rv_favouritebusinesslist.setAdapter(adapter);
                        // A query still in the box applies to the reloaded list.
                        if (searchView.getQuery().length()>=1) {
                            queryListener.onQueryTextChange(searchView.getQuery().toString());
                        }
                    } else {
                        Utility.dissmisProgress();
                        if (ll_favouritebusinesslist.size()==0)
                        {
                            noitem.setVisibility(View.VISIBLE);
                        }
                        else noitem.setVisibility(View.INVISIBLE);
                    }
                    Log.e("status", status);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is reported like a server failure. onError also dismisses
                    // the progress dialog that onResponse may not have reached.
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String response) {
                Utility.dissmisProgress();
                // Both button callbacks are empty, so the popup only informs the user and triggers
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the activity's toolbar search button that onCreateView made visible, so screens
        // shown after this one do not keep it.
        ll_toolbar_img.setVisibility(View.INVISIBLE);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
