/*
 * Lists the businesses the server returns for the signed-in user and lets the user narrow them
 * with a SearchView. getBusinessData posts the user id from preferences and rebuilds the shared
 * list ll_businesslist and a fresh BusinessListAdapter from each answer. It then re-applies any
 * query still in the box through the stored queryListener. Typing filters that adapter in place,
 * clearing the box fetches the list again, and any click the adapter reports also triggers a full
 * reload. An empty panel shows one of two messages, telling an empty server list apart from a
 * search with no match.
 */
package com.zaltevel.Fragment;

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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Adapter.BusinessListAdapter;
import com.zaltevel.Bean.BusinessListModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomClickListener;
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

public class BusinessFragment extends Fragment {

    private BusinessFragment.OnFragmentInteractionListener mListener;
    public RecyclerView rv_businesslist;
    RecyclerView.LayoutManager layoutManager;
    BusinessListAdapter adapter;
    SearchView.OnQueryTextListener queryListener;
    String status;
    TextView toolbar_title,tv_noitem;
    Toolbar toolbar;
    List<BusinessListModel> ll_businesslist;
    ImageView toolbar_img;
    LinearLayout noitem;
    LinearLayout ll_toolbar_img;
    SearchView searchView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business, container, false);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar_title=(TextView)getActivity().findViewById(R.id.toolbar_title_tv);
        ll_toolbar_img=(LinearLayout)getActivity().findViewById(R.id.ll_toolbar_search);
        toolbar_img=(ImageView) getActivity().findViewById(R.id.iv_toolbar_search);
        tv_noitem=(TextView) view.findViewById(R.id.tv_noitem);
        noitem=(LinearLayout) view.findViewById(R.id.ll_noitem);
        // The activity's toolbar search button is hidden while this screen shows its own
        // SearchView; onDestroyView makes it invisible rather than gone.
        ll_toolbar_img.setVisibility(View.GONE);
        searchView=(SearchView)view.findViewById(R.id.searchView);
        searchView.requestFocus();

        toolbar_title.setText("Businesses");
        rv_businesslist=(RecyclerView)view.findViewById(R.id.rv_businesslist);
        ll_businesslist=new ArrayList<>();
        layoutManager=new LinearLayoutManager(getContext());
        rv_businesslist.setLayoutManager(layoutManager);
        // The listener is also kept in queryListener so getBusinessData can replay the current
        // query after a reload.
        searchView.setOnQueryTextListener(queryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query filters the current adapter in place. Clearing the query
                // reloads the full list from the server instead of clearing the filter. Before the
                // first answer there is no adapter; the answer applies the query.
                if (searchView.getQuery().length()>=1)
                {
                    if (adapter != null)
                    {
                        // The count is read once the filter has published its result.
                        adapter.getFilter().filter(newText, new Filter.FilterListener() {
                            @Override
                            public void onFilterComplete(int count) {
                                // The empty panel's text here is "No Business Found", which is
                                // distinct from the "No Business Yet!" shown when the server list
                                // itself is empty.
                                if (adapter.getItemCount()==0)
                                {
                                    noitem.setVisibility(View.VISIBLE);
                                    tv_noitem.setText("No Business Found");
                                }

                                else
                                {
                                    noitem.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
                else {
                    getBusinessData();

                }
                // Returning false leaves the SearchView's own default handling of the change in
                // place.
                return false;
            }
        });
        // The first load runs as soon as the view is built.
        getBusinessData();
            return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ll_toolbar_img.setVisibility(View.INVISIBLE);
    }

    private void getBusinessData() {
        Map<String,String> form = new HashMap<>();
        // The user is identified by the "app_user" preference, the same key the detail screen uses
        // in chat ids.
        form.put("user_id", Preference.getString(getContext(),"app_user"));
        ApiCall.volleyPostApi(getContext(),AppConstants.SHOW_BUSINESS_LIST,form, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                JSONObject objBusinessData = null;
                JSONArray data=null;



                try {
                    objBusinessData = new JSONObject(response);
                    data=objBusinessData.getJSONArray("data");
                    // The same list object is cleared and refilled on every answer and then passed
                    // to the new adapter.
                    ll_businesslist.clear();
                    rv_businesslist.setAdapter(adapter);

                    for(int i=0;i<data.length();i++)
                    {
                        JSONObject jsonObject=data.getJSONObject(i);
                        JSONObject user=jsonObject.optJSONObject("user");
                        // getString reads a JSON null as the text "null"; in that case fav_id
                        // stays "". Otherwise the favourite object's favourite_id is taken. A null
                        // favourite gives "" and {"favourite_id":"7"} gives "7".
                        String user_favourite=jsonObject.getString("user_favourite");
                        String fav_id= "";
                        if(user_favourite.equalsIgnoreCase("null")!=true)
                        {
                            JSONObject fav_data=jsonObject.getJSONObject("user_favourite");
                            fav_id=fav_data.getString("favourite_id");
                        }
                        String ownernamearr="";
                        // The same null check applies to "user": the owner name is "" when there
                        // is no user object.
                        if (jsonObject.getString("user").equalsIgnoreCase("null")!=true)
                        {

                            ownernamearr=jsonObject.getJSONObject("user").getString("fname");
                        }

                        String companyname=jsonObject.getString("company_name");
                        String description=jsonObject.getString("description");
                        String businesslogo=jsonObject.getString("logo_image");
                        String business_id=jsonObject.getString("business_id");
                        // The model takes company name, owner name, logo, business id and
                        // favourite id, in that order.
                        ll_businesslist.add(new BusinessListModel(companyname,ownernamearr,businesslogo,business_id,fav_id));
                    }
                    // Any click the adapter reports through this callback reloads the whole list
                    // from the server.
                    adapter = new BusinessListAdapter(ll_businesslist,getContext(), new CustomClickListener() {
                        @Override
                        public void onClick() {

                            getBusinessData();
                        }
                    });
                    // An empty answer shows "No Business Yet!", which tells it apart from a search
                    // that matched nothing.
                    if (ll_businesslist.size()==0)
                    {
                        tv_noitem.setText("No Business Yet!");
                        noitem.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        noitem.setVisibility(View.INVISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    rv_businesslist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // A query still in the box applies to the reloaded list.
                    if (searchView.getQuery().length()>=1)
                    {
                        // Because the query is non-empty, the replay takes the filter branch and
                        // does not call getBusinessData again.
                        queryListener.onQueryTextChange(searchView.getQuery().toString());
                    }
                    Utility.dissmisProgress();




                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure goes through onError, which closes any progress dialog and
                    // shows the server error popup.
                    onError(String.valueOf(e));
                }
            }

            // This implements the listener's onError, which is also called directly from the catch
            // above.
            public void onError(String error) {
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


    /**
     * Declares the host callback type that the field mListener is typed as.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
