/*
 * Shows events with a name, an address, an image and a date split into a day of the month and a
 * short weekday name. The date string is expected in yyyy-MM-dd form; it is split on "-" for the
 * day and parsed to get the weekday. A tap stores the tag "eventdetail", the event id and the page
 * string given to the constructor in static fields, and then starts ItemActivity, whose Intent has
 * no extras.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltevel.Activity.ItemActivity;
import com.zaltevel.Bean.EventListModel;
import com.zaltevel.R;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.Config;
import com.zaltevel.Utils.ImageManipulation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.Viewholder> {
    List<EventListModel> eventListModels;
    Context context;
    /**
     * Copied into Config.SELECTED_PAGE on tap, so the opened screen can find which list it came
     * from.
     */
    String page;

    public EventListAdapter(List<EventListModel> eventListModels, Context context, String page) {
        this.eventListModels = eventListModels;
        this.context = context;
        this.page = page;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_eventlist, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventListAdapter.Viewholder viewholder, final int position) {
        String s=eventListModels.get(position).getEventdate();

        // With month "07" and day "05" the last part is "05", shown as written with its leading
        // zero. A string without "-" is shown whole.
        List<String> dateList= Arrays.asList(s.split("-"));
        // Starts as the current time, so if parsing fails the weekday shown is today's and not the
        // event's.
        Date dt=new Date();
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        try {
            dt=df.parse(eventListModels.get(position).getEventdate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // "EE" gives the short weekday name in the device's default locale, such as "Mon" in
        // English.
        SimpleDateFormat outDateFormat=new SimpleDateFormat("EE");
        String goal = outDateFormat.format(dt);

        viewholder.tv_eventname.setText(eventListModels.get(position).getEventname());
        viewholder.tv_eventadd.setText(eventListModels.get(position).getEventadd());
        // last part of the yyyy-MM-dd date is the day of the month
        viewholder.tv_eventdate.setText(dateList.get(dateList.size()-1));
        viewholder.tv_eventday.setText(goal);

        ImageManipulation.loadImage(context,eventListModels.get(position).getEventimg(),viewholder.iv_eventimg);


        viewholder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Config.CURRENT_TAG="eventdetail";
                // Both statics are written before startActivity, so they already hold this row's
                // values when ItemActivity starts.
                AppConstants.EVENT_ID=eventListModels.get(position).getEvent_id();
                Config.SELECTED_PAGE=page;
                context.startActivity(new Intent(context,ItemActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventListModels.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        RelativeLayout rl_main;
        TextView tv_eventadd,tv_eventdate,tv_eventday,tv_eventname;
        ImageView iv_eventimg;
        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_eventadd=(TextView) itemView.findViewById(R.id.tv_eventadd);
            tv_eventdate=(TextView) itemView.findViewById(R.id.tv_eventdate);
            tv_eventday=(TextView) itemView.findViewById(R.id.tv_eventday);
            tv_eventname=(TextView) itemView.findViewById(R.id.tv_eventname);
            iv_eventimg=(ImageView) itemView.findViewById(R.id.iv_eventimg);
            rl_main=(RelativeLayout) itemView.findViewById(R.id.rl_main);
        }
    }
}
