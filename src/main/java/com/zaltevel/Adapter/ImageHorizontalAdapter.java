/*
 * Shows a horizontal strip of images loaded from URL strings, each with a delete icon. The icon is
 * hidden while Config.CURRENT_TAG is "mybusiness". A tap on it passes the view and the bound
 * position to the listener and then rebinds every row. The adapter never removes items itself, so
 * any removal has to happen in the listener.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltevel.Interface.CustomItemClickListener;
import com.zaltevel.R;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;

import java.util.List;

public class ImageHorizontalAdapter extends RecyclerView.Adapter<ImageHorizontalAdapter.ViewHolder> {

    @NonNull
    List<String> list;
    private Context context;
    /**
     * Called without a null check, so it must be non-null whenever a delete icon can be tapped.
     */
    CustomItemClickListener listener;

    public ImageHorizontalAdapter(@NonNull Context context, @NonNull List<String> list, CustomItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ImageHorizontalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHorizontalAdapter.ViewHolder holder, final int position) {

        ImageManipulation.loadImage(context, list.get(position), holder.iv_imageView);

        // INVISIBLE keeps the icon's space, so the image keeps the same size and place whether or
        // not delete is offered.
        if (Config.CURRENT_TAG.equalsIgnoreCase("mybusiness")) {
            holder.iv_delete.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
                // Runs after the listener, so any change the listener makes to the list this
                // adapter holds is shown by the rebind.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete, iv_imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_delete = (ImageView) itemView.findViewById(R.id.iv_remove);
            iv_imageView = (ImageView) itemView.findViewById(R.id.iv_images);
        }
    }
}
