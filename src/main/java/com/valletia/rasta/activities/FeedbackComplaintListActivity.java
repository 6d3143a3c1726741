/*
 * Shows a list of feedback or complaint entries passed in through the intent, and when one is
 * tapped fetches its chat thread and opens ChatActivity with it. readIntent must run first because
 * listType, read from the intent, picks the title, the endpoint and the JSON key used to parse the
 * chat. A tap stores the entry's id in selectedId, which loadData sends and onDone forwards to
 * ChatActivity. An empty list shows a message view instead of the list.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.FeadbackComplainInfoViewHolder;
import com.valletia.rasta.adapters.FeedbackComplaintAdapter;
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

public class FeedbackComplaintListActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    private ListView listView;
    private TextView txtMessage;
    Button backButton;
    FeedbackComplaintAdapter adapter;
    ArrayList<FeadbackComplainInfo> complaintList;
    ArrayList<FeadbackComplainInfo> chatList;
    /**
     * listType is compared with the feedback string, and any other value is treated as complaint;
     * selectedId is set on each tap and read back in onDone.
     */
    String listType,selectedId;
    /**
     * Request number for the chat fetch; onDone does not check it.
     */
    public static final int GET_ID = 103;
    private void loadData()
    {
        if (Utile.isNetConnected(this))
        {
            double[] location = Utile.getLocation(this);


            // For example, a listType equal to the feedback string gives readUrl() +
            // "Api/feedbackChatList/", and any other value gives the complain endpoint.
            String url = ""+KeysHidden.readUrl()+""+((listType.equalsIgnoreCase(getString(R.string.feedback)))? "Api/feedbackChatList" : "Api/complainChatList") + "/";


            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + url);
            }


            Map map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            // The same id goes under both keys, so one map serves either endpoint.
            map.put("feedbackid", "" + selectedId);
            map.put("complainid", "" + selectedId);

            map.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            map.put(getString(R.string.user_id_key),"" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));

            ServerPostAsyncTask task = new ServerPostAsyncTask(FeedbackComplaintListActivity.this, FeedbackComplaintListActivity.this, GET_ID, "" + getString(R.string.loading_data), map);
            task.execute(url);
        }
        else
        {

            // Without network no request is made and only the failure dialog shows.
            Utile.failuerDialog(FeedbackComplaintListActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * A null or empty list clears the adapter and shows the message view; otherwise a new adapter
     * built with listType replaces the old one.
     */
    private void setAdapter(ArrayList<FeadbackComplainInfo> list)
    {
        if (list!=null && list.size()>0)
        { adapter=new FeedbackComplaintAdapter(this,list , listType);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);

        }else
        {						listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        }
    }
    void setupActionBar() {
        //action bar custom view Start
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView textTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        textTitle.setText(listType);

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        //action bar custom view End
    }
    @SuppressWarnings("unchecked")
    void  readIntent()
    {
        Intent intent=getIntent();
         // Requires intent extras. "list" must be an ArrayList of FeadbackComplainInfo, and the name_key
         // sets listType. listType drives the title, the endpoint and the chat key.
         complaintList=(ArrayList<FeadbackComplainInfo>)intent.getSerializableExtra("list");
         listType=intent.getExtras().getString(getString(R.string.name_key));
    }
    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, this);
        if (view.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_complaint_list);
        txtMessage=(TextView)findViewById(R.id.txtMessage);
        listView=(ListView)findViewById(R.id.listView);
        // Both views start hidden, and setAdapter then makes one of them visible.
        listView.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);

        readIntent();

        setupActionBar();
        setAdapter(complaintList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The row's tag must be a FeadbackComplainInfoViewHolder set by the adapter; its
               // info field gives the tapped entry.
               FeadbackComplainInfo info= ((FeadbackComplainInfoViewHolder)view.getTag()).info;
                Log.e("gfdgdfgdfgdfg", "subject = "+info.getSubject()+"                  desc= "+info.getDescription() + " id = "+info.getId());
                selectedId=info.getId();
                // Each tap starts a new request, and its result opens the chat in onDone.
                loadData();


            }
        });
         Utile.setTheme(this);


    }

    @Override
    public void onDone(String response, int requestNumber) {
        ServerResponse serverResponse= JsonParsing.getStatus(response);
        if(Utile.isDebuggable()){Log.e(getClass().getName(), "onDone response ="+response);}
        if (serverResponse!=null && serverResponse.isStatus()) {
                	try{
                    // The JSON key matches the endpoint chosen in loadData: feedbackchat for
                    // feedback, complainchat otherwise. Any exception here is swallowed and leaves
                    // the screen unchanged.
                    chatList =JsonParsing.feedbackChatList(response, (listType.equalsIgnoreCase(getString(R.string.feedback))? "feedbackchat" : "complainchat"));
                    if(chatList!=null && chatList.size()>0){
                    Intent intent = new Intent(FeedbackComplaintListActivity.this, ChatActivity.class);
                    intent.putExtra("list", chatList);
                    // The id and listType travel with the messages so ChatActivity receives the
                    // thread's id and type.
                    intent.putExtra("id", selectedId);
                    intent.putExtra(getString(R.string.name_key), listType);

                    startActivity(intent);
                    }
                    else
                    {
                    	String message="";
                    	if(listType.equalsIgnoreCase(getString(R.string.feedback))){ message="No chat found.";}
                    	else
                    	{message="No chat found.";}
                    	  Toast.makeText(this, ""+message, Toast.LENGTH_SHORT).show();
                    }
                	}catch (Exception e) {
					}


        }  else {
            String message = getString(R.string.net_fail_message);
            // The server's message replaces the generic one only when the status is false and the
            // message is non-empty.
            if (serverResponse != null && !serverResponse.isStatus() && serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                message = serverResponse.getMessage();
            }
           Utile.failuerDialog(this, message, true);
        }
    }

    @Override
    public void onStarted() {

    }
}
