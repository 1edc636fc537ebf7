package com.zaltevel.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltevel.Adapter.NavChatAdapter;
import com.zaltevel.Bean.ChatUserListModel;
import com.zaltevel.R;
import com.zaltevel.Utils.ApiCall;
import com.zaltevel.Utils.AppConstants;
import com.zaltevel.Utils.FailurePopupCallBack;
import com.zaltevel.Utils.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's conversations; a row opens ChatRoomActivity. Reloaded on every return.
 */
public class ChatFragment extends Fragment {
    RecyclerView rv_chat;
    LinearLayout noitem;
    NavChatAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        TextView toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title_tv);
        toolbar_title.setText("Chats");
        noitem = (LinearLayout) view.findViewById(R.id.noitem);
        rv_chat = (RecyclerView) view.findViewById(R.id.rv_chat);
        rv_chat.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NavChatAdapter(getContext(), new ArrayList<ChatUserListModel>());
        rv_chat.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getChats();
    }

    private void getChats() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", Preference.getString(getContext(), "app_user"));
        ApiCall.volleyPostApi(getContext(), AppConstants.CHAT_LIST, params, new FailurePopupCallBack(getContext()) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        ArrayList<ChatUserListModel> chats = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<ChatUserListModel>>() {
                        }.getType());
                        adapter.updateList(chats);
                        noitem.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }
        });
    }
}
