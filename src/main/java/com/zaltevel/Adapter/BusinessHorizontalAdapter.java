/*
 * Shows a horizontal strip of businesses, each row with a logo and a company name. Tapping a row
 * writes the business id into the static AppConstants.BUSINESS_ID and sets Config.CURRENT_TAG to
 * "businessdetail", then starts ItemActivity. The selection is passed only through those shared
 * static fields, because the Intent has no extras. Config.CURRENT_TAG is also read on every bind
 * to decide whether the company name shows, so the tag must be set before the list is bound.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Bean.BusinessHorizontalModel;
import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;

import java.util.List;

public class BusinessHorizontalAdapter extends RecyclerView.Adapter<BusinessHorizontalAdapter.ViewHolder> {

    /**
     * Held by reference as given to the constructor, and never copied; getItemCount and bind read
     * its current contents.
     */
    @NonNull
    private List<BusinessHorizontalModel> list;
    private Context context;
    public static String first;
    TextView tv_previousText;
    ImageView img_previousImage;

    public BusinessHorizontalAdapter(@NonNull Context context, @NonNull List<BusinessHorizontalModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BusinessHorizontalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_business, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessHorizontalAdapter.ViewHolder holder, final int position) {

        // ImageManipulation loads the logo URL from the model into the row's image view, so the
        // text and the image come from the same position.
        ImageManipulation.loadImage(context, list.get(position).getLogo(), holder.img_imageView);
        holder.tv_c_name.setText(list.get(position).getCompnay_name());
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both static fields are written before startActivity, so they already hold this
                // row's values when the new activity is created.
                AppConstants.BUSINESS_ID = list.get(position).getBusiness_id();
                Config.CURRENT_TAG = "businessdetail";
                context.startActivity(new Intent(context, ItemActivity.class));
            }
        });
        // The tag is read when the row is bound, so the company name is hidden on the "mybusiness"
        // screen and shown again on a holder recycled elsewhere.
        if (Config.CURRENT_TAG.equalsIgnoreCase("mybusiness")) {
            holder.tv_c_name.setVisibility(View.GONE);
        } else {
            holder.tv_c_name.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three row_business views once per inflated row, so binding only sets values and
     * never searches the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_imageView;
        LinearLayout linearLayout;
        TextView tv_c_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_business);
            img_imageView = (ImageView) itemView.findViewById(R.id.iv_business_logo);
            tv_c_name = (TextView) itemView.findViewById(R.id.tv_company_name);
        }
    }
}
