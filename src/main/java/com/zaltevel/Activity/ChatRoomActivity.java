package com.zaltevel.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltevel.Adapter.ChatAdapter;
import com.zaltevel.Bean.Chat;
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
 * One conversation: the extras name it (CHAT_ID), its other user (USER_ID) and the title (NAME).
 * It shows the messages and sends the typed one.
 */
public class ChatRoomActivity extends AppCompatActivity {
    String chat_id, user_id;
    TextView tv_chat_name;
    RecyclerView rv_messages;
    EditText et_message;
    Button btn_send;
    ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        Bundle extras = getIntent().getExtras();
        chat_id = extras.getString("CHAT_ID");
        user_id = extras.getString("USER_ID", "");
        tv_chat_name = (TextView) findViewById(R.id.tv_chat_name);
        rv_messages = (RecyclerView) findViewById(R.id.rv_messages);
        et_message = (EditText) findViewById(R.id.et_message);
        btn_send = (Button) findViewById(R.id.btn_send);
        tv_chat_name.setText(extras.getString("NAME", ""));
        rv_messages.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(this, new ArrayList<Chat>());
        rv_messages.setAdapter(adapter);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!et_message.getText().toString().trim().equalsIgnoreCase("")) {
                    sendMessage(et_message.getText().toString().trim());
                }
            }
        });
        getMessages();
    }

    private void getMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("chat_id", chat_id);
        ApiCall.volleyPostApi(this, AppConstants.CHAT_MESSAGES, params, new FailurePopupCallBack(this) {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        ArrayList<Chat> chats = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<ArrayList<Chat>>() {
                        }.getType());
                        adapter.updateList(chats);
                        rv_messages.scrollToPosition(chats.size() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }
        });
    }

    private void sendMessage(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_id", chat_id);
        params.put("from", Preference.getString(this, "app_user"));
        params.put("to", user_id);
        params.put("message", message);
        ApiCall.volleyPostApi(this, AppConstants.SEND_MESSAGE, params, new FailurePopupCallBack(this) {
            @Override
            public void onResponse(String response) {
                try {
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("1")) {
                        et_message.setText("");
                        getMessages();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(String.valueOf(e));
                }
            }
        });
    }
}
