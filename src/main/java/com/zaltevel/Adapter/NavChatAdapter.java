/*
 * Lists chat conversations from ChatUserListModel entries, showing name, last message, time and
 * either a profile photo or a two-letter text avatar. Tapping a row opens ChatRoomActivity with
 * the user id, chat id and name as Intent extras. New data is shown by passing a fresh list to
 * updateList, which replaces the list and redraws every row.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zaltevel.Activity.ChatRoomActivity;
import com.zaltevel.Bean.ChatUserListModel;
import com.zaltevel.R;
import com.zaltevel.Utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NavChatAdapter extends RecyclerView.Adapter<NavChatAdapter.Viewholder> {
    /**
     * List read by count and bind; updateList replaces the reference rather than editing it.
     */
    ArrayList<ChatUserListModel> ar_list;
    Context context;

    public NavChatAdapter(Context context, ArrayList<ChatUserListModel> ar_list){
        this.ar_list=ar_list;
        this.context= context;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(context).inflate(R.layout.row_nav_chats, viewGroup, false);
        Viewholder viewholder = new Viewholder(v);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, final int position) {
        // Model fields are read directly, without getters.
        viewholder.tv_name.setText(ar_list.get(position).name);
        viewholder.tv_message.setText(ar_list.get(position).last_message);
        viewholder.tv_time.setText(ar_list.get(position).time);

        // An empty image string chooses the text avatar; comparing with "" while ignoring case is
        // only an emptiness test, and a null image would throw here.
        if (!ar_list.get(position).image.equalsIgnoreCase("")) {
            // Both branches set both views' visibility because a recycled holder may still show
            // the other one.
            viewholder.iv_user_profile.setVisibility(View.VISIBLE);
            viewholder.tv_profile_name.setVisibility(View.GONE);
            // Picasso loads the image asynchronously into the circular view.
            Picasso.with(context).load(ar_list.get(position).image).into(viewholder.iv_user_profile);
        } else {
            viewholder.iv_user_profile.setVisibility(View.GONE);
            // Indexes 0 and 1 each give one initial. If the two calls return "Anna" and "Lee", the
            // avatar reads "AL". Each result must be non-empty, or charAt(0) throws.
            String name = Utility.getSubstring(ar_list.get(position).name,0);
            String Name2 = Utility.getSubstring(ar_list.get(position).name,1);



            String get_name = String.valueOf(name.charAt(0)) + String.valueOf(Name2.charAt(0));
            viewholder.tv_profile_name.setText(get_name);
            viewholder.tv_profile_name.setVisibility(View.VISIBLE);
        }

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatRoomActivity.class);
                // USER_ID, CHAT_ID and NAME are the extra keys ChatRoomActivity receives; renaming
                // one here breaks the receiving side.
                intent.putExtra("USER_ID", ar_list.get(position).user_id);
                intent.putExtra("CHAT_ID", ar_list.get(position).chat_id);
                intent.putExtra("NAME", ar_list.get(position).name);
                context.startActivity(intent);
            }
        });



    }

    @Override
    public int getItemCount() {
        return ar_list.size();
    }

    /**
     * Swaps in the caller's list by reference, then notifyDataSetChanged rebinds every visible row
     * because no finer change detail is given.
     */
    public void updateList(ArrayList<ChatUserListModel> data){
        this.ar_list = data;
        notifyDataSetChanged();
    }

    /**
     * Caches row views once per inflation; tv_profile_name is the text avatar shown when there is
     * no image.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        public TextView tv_name,tv_message,tv_time;
        ImageView iv_arrow;
        LinearLayout ll_main;
        CircleImageView iv_user_profile;
        RelativeLayout ll_user_profile;
        public TextView tv_profile_name;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_message = itemView.findViewById(R.id.tv_message);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            ll_main = itemView.findViewById(R.id.ll_main);
            iv_user_profile = itemView.findViewById(R.id.iv_user_profile);
            tv_time = itemView.findViewById(R.id.tv_time);
            ll_user_profile = itemView.findViewById(R.id.ll_user_profile);
            tv_profile_name = itemView.findViewById(R.id.tv_profile_name);
        }
    }
}
