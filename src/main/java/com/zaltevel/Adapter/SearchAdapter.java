/*
 * Shows event search results and narrows them by name as the user types. Both lists start as the
 * one list passed in. performFiltering always reads searchModelsFull, and publishResults replaces
 * searchModels, which is the list the count and bind methods read. Tapping a row writes
 * "eventdetail" to Config.CURRENT_TAG and the event id to AppConstants.EVENT_ID before starting
 * ItemActivity, which receives no Intent extras.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Bean.SearchModel;
import com.zaltevel.Interface.CustomClickListener;
import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter  extends RecyclerView.Adapter<SearchAdapter.Viewholder> implements Filterable {
    /**
     * Currently shown rows; each filter result replaces this reference.
     */
    List<SearchModel> searchModels;
    // Unfiltered list the filter always starts from
    List<SearchModel> searchModelsFull;
    Context context;
    CustomClickListener listener;

    public SearchAdapter(List<SearchModel> searchModels, Context context, CustomClickListener listener) {
        this.searchModels = searchModels;
        // Same reference as searchModels, not a copy, until the first filter result replaces
        // searchModels.
        this.searchModelsFull = searchModels;
        this.context= context;
        this.listener=listener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_search_event, viewGroup, false);
        Viewholder viewholder = new Viewholder(v);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        viewholder.tv_searchname.setText(searchModels.get(position).getTv_searchname());

        ImageManipulation.loadImage(context, searchModels.get(position).getIv_searchlogo(), viewholder.iv_searchlogo);

        viewholder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.CURRENT_TAG = "eventdetail";
                // Reads from the filtered list, so the position matches the row the user sees.
                AppConstants.EVENT_ID = searchModels.get(position).getEventid();
                context.startActivity(new Intent(context, ItemActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    @Override
    public Filter getFilter() {
        // Returns a fresh Filter on each call; Android's Filter runs performFiltering on a worker
        // thread and publishResults on the UI thread.
        return new Filter(){

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                List<SearchModel> filteredList;

                String charString = charSequence.toString();

                // An empty query restores the full list itself rather than a copy.
                if (charString.isEmpty() || charString == null || charString.equalsIgnoreCase("")) {

                    filteredList = searchModelsFull;
                } else {

                    filteredList = new ArrayList<>();

                    for (SearchModel searchModel : searchModelsFull) {

                        // Case-insensitive substring match that keeps the full list's order: the
                        // query "fest" keeps "Summer Festival", because "summer festival" contains
                        // "fest".
                        if (searchModel.getTv_searchname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(searchModel);
                        }
                    }


                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;


            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Replacing the list and then calling notifyDataSetChanged makes getItemCount and
                // onBindViewHolder use the filtered rows.
                searchModels = (ArrayList<SearchModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Caches the row's name, logo and clickable container once per inflated row.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_searchname;

        ImageView iv_searchlogo;
        LinearLayout ll_main;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_searchname = itemView.findViewById(R.id.tv_search_name);
            iv_searchlogo = itemView.findViewById(R.id.iv_searchlogo);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }
}
