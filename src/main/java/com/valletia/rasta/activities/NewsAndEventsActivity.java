/*
 * Fetches a list of news and events from the server and shows it in a list that a spinner filters.
 * onCreate binds the views and calls loadData, which posts the API key, location, district, mobile
 * number and user id. The reply arrives in onDone, which parses it into eventsInfo, attaches the
 * spinner listener and shows every item. The stored language decides which of the two spinners is
 * visible and listened to; both map positions 0, 1 and 2 to all, today and previous. Tapping a row
 * puts the item in the static Constants.NEWSANDEVENTSINFO and opens NewsAndEventsDetailActivity,
 * which reads it from there.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.NewsAndEventsAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.NewsAndEventsInfo;
import com.valletia.rasta.model.NewsEventsListInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsAndEventsActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    private ListView listView;
    NewsAndEventsAdapter adapter;
    /**
     * Stays null until a successful onDone parses the reply; the spinner listeners read it, so
     * they are attached only after it is set.
     */
    NewsEventsListInfo eventsInfo;
    Spinner spinnerEventsTime, spinnerEventsTimeUrdu;
    Button backButton, helpButton;
    private TextView txtMessage;

    /**
     * Without a connection no request is sent, and the dialog closes the activity when OK is
     * pressed, because nothing could be shown.
     */
    private void loadData() {
        if (Utile.isNetConnected(NewsAndEventsActivity.this)) {
            // Index 0 is sent as latitude and index 1 as longitude, so that order must match the
            // array Utile.getLocation returns.
            double[] location = Utile.getLocation(NewsAndEventsActivity.this);
            String path = "api/news_event_list/";
            String url = KeysHidden.readUrl() + path;
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + url);
            }
            Map<String, String> nameValuePairs = new HashMap<>();
            // Appending "" turns a null value into the text "null" rather than a null map entry,
            // so every key is always sent.
            nameValuePairs.put("apiKey", KeysHidden.readApiKey() + "");
            nameValuePairs.put("latitude", location[0] + "");
            nameValuePairs.put("longitude", location[1] + "");
            nameValuePairs.put("districtID", Utile.districtId + "");
            nameValuePairs.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            nameValuePairs.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            // This activity is passed as the listener and 0 as the request code; onDone here
            // handles any code the same way.
            ServerPostAsyncTask asyncTask = new ServerPostAsyncTask(NewsAndEventsActivity.this, this, 0, getString(R.string.loading_data), nameValuePairs);
            asyncTask.execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }


    /**
     * A fresh adapter is built on each call, so a spinner change swaps the whole list. A null or
     * empty list hides the list and shows txtMessage instead.
     */
    private void setAdapter(ArrayList<NewsAndEventsInfo> list) {

        if (list != null && list.size() > 0) {
            adapter = new NewsAndEventsAdapter(NewsAndEventsActivity.this, this, list);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            txtMessage.setVisibility(View.GONE);
        } else {
            // Clearing the adapter drops the rows of the previous filter, so they are not left
            // behind the hidden list.
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            txtMessage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The OK button only dismisses the dialog, so the user stays on this screen.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewsAndEventsActivity.this);
        alertDialog.setTitle(getString(R.string.app_name)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * When finish is true, OK also closes the activity. loadData and onDone pass true so the user
     * is not left on a screen with no data.
     */
    public void failuerDialog(String message, final boolean finish) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewsAndEventsActivity.this);
        alertDialog.setTitle(getString(R.string.app_name)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finish) {
                            finish();
                        }
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Builds the custom action bar with a back and a help button, both routed to onClick. It also
     * shows one of the two spinners according to the stored language.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The stored language is compared with the english string ignoring case; any other value
        // selects the second title and spinnerEventsTimeUrdu.
        if (AppSession.get(getApplicationContext(), getString(R.string.language) + "").equalsIgnoreCase(getString(R.string.english) + "")) {
            spinnerEventsTime.setVisibility(View.VISIBLE);
            spinnerEventsTimeUrdu.setVisibility(View.GONE);
            txtTitle.setText(getString(R.string.news_events) + "");
        } else {
            spinnerEventsTime.setVisibility(View.GONE);
            spinnerEventsTimeUrdu.setVisibility(View.VISIBLE);
            txtTitle.setText(getString(R.string.news_and_events_urdu) + "");
        }
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }


    /**
     * Only the spinner made visible by setupActionBar gets a listener, chosen by the same language
     * test. Both listeners share one position mapping.
     */
    void setupSpinnerListener() {
        if (AppSession.get(getApplicationContext(), getString(R.string.language) + "").equalsIgnoreCase(getString(R.string.english) + "")) {
            spinnerEventsTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<NewsAndEventsInfo> list = null;
                    // Position 0 gives all items, 1 gives today's and 2 gives previous ones. Any
                    // other position leaves list null, so setAdapter shows the message.
                    if (position == 0) {
                        list = eventsInfo.getAll();
                    } else if (position == 1) {
                        list = eventsInfo.getToday();
                    } else if (position == 2) {
                        list = eventsInfo.getPrevious();
                    }
                    setAdapter(list);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            spinnerEventsTimeUrdu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<NewsAndEventsInfo> list = null;
                    if (position == 0) {
                        list = eventsInfo.getAll();
                    } else if (position == 1) {
                        list = eventsInfo.getToday();
                    } else if (position == 2) {
                        list = eventsInfo.getPrevious();
                    }
                    setAdapter(list);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /**
     * The keyboard is closed first for either button. Help opens ScreenHelpActivity, passing the
     * title and text as extras whose keys are string resources.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.btnHelp) {
            Intent i = new Intent(this, ScreenHelpActivity.class);
            i.putExtra(getString(R.string.help_title), getString(R.string.news_events));
            i.putExtra(getString(R.string.help_text), getString(R.string.help_news_events));
            startActivity(i);
        }
    }

    /**
     * The list and the message both start hidden, so neither appears until onDone has decided
     * which one to show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_events);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        spinnerEventsTime = (Spinner) findViewById(R.id.spinnerEventsTime);
        spinnerEventsTimeUrdu = (Spinner) findViewById(R.id.spinnerEventsTimeUrdu);
        listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        txtMessage.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is handed over through this static field rather than the intent,
                // so it must be set before the detail screen starts.
                Constants.NEWSANDEVENTSINFO = (NewsAndEventsInfo) parent.getItemAtPosition(position);
                Intent intent = new Intent(NewsAndEventsActivity.this, NewsAndEventsDetailActivity.class);
                startActivity(intent);
            }
        });
        // loadData only starts the request. The spinners that onDone later depends on are already
        // bound above, and setupActionBar sets their visibility.
        loadData();
        setupActionBar();
        Utile.setTheme(NewsAndEventsActivity.this);
    }

    @Override
    public void onStarted() {

    }

    /**
     * The status is parsed first. The full event lists are parsed only when the status is present
     * and true.
     */
    @Override
    public void onDone(String response, int requestCode) {
        ServerResponse serverResponse = JsonParsing.getStatus(response);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }
        if (serverResponse != null && serverResponse.isStatus()) {
            try {
                eventsInfo = JsonParsing.parseNewsAndEventsInfos(response);

                // The listener is attached after eventsInfo is assigned, because its callbacks
                // dereference eventsInfo.
                setupSpinnerListener();
                setAdapter(eventsInfo.getAll());
            } catch (Exception ex) {
            }
        } else {
            String message = getString(R.string.net_fail_message);
            // The server's own message is used only when the status is false and the message is
            // non-empty. Otherwise, for example when the response cannot be parsed and
            // serverResponse is null, the generic net_fail_message is shown.
            if (serverResponse != null && !serverResponse.isStatus() && serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                message = serverResponse.getMessage();
            }
            failuerDialog(message, true);
        }
    }
}
