/*
 * Shows chat messages, each row holding both a sent bubble and a received bubble. When a message's
 * from value equals the stored "app_user" preference (ignoring case), the row shows the sent
 * bubble; otherwise it shows the received one. Each visible bubble shows the message text and its
 * time. updateList swaps in a new list and rebinds all rows.
 */
package com.zaltevel.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltevel.Bean.Chat;
import com.zaltevel.R;
import com.zaltevel.Utils.Preference;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Viewholder> {
    /**
     * Held by reference, so later changes to the caller's list appear after the next notify call.
     */
    ArrayList<Chat> ar_list;
    Context context;

    public ChatAdapter(Context context, ArrayList<Chat> ar_list) {
        this.ar_list = ar_list;
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.message_layout, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        // Holders are recycled, so a row shows no bubble until its message sets one below.
        holder.ll_send_message.setVisibility(View.GONE);
        holder.ll_receive_message.setVisibility(View.GONE);
        // The current user id is read from preferences on every bind, so a change of user shows on
        // the next rebind without rebuilding the adapter.
        if (ar_list.get(position).from.equalsIgnoreCase(Preference.getString(context, "app_user"))) {
            // Rows with an empty message show neither bubble.
            if (!ar_list.get(position).message.equalsIgnoreCase("")) {
                holder.ll_send_message.setVisibility(View.VISIBLE);
                holder.ll_receive_message.setVisibility(View.GONE);

                // Only the shown bubble's texts are set; the hidden bubble keeps any texts left
                // from the holder's last use, but stays GONE.
                holder.tv_send_message.setText(ar_list.get(position).message);
                holder.tv_send_time.setText(ar_list.get(position).time);
            }
        } else {
            if (!ar_list.get(position).message.equalsIgnoreCase("")) {
                holder.ll_send_message.setVisibility(View.GONE);
                holder.ll_receive_message.setVisibility(View.VISIBLE);

                holder.tv_receive_message.setText(ar_list.get(position).message);
                holder.tv_receive_time.setText(ar_list.get(position).time);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ar_list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView tv_receive_message;
        public TextView tv_receive_time;
        public TextView tv_send_message;
         LinearLayout ll_receive_message;
        public TextView tv_send_time;
        LinearLayout ll_send_message;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_receive_message = (TextView) itemView.findViewById(R.id.tv_receive_message);
            tv_receive_time = (TextView) itemView.findViewById(R.id.tv_receive_time);
            ll_receive_message = (LinearLayout)itemView.findViewById(R.id.ll_receive_message);

            tv_send_message = (TextView)itemView.findViewById(R.id.tv_send_message);
            tv_send_time = (TextView)itemView.findViewById(R.id.tv_send_time);
            ll_send_message = (LinearLayout)itemView.findViewById(R.id.ll_send_message);
        }
    }

    /**
     * Replaces the reference instead of copying the items, and then rebinds every row, since the
     * adapter can't tell which rows changed.
     */
    public void updateList(ArrayList<Chat> newlist) {
        ar_list = newlist;
        //update the adapter
        notifyDataSetChanged();
    }
}
