/*
 * Shows one feedback or complaint chat thread and lets the user send to it or reload it from the
 * server. The first list comes from the intent and is shown without any request. The Refresh
 * button runs loadData and the Send button runs sendMessage. Each posts through
 * ServerPostAsyncTask with this activity as listener and a request code, GET_ID or SEND_ID, and
 * onDone branches on that code. itemId, itemName and chatAdapter are shared across these calls, so
 * readIntentExtras must run before anything that builds a request or sets the title.
 */
package com.valletia.rasta.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.ChatAdapter;
import com.valletia.rasta.adapters.ChatViewHolder;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.FeadbackComplainInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the message thread of one feedback or complaint item. The name_key extra picks the kind: it
 * is compared against R.string.feedback, and any other value is treated as a complaint.
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    private TextView txtMessage;
    private ListView listView;
    private EditText edtMessage;
    private Button btnSend, btnRefresh;
    /**
     * chats holds the latest list parsed from a GET_ID reply, and passedChats holds the list read
     * from the intent.
     */
    ArrayList<FeadbackComplainInfo> chats, passedChats;

    String itemId;
    String itemName;
    ChatAdapter chatAdapter;
    /**
     * Request codes handed to ServerPostAsyncTask; they come back as the id argument of onDone,
     * which uses them to tell a reload reply from a send reply.
     */
    public static final int GET_ID = 103;
    public static final int SEND_ID = 104;

    /**
     * Picks the list endpoint by comparing itemName with the feedback string. It sends itemId
     * under both feedbackid and complainid, so either endpoint finds the id it reads. Location is
     * sent as loc[0] for latitude and loc[1] for longitude, and the URL always gets a trailing
     * slash.
     */
    private void loadData() {
        if (Utile.isNetConnected(ChatActivity.this)) {
            double[] loc = Utile.getLocation(ChatActivity.this);
            String url;
            if (itemName.equalsIgnoreCase(getString(R.string.feedback)))
                url = KeysHidden.readUrl() + "" + "Api/feedbackChatList";
            else
                url = KeysHidden.readUrl() + "" + "Api/complainChatList";
            url = url + "/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + url);
            }
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", KeysHidden.readApiKey() + "");
            map.put("latitude", loc[0] + "");
            map.put("longitude", loc[1] + "");
            map.put("feedbackid", itemId + "");
            map.put("complainid", itemId + "");
            map.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            map.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            // The reply arrives in onDone with id GET_ID.
            new ServerPostAsyncTask(ChatActivity.this, this, GET_ID, getString(R.string.loading_data), map).execute(url);
        } else {
            Utile.failuerDialog(ChatActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Builds the same request as loadData against the chat-post endpoints and adds the already
     * trimmed text as description. On success, onDone appends the message locally instead of
     * reloading the thread.
     */
    private void sendMessage(String description) {
        if (Utile.isNetConnected(ChatActivity.this)) {
            double[] loc = Utile.getLocation(ChatActivity.this);
            String url;
            if (itemName.equalsIgnoreCase(getString(R.string.feedback)))
                url = KeysHidden.readUrl() + "" + "Api/feedbackchat";
            else
                url = KeysHidden.readUrl() + "" + "Api/complainchat";

            url = url + "/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + url);
            }
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", KeysHidden.readApiKey() + "");
            map.put("latitude", loc[0] + "");
            map.put("longitude", loc[1] + "");
            map.put("feedbackid", itemId + "");
            map.put("complainid", itemId + "");
            map.put("description", description + "");
            map.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            map.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            // The reply arrives in onDone with id SEND_ID.
            new ServerPostAsyncTask(ChatActivity.this, this, SEND_ID, getString(R.string.sending), map).execute(url);
        } else {
            Utile.failuerDialog(ChatActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * A null or empty list clears the adapter and shows txtMessage in place of the list. A
     * non-empty list gets a new ChatAdapter each time, which replaces chatAdapter, the adapter
     * that appendSentMessage later adds to.
     */
    private void setAdapter(ArrayList<FeadbackComplainInfo> list) {
        if (list != null && list.size() > 0) {
            chatAdapter = new ChatAdapter(this, list);
            listView.setAdapter(chatAdapter);
            listView.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);
        } else {
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        txtMessage = findViewById(R.id.txtMessage);
        edtMessage = findViewById(R.id.edtMessage);
        btnSend = findViewById(R.id.btnSend);
        btnRefresh = findViewById(R.id.btnRefresh);
        listView = findViewById(R.id.listView);
        // copy message text when a list item is clicked
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the ChatViewHolder stored as the row's tag. Any exception here, such
                    // as a missing tag, is swallowed, so no toast appears.
                    ChatViewHolder holder = (ChatViewHolder) view.getTag();
                    FeadbackComplainInfo info = holder.info;
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Source Text", info.getDescription());
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(ChatActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });
        // Both views start hidden; the setAdapter call at the end of onCreate decides which one
        // becomes visible.
        listView.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);
        // Must come before setupActionBar and setAdapter, because they read itemName and
        // passedChats.
        readIntentExtras();
        setupActionBar();
        Utile.setButtonTheme(this, btnSend);
        Utile.setButtonTheme(this, btnRefresh);
        setAdapter(passedChats);
    }

    Button backButton;

    /**
     * The second setDisplayOptions call replaces the first, so only DISPLAY_SHOW_CUSTOM stays set.
     * The Send and Refresh listeners are also attached here, so those buttons do nothing until
     * this method has run.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(com.valletia.rasta.R.layout.action_bar);
        TextView txt = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText(itemName);
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        Utile.setTheme(this);

    }

    @SuppressWarnings("static-access")
    void readIntentExtras() {
        final Intent intent = getIntent();
        // The intent must carry extras with "id" and the name_key, because itemName is compared on every
        // request. A missing "list" leaves passedChats null, which shows txtMessage.
        passedChats = (ArrayList<FeadbackComplainInfo>) intent.getSerializableExtra("list");
        this.itemId = intent.getExtras().getString("id");
        this.itemName = intent.getExtras().getString(getString(R.string.name_key));
    }

    @SuppressWarnings("static-access")
    @Override
    public void onClick(View v) {
        // The keyboard is closed on every click, before the button is identified.
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.btnSend) {
            try {
                // Appending "" turns the Editable into a String. After trimming, input made only
                // of spaces becomes "" and no request is sent.
                String s = edtMessage.getText() + "";
                s = s.trim();
                if (!s.equalsIgnoreCase("")) {
                    sendMessage(s);
                }
            } catch (Exception e) {

            }
        }
        if (v.getId() == R.id.btnRefresh) {
            loadData();
        }
    }

    @Override
    public void onStarted() {
    }

    /**
     * A null response means the result could not be read as a status. Both a null response and a
     * false status go to the failure branch.
     */
    @SuppressWarnings("static-access")
    @Override
    public void onDone(String result, int id) {
        ServerResponse response = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }
        if (response != null && response.isStatus()) {
            try {
                // An empty result keeps the current list and shows a toast.
                if (id == GET_ID) {
                    // The JSON key used for the list follows the same feedback-or-complaint choice
                    // as the URL.
                    chats = JsonParsing.feedbackChatList(result, itemName.equalsIgnoreCase(getString(R.string.feedback)) ? "feedbackchat" : "complainchat");
                    if (chats != null && chats.size() > 0) {
                        setAdapter(chats);
                    } else {
                        Toast.makeText(ChatActivity.this, "No chat found.", Toast.LENGTH_SHORT).show();
                    }
                } else if (id == SEND_ID) {
                    appendSentMessage();
                }
            } catch (Exception e) {
            }

        } else {
            String message = getString(R.string.net_fail_message);
            // The server's message replaces the generic network text only when status is false and
            // the message is non-empty. For example, status false with message "Invalid id" shows
            // "Invalid id", while a null response shows net_fail_message.
            if (response != null && !response.isStatus() && response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                message = response.getMessage();
            }
            Utile.failuerDialog(this, message, true);
        }
    }

    /**
     * Adds a local entry with type "0" whose description is read again from edtMessage, so it is
     * the untrimmed text rather than the trimmed value that was sent. The input is cleared only
     * after the entry is added.
     */
    void appendSentMessage() {
        FeadbackComplainInfo message = new FeadbackComplainInfo();
        message.setType("0");
        message.setDescription(edtMessage.getText() + "");
        chatAdapter.add(message);
        edtMessage.setText("");
    }
}
