/*
 * Lets the user review and save which sectors, titled "Travel Advisory Areas", they want. onCreate
 * wires the radio group and save button, then loadSectors posts with GET_SECTORS_CODE. onDone
 * parses the reply into savedPlaces and keeps an independent copy in currentPlaces, which the list
 * shows and the radio buttons edit. Save calls updateSectors, which sends the ids of the selected
 * entries in currentPlaces with GET_SECTORS_UPDATE_CODE. On success a toast is shown and the
 * activity finishes, and any failure shows a dialog that also finishes it.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.NotificationPlaceInfoListAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationPlaceInfoActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * The sectors as the server returned them. The radio buttons never change it because they work
     * on copies, so choosing the saved option can always restore it.
     */
    ArrayList<PlaceInfo> savedPlaces;
    /**
     * The working list given to the adapter and read by getSelectedSectorIds when saving.
     */
    ArrayList<PlaceInfo> currentPlaces;
    ListView listView;
    NotificationPlaceInfoListAdapter placeAdapter;
    Button backButton, saveButton;
    RadioGroup radioGroup;
    RadioButton savedRadioButton;
    /**
     * Request codes that let onDone tell a loaded sector list from a confirmed update.
     */
    public static final int GET_SECTORS_CODE = 1000;
    public static final int GET_SECTORS_UPDATE_CODE = 1001;

    private void loadSectors() {
        if (Utile.isNetConnected(NotificationPlaceInfoActivity.this)) {
            double[] location = Utile.getLocation(NotificationPlaceInfoActivity.this);
            String path = "api/getSectors/";
            String url = KeysHidden.readUrl() + path;
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "nearest bank url =" + url);
            }
            Map<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("apiKey", KeysHidden.readApiKey() + "");
            nameValuePairs.put("latitude", location[0] + "");
            nameValuePairs.put("longitude", location[1] + "");
            nameValuePairs.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            nameValuePairs.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            ServerPostAsyncTask asyncTask = new ServerPostAsyncTask(NotificationPlaceInfoActivity.this, this, GET_SECTORS_CODE, getString(R.string.loading), nameValuePairs);
            asyncTask.execute(url);
        } else {
            Utile.failuerDialog(NotificationPlaceInfoActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * A null or empty list leaves any previous adapter in place. A new adapter is built on each
     * call so changed flags are redrawn, and isCustom tells it whether the saved option is
     * checked.
     */
    private void setAdapter() {
        if (currentPlaces != null && currentPlaces.size() > 0) {
            boolean isCustom = savedRadioButton.isChecked();
            Log.e(getClass().getName(), "isCustom = " + isCustom);
            placeAdapter = new NotificationPlaceInfoListAdapter(NotificationPlaceInfoActivity.this, currentPlaces, isCustom);
            listView.setAdapter(placeAdapter);
        }
    }

    private void updateSectors() {
        if (Utile.isNetConnected(NotificationPlaceInfoActivity.this)) {
            double[] location = Utile.getLocation(NotificationPlaceInfoActivity.this);
            String path = "api/updateUserSector/";
            String url = KeysHidden.readUrl() + path;
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "nearest bank url =" + url);
            }
            // raw map: the sector id list is passed as the list object itself
            Map nameValuePairs = new HashMap<>();
            nameValuePairs.put("apiKey", KeysHidden.readApiKey() + "");
            nameValuePairs.put("latitude", location[0] + "");
            nameValuePairs.put("longitude", location[1] + "");
            // Ids are collected at send time, so they reflect the latest radio choice. An empty
            // selection still sends an empty list.
            ArrayList<Integer> selectedIds = getSelectedSectorIds();
            nameValuePairs.put("sectorID", selectedIds);
            nameValuePairs.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            nameValuePairs.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            ServerPostAsyncTask asyncTask = new ServerPostAsyncTask(NotificationPlaceInfoActivity.this, this, GET_SECTORS_UPDATE_CODE, getString(R.string.updating), nameValuePairs);
            asyncTask.execute(url);
        } else {
            Utile.failuerDialog(NotificationPlaceInfoActivity.this, getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Builds new PlaceInfo objects from id, name and selected flag, so changing the copy leaves
     * the source list as it was. For example, saved A=true and B=false copy to separate A=true and
     * B=false objects.
     */
    ArrayList<PlaceInfo> copyPlaces(ArrayList<PlaceInfo> list) {
        ArrayList<PlaceInfo> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            data.add(new PlaceInfo(list.get(i).getId(), list.get(i).getName(), list.get(i).isSelected()));
        }
        return data;
    }

    /**
     * Collects the ids of selected entries as integers. An id that does not parse is skipped, so
     * selected ids "3", "x" and "7" give [3, 7]. A null currentPlaces gives an empty list.
     */
    ArrayList<Integer> getSelectedSectorIds() {
        ArrayList<Integer> selectedSectorIds = new ArrayList<>();
        if (currentPlaces != null) {
            for (int i = 0; i < currentPlaces.size(); i++) {
                try {
                    if (currentPlaces.get(i).isSelected()) {
                        selectedSectorIds.add(Integer.parseInt(currentPlaces.get(i).getId()));
                    }
                } catch (Exception ex) {
                }
            }
        }
        return selectedSectorIds;
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txtTitle.setText("Travel Advisory Areas");
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

    }

    /**
     * Type 1 selects every entry and type 0 clears every entry; any other value changes nothing.
     * It edits currentPlaces in place, and savedPlaces stays as it was.
     */
    void setAllSelected(int type) {
        for (int i = 0; i < currentPlaces.size(); i++) {
            if (type == 1) {
                currentPlaces.get(i).setSelected(true);
            } else if (type == 0) {
                currentPlaces.get(i).setSelected(false);
            }
        }
    }

    /**
     * Writes each entry's flag and name to the log, followed by a separator line, for tracing
     * radio changes and saves.
     */
    void logPlaces(ArrayList<PlaceInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            Log.e(getClass().getName(), "isSelected = " + list.get(i).isSelected() + "name = " + list.get(i).getName());
        }
        Log.e(getClass().getName(), "================================================================================================");
    }

    /**
     * Back only closes the screen. Save logs the working list and then sends it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSave) {
            logPlaces(currentPlaces);
            updateSectors();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_place_info);
        listView = (ListView) findViewById(R.id.listView);
        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        savedRadioButton = (RadioButton) findViewById(R.id.radioSaved);
        // An unknown checked id returns early, so the list is neither logged nor rebound. The
        // other three cases rebuild the adapter.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioSaved) {
                    // A fresh copy of savedPlaces replaces any earlier all or none edits, undoing
                    // them.
                    currentPlaces = copyPlaces(savedPlaces);
                } else if (checkedId == R.id.radioAll) {
                    setAllSelected(1);
                } else if (checkedId == R.id.radioNone) {
                    setAllSelected(0);
                } else {
                    return;
                }
                logPlaces(savedPlaces);
                logPlaces(currentPlaces);
                setAdapter();
            }
        });
        setupActionBar();
        Utile.setTheme(NotificationPlaceInfoActivity.this);
        // The sector request is started last, after the radio group and the action bar are ready.
        loadSectors();
    }

    @Override
    public void onStarted() {

    }

    /**
     * The status is checked first. Then the request code chooses between loading the list and
     * confirming a save.
     */
    @Override
    public void onDone(String response, int requestCode) {
        ServerResponse serverResponse = JsonParsing.getStatus(response);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }
        if (serverResponse != null && serverResponse.isStatus()) {
            if (GET_SECTORS_CODE == requestCode) {
                savedPlaces = JsonParsing.parseSectors(response);
                // The copy keeps savedPlaces untouched by later radio changes.
                currentPlaces = copyPlaces(savedPlaces);
                setAdapter();
            } else if (GET_SECTORS_UPDATE_CODE == requestCode) {
                Toast.makeText(NotificationPlaceInfoActivity.this, "Successfully Saved.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // Defaults to net_or_app_fail_message. A non-empty message from a false server status
            // replaces it, and the dialog finishes the activity when dismissed.
            String message = getString(R.string.net_or_app_fail_message);
            if (serverResponse != null && !serverResponse.isStatus() && serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                message = serverResponse.getMessage();
            }
            Utile.failuerDialog(NotificationPlaceInfoActivity.this, message, true);
        }
    }
}
