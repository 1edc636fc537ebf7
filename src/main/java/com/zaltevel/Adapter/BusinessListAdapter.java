/*
 * Shows a searchable list of businesses in which each row has a name, an owner, a logo and a like
 * icon. A tap on a row stores the business id and the tag "businessdetail" in static fields and
 * starts ItemActivity. A tap on the like icon shows a progress dialog and posts either to
 * ADD_FAVOURITE or to REMOVE_FAVOURITE through ApiCall.volleyPostApi, and every callback branch
 * dismisses that dialog. On success the optional CustomClickListener is called; on failure the
 * rows are rebound and an error popup appears. getFilter narrows the shown list by name, always
 * starting from the list given to the constructor.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Bean.BusinessListModel;
import com.zaltevel.Interface.ApiCallBackListner;
import com.zaltevel.Interface.CustomClickListener;
import com.zaltevel.Interface.DialogCallBackListner;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;
import com.zaltevel.Utils.Preference;
import com.zaltevel.Utils.SweetAlertDialog;
import com.zaltevel.Utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
import static cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.Viewholder> implements Filterable {
    /**
     * The list that is shown. getItemCount and every bind read it, and the filter replaces this
     * reference when it publishes results.
     */
    List<BusinessListModel> businesslistmodel;
    // Unfiltered list the filter always starts from
    List<BusinessListModel> businesslistmodelFull;
    Context context;
    /**
     * May be null; both success paths check it before calling onClick.
     */
    CustomClickListener listener;

    public BusinessListAdapter(List<BusinessListModel> businesslistmodel, Context context, CustomClickListener listener) {
        this.businesslistmodel = businesslistmodel;
        // Both fields begin as the same list object. The filter builds a new ArrayList for
        // matches, so this full list is never emptied by filtering.
        this.businesslistmodelFull = businesslistmodel;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_businesslist, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessListAdapter.Viewholder viewholder, final int position) {

        viewholder.tv_businessname.setText(businesslistmodel.get(position).getBusinessname());

        viewholder.tv_businessownername.setText(businesslistmodel.get(position).getBusinessownername());
        ImageManipulation.loadImage(context, businesslistmodel.get(position).getBusinesslogo(), viewholder.iv_businesslogo);

        viewholder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // addtoWishList takes no id parameter and reads AppConstants.BUSINESS_ID, so the
                // id has to be stored here before the call.
                AppConstants.BUSINESS_ID = businesslistmodel.get(position).getBusinessid();
                // The selected state marks a row as a favourite. When it is selected the row's
                // getBusinessfav value is sent as the favourite id to remove. The icon flips at
                // once, before the server replies, and the rebind in onError redraws it from the
                // model data if the call fails.
                if (viewholder.iv_like.isSelected()) {
                    Utility.createProgressDialoge(context, "Please wait");
                    removeWishlist(businesslistmodel.get(position).getBusinessfav());
                    viewholder.iv_like.setSelected(false);
                } else {
                    Utility.createProgressDialoge(context, "Please wait");
                    addtoWishList();
                    viewholder.iv_like.setSelected(true);
                }
            }
        });

        Log.e("Image_Log", businesslistmodel.get(position).getBusinesslogo());
        // The logo view is set a second time here: a non-empty URL goes through Picasso, and an
        // empty string shows the placeholderimage drawable.
        if (!businesslistmodel.get(position).getBusinesslogo().equalsIgnoreCase("")) {
            Picasso.with(context).load(businesslistmodel.get(position).getBusinesslogo()).into(viewholder.iv_businesslogo);
        } else {
            viewholder.iv_businesslogo.setImageResource(R.drawable.placeholderimage);
        }
        viewholder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Config.CURRENT_TAG = "businessdetail";
                AppConstants.BUSINESS_ID = businesslistmodel.get(position).getBusinessid();
                context.startActivity(new Intent(context, ItemActivity.class));

            }
        });
        // The like icon shows only when the stored "selected user" preference equals
        // AppConstants.TAG_VISITOR. INVISIBLE keeps the icon's space in the row, so the layout
        // doesn't shift between user types.
        if (Preference.getString(context, "selected user").equalsIgnoreCase(AppConstants.TAG_VISITOR)) {
            viewholder.iv_like.setVisibility(View.VISIBLE);
        } else {
            viewholder.iv_like.setVisibility(View.INVISIBLE);
        }
        // On the "favourie" screen (tag spelled as in the code) every row counts as liked and the
        // owner name is hidden. On any other screen an empty getBusinessfav means not liked, and
        // any other value means liked; that value is the id that removeWishlist later sends.
        if (Config.CURRENT_TAG.equalsIgnoreCase("favourie")) {
            viewholder.tv_businessownername.setVisibility(View.INVISIBLE);
            viewholder.iv_like.setSelected(true);
        } else {
            if (businesslistmodel.get(position).getBusinessfav().equalsIgnoreCase("")) {
                viewholder.iv_like.setSelected(false);
            } else {
                viewholder.iv_like.setSelected(true);
            }
        }

    }

    /**
     * Posts the user id, read from the "app_user" preference, together with the business id
     * already stored by the click handler.
     */
    private void addtoWishList() {

        Map<String, String> params = new HashMap<>();
        params.put("user_id", Preference.getString(context, "app_user"));
        params.put("business_id", AppConstants.BUSINESS_ID);
        ApiCall.volleyPostApi(context, AppConstants.ADD_FAVOURITE, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status_add = jsonObject.getString("status");
                    Log.e("status", status_add);
                    // Only status "1" counts as success. Any other status, and any JSON parse
                    // failure, goes to the same onError, so the dialog is dismissed and the rows
                    // are rebound in both cases.
                    if (status_add.equalsIgnoreCase("1")) {
                        if (listener != null) {
                            listener.onClick();
                        }
                        Utility.dissmisProgress();
                        String message = (String) jsonObject.get("msg");
                        Utility.log(message);
                    } else {
                        onError(status_add);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
                Log.e("response", response.toString());
            }

            @Override
            public void onError(String error) {
                Utility.dissmisProgress();
                // Rebinding shows each row's like state as the server still has it.
                notifyDataSetChanged();
                // The popup text is fixed, so the status or exception text passed in as error is
                // never shown to the user.
                SweetAlertDialog.sweetPopup(context, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
                    @Override
                    public void setPositiveListner() {

                    }

                    @Override
                    public void setNegativeListner() {

                    }
                });
            }

            // Unlike onError, this branch doesn't rebind, so the icon keeps the state the click
            // gave it.
            @Override
            public void noInternetConnection() {
                Utility.dissmisProgress();
                SweetAlertDialog.sweetPopup(context, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
    public int getItemCount() {
        return businesslistmodel.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_businessname, tv_businessownername;
        ImageView iv_businesslogo, iv_like;
        LinearLayout ll_main;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_businessname = (TextView) itemView.findViewById(R.id.tv_business_name);
            tv_businessownername = (TextView) itemView.findViewById(R.id.tv_business_owner);
            iv_businesslogo = (ImageView) itemView.findViewById(R.id.iv_businesslogo);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
        }

    }

    /**
     * Sends only the favourite id, not the user or business id. The caller passes the row's
     * getBusinessfav value.
     */
    public void removeWishlist(String fav_id) {

        Map<String, String> params = new HashMap<>();
        params.put("favourite_id", fav_id);

        ApiCall.volleyPostApi(context, AppConstants.REMOVE_FAVOURITE, params, new ApiCallBackListner() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status_add = jsonObject.getString("status");
                    Utility.log("delete");
                    // Same status rule as addtoWishList; here the dialog is dismissed before the
                    // listener runs.
                    if (status_add.equalsIgnoreCase("1")) {
                        Utility.dissmisProgress();
                        if (listener != null) {
                            listener.onClick();
                        }
                    } else {
                        onError(status_add);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }

            @Override
            public void onError(String error) {
                Utility.dissmisProgress();
                notifyDataSetChanged();
                SweetAlertDialog.sweetPopup(context, ERROR_TYPE, "No Response from Server", new DialogCallBackListner() {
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
                SweetAlertDialog.sweetPopup(context, NORMAL_TYPE, "No Internet Connection", new DialogCallBackListner() {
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
     * A new Filter is created on every call. The Android Filter class runs performFiltering on a
     * worker thread and publishResults on the UI thread, so the shown list is only swapped on the
     * UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<BusinessListModel> filteredList = new ArrayList<>();
                // An empty query restores the full list.
                if (!(charString.isEmpty() || charString == null || charString.equalsIgnoreCase(""))) {
                    // Searches the full list, so a shorter query finds again what a longer one hid.
                    for (BusinessListModel list : businesslistmodelFull) {
                        // Both sides are lowercased, so the query "CAF" matches the name "Blue
                        // cafe", because "caf" appears inside "blue cafe".
                        if (list.getBusinessname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(list);
                        }
                    }
                } else {
                    // An empty query returns the full list object itself, not a copy.
                    filteredList = businesslistmodelFull;
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replaces the shown list with the filter result; notifyDataSetChanged then
                // rebinds every row from it.
                businesslistmodel = (ArrayList<BusinessListModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
