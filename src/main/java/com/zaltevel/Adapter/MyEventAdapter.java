/*
 * Shows the user's events in a RecyclerView, one row_myevent row per MyEventModel, with event
 * name, owner name, logo and a status label. Binding colors the status and shows the generate
 * button only for approved events. Both the row and the button open ItemActivity, and neither
 * passes Intent extras: each first writes the event id into AppConstants.EVENT_ID and a screen tag
 * into Config.CURRENT_TAG. Those two static writes must stay ahead of startActivity so the started
 * screen finds them set.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Bean.MyEventModel;
import com.zaltevel.Interface.CustomClickListener;
import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;

import java.util.List;

public class MyEventAdapter extends RecyclerView.Adapter<MyEventAdapter.Viewholder> {
    /**
     * Backing list that getItemCount and every bind index into directly, so its size must match
     * what the RecyclerView was last told.
     */
    List<MyEventModel> myEventModelList;
    Context context;
    CustomClickListener listener;

    public MyEventAdapter(List<MyEventModel> myEventModelList, Context context) {
        this.myEventModelList = myEventModelList;
        this.context= context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing attachToRoot false gives the parent's layout params to the row without adding
        // it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_myevent,viewGroup,false);
        Viewholder viewholder = new Viewholder(view);

        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {

        viewholder.tv_eventname.setText(myEventModelList.get(position).getEventname());
        viewholder.tv_eventownername.setText(myEventModelList.get(position).getEventownername());
        viewholder.bstatus.setText(myEventModelList.get(position).getBstatus());

        ImageManipulation.loadImage(context, myEventModelList.get(position).getEventlogo(), viewholder.iv_businesslogo);

        // The status text drives the branch below; a null status would throw at equalsIgnoreCase.
        String status = myEventModelList.get(position).getBstatus();

        // The match ignores case, so "pending" or "PENDING" also hide the button; GONE removes it
        // from the layout instead of leaving a blank gap.
        if (status.equalsIgnoreCase("Pending")){

            viewholder.btn_generateqr.setVisibility(View.GONE);
            viewholder.bstatus.setTextColor(context.getResources().getColor(R.color.apptheme));
        }else if (status.equalsIgnoreCase("Approve")){
            viewholder.bstatus.setTextColor(context.getResources().getColor(R.color.black));
            viewholder.btn_generateqr.setVisibility(View.VISIBLE);
        }


        viewholder.btn_generateqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners start the same ItemActivity, so the tag value ("Qrcodef" here,
                // "eventdetail" for the row) is the only thing separating the two destinations.
                Config.CURRENT_TAG ="Qrcodef";
                // The position captured at bind time picks which event id is published for the
                // next screen.
                AppConstants.EVENT_ID = myEventModelList.get(position).getEventid();
                context.startActivity(new Intent(context, ItemActivity.class));
            }
        });

        viewholder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Config.CURRENT_TAG ="eventdetail";
                AppConstants.EVENT_ID=myEventModelList.get(position).getEventid();
                context.startActivity(new Intent(context, ItemActivity.class));

            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the list, so an empty list shows no rows.
        return myEventModelList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so rebinding does not repeat
     * findViewById.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView tv_eventname,tv_eventownername,bstatus;
        ImageView iv_like,iv_businesslogo;
        Button btn_generateqr;
        LinearLayout ll_main;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_eventname = itemView.findViewById(R.id.tv_event_name);
            tv_eventownername = itemView.findViewById(R.id.tv_event_owner);
            iv_businesslogo = itemView.findViewById(R.id.iv_eventlogo);
            bstatus = itemView.findViewById(R.id.bstatus);
            btn_generateqr = itemView.findViewById(R.id.btn_generate);
            ll_main = itemView.findViewById(R.id.ll_main);

        }
    }
}
