/*
 * Shows a list of images in the row_eventlist layout, one per BusinessimgModel. Each model's
 * getBusinessimg string is parsed as an integer and set as a drawable resource id, so the images
 * come from app resources and not from URLs.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.Bean.BusinessimgModel;
import com.zaltevel.R;

import java.util.List;

public class BusinessImgAdapter extends RecyclerView.Adapter<BusinessImgAdapter.Viewholder> {
    List<BusinessimgModel> businessimgModels;
    Context context;

    public BusinessImgAdapter(List<BusinessimgModel> businessimgModels, Context context) {
        this.businessimgModels = businessimgModels;
        this.context = context;
    }

    @NonNull
    @Override
    public BusinessImgAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only the iv_businessimg view of the inflated row is looked up and filled; the other
        // views in the layout keep their inflated defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.row_eventlist,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessImgAdapter.Viewholder holder, int position) {

        // Integer.parseInt throws NumberFormatException if the string isn't a decimal integer, so
        // every model must hold a resource id as text, such as the digits of R.drawable.applogo.
        holder.iv_businessimgs.setImageResource(Integer.parseInt(businessimgModels.get(position).getBusinessimg()));
    }

    @Override
    public int getItemCount() {
        return businessimgModels.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        ImageView iv_businessimgs;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            iv_businessimgs = (ImageView) itemView.findViewById(R.id.iv_businessimg);
        }
    }
}
