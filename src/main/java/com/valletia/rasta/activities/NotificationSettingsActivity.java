/*
 * Fetches districts and their places from the server, shows them in an expandable list where the
 * user selects places, and posts the selected place ids back. onCreate wires the views and calls
 * loadSectors. ServerPostAsyncTask reports back through onDone with the request code. The fetch
 * result fills parentItems and childItems and makes a deep copy in childItemsUpdated. The list
 * shows the copy, and the radio group and the save button act on it, while childItems keeps the
 * state the server sent. A successful save shows a toast and closes the screen.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.NotificationSettingAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    Button saveButton;
    Button backButton;
    ExpandableListView expandableListView;
    //List of parents
    private ArrayList<DistrictInfo> parentItems = new ArrayList<DistrictInfo>();

    //List of parent list of children
    private ArrayList<ArrayList<PlaceInfo>> childItems = new ArrayList<ArrayList<PlaceInfo>>();

    /**
     * Working copy that the list shows and that is sent on save; index i of parentItems,
     * childItems and childItemsUpdated always refers to the same district.
     */
    private ArrayList<ArrayList<PlaceInfo>> childItemsUpdated = new ArrayList<ArrayList<PlaceInfo>>();

    RadioGroup radioGroup;
    /**
     * Request codes handed to ServerPostAsyncTask and returned in onDone, so onDone can tell which
     * request finished.
     */
    public static final int GET_SECTORS_CODE = 1000;
    public static final int GET_SECTORS_UPDATE_CODE = 1001;

    /**
     * Nothing is done when a request starts; the task is given a loading text instead.
     */
    @Override
    public void onStarted() {

    }

    /**
     * Builds the POST parameters from the device location and session values and starts the fetch;
     * the answer arrives in onDone with GET_SECTORS_CODE. Without a connection only a failure
     * dialog is shown and the list stays empty.
     */
    private void loadSectors() {
        if (Utile.isNetConnected(this)) {

            double[] loc = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/getSectorsList/";
            if(Utile.isDebuggable()){
                Log.e(getClass().getName(), "nearest bank url ="+url);
            }
            Map params = new HashMap<>();

            // Prefixing "" turns each value into a String; a null session value becomes the text
            // "null".
            params.put("apiKey",""+ KeysHidden.readApiKey());
            params.put("latitude", ""+loc[0]);
            params.put("longitude", ""+loc[1]);
            params.put("mobileNumber",""+AppSession.get(getApplicationContext(), ""+getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key),""+AppSession.get(getApplicationContext(), ""+getString(R.string.user_id_key)));

            new ServerPostAsyncTask(this, this, GET_SECTORS_CODE, getString(R.string.loading), params).execute(url);

        } else {
            Utile.failuerDialog(NotificationSettingsActivity.this, getString(R.string.net_fail_message), true);
        }

    }

    /**
     * Same parameters as loadSectors plus the selected ids; the request uses
     * GET_SECTORS_UPDATE_CODE so that onDone shows the saved toast and finishes.
     */
    private void updateSectors() {
        if (Utile.isNetConnected(this)) {

            double[] loc = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/updateUserSector/";
            if(Utile.isDebuggable()){
                Log.e(getClass().getName(), "nearest bank url ="+url);
            }
            Map params = new HashMap<>();

            params.put("apiKey",""+ KeysHidden.readApiKey());
            params.put("latitude", ""+loc[0]);
            params.put("longitude", ""+loc[1]);
            // The ids are read from childItemsUpdated at the moment of the click, so they reflect
            // the last radio choice or list change.
            params.put("sectorID", getSelectedSectorIds());
            params.put("mobileNumber",""+AppSession.get(getApplicationContext(), ""+getString(R.string.contact_number_key)));
            params.put(getString(R.string.user_id_key),""+AppSession.get(getApplicationContext(), ""+getString(R.string.user_id_key)));

            new ServerPostAsyncTask(this, this, GET_SECTORS_UPDATE_CODE, getString(R.string.updating), params).execute(url);

        } else {
            Utile.failuerDialog(NotificationSettingsActivity.this, getString(R.string.net_fail_message), true);
        }

    }

    /**
     * Makes a new PlaceInfo for each entry with the same id, name and selected flag, so selecting
     * in the copy leaves the source objects unchanged. An empty list gives an empty list.
     */
    ArrayList<PlaceInfo> copyPlaces(ArrayList<PlaceInfo> previousPlaceInfo) {
        ArrayList<PlaceInfo> list = new ArrayList<PlaceInfo>();
        for (int i = 0; i < previousPlaceInfo.size(); i++) {

                list.add(new PlaceInfo(previousPlaceInfo.get(i).getId(), previousPlaceInfo.get(i).getName(), previousPlaceInfo.get(i).isSelected()));
            }

        return list;
    }

    /**
     * Copies group by group in the same order, so group indices still line up with parentItems.
     */
    ArrayList<ArrayList<PlaceInfo>> copyPlaceGroups(ArrayList<ArrayList<PlaceInfo>> previousPlaceInfoList) {
        ArrayList<ArrayList<PlaceInfo>> list = new ArrayList<ArrayList<PlaceInfo>>();

        for (int i = 0; i < previousPlaceInfoList.size(); i++) {


             list.add(copyPlaces(previousPlaceInfoList.get(i)));
        }

        return list;
    }

    /**
     * Walks every place of every group in the working copy and collects the ids of selected places
     * as integers. An id that does not parse is skipped by the inner catch. For example, groups
     * [[id "5" selected, id "7" not], [id "9" selected]] give [5, 9].
     */
    ArrayList<Integer> getSelectedSectorIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if(childItemsUpdated!=null){

            for (int i = 0; i < childItemsUpdated.size(); i++) {
                try{
                    ArrayList<PlaceInfo> places = childItemsUpdated.get(i);
                    for (int j = 0; j < places.size(); j++) {
                        try{


                            if(places.get(j).isSelected()){
                                list.add(Integer.parseInt(places.get(j).getId()));
                                Log.e(getClass().getName(), "list.get(j).getId() = " + places.get(j).getId());
                            }

                        } catch (Exception e){}
                    }
                } catch (Exception e){}
            }


        }



        return list;
    }

    /**
     * Replaces the default bar with the custom action_bar layout, sets its title and routes its
     * back button to onClick.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView headTextView = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        headTextView.setText("" + getString(R.string.traffic_advisory));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    /**
     * 1 selects every place and 0 clears every place; any other value changes nothing. Only the
     * working copy is touched, so the "saved" option can still restore childItems.
     */
    void setAllSelection(int allsel) {
        try {
            for (int i = 0; i < childItemsUpdated.size(); i++) {
                  ArrayList<PlaceInfo> list = childItemsUpdated.get(i);
                  try {
                      for (int j = 0; j < list.size(); j++) {
                      try{
                          if (allsel == 1) {
                              list.get(j).setSelected(true);
                          } else if (allsel == 0) {
                              list.get(j).setSelected(false);
                          }
                      } catch (Exception e){}
                      }
                  } catch (Exception e){}
            }
        } catch (Exception e){}
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen without sending anything; save logs the working copy and posts
        // it.
        if (view.getId() == R.id.btnBack) {

            finish();
        } else if (view.getId() == R.id.btnSave) {
            logPlaceGroups(childItemsUpdated);
            updateSectors();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_sector_list);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableList);

        saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // "Saved" throws away the user's changes by rebuilding the working copy from the
                // server's lists.
                if (checkedId == R.id.radioSaved) {

                    childItemsUpdated = copyPlaceGroups(childItems);

                } else {

                    if (checkedId == R.id.radioAll) {
                        setAllSelection(1);
                    } else if (checkedId == R.id.radioNone) {
                        setAllSelection(0);
                    } else {

                        // An unknown id leaves the list as it is and skips the rebuild below.
                        return;
                    }
                }
                logPlaceGroups(childItems);
                logPlaceGroups(childItemsUpdated);
                // A new adapter is needed because the "saved" branch assigns a new list object,
                // which an adapter built earlier would not hold.
                setAdapter();
            }
        });
        setupActionBar();
        Utile.setTheme(this);

        Utile.setButtonTheme(this, saveButton);
        // Loading starts last, so the views and listeners exist before onDone can use them.
        loadSectors();
    }

    @Override
    public void onDone(String result, int code) {
        // The status is parsed first; only a successful status leads to handling by request code,
        // and everything else ends in the failure dialog.
        ServerResponse sr = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }
        if (sr != null && sr.isStatus()) {
            if (GET_SECTORS_CODE == code) {
                ArrayList<DistrictInfo> list = JsonParsing.parseDistrictInfoList(result);
                try
                {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            DistrictInfo districtInfo = list.get(i);
                            // Districts with no places are left out of all three lists, keeping
                            // them in step. A district whose list access throws is skipped by the
                            // catch.
                            if(districtInfo.getList().size()>0) {
                                parentItems.add(districtInfo);
                                // childItems keeps the server's own list objects, while
                                // childItemsUpdated gets copies.
                                childItems.add(districtInfo.getList());

                                childItemsUpdated.add(copyPlaces(districtInfo.getList()));
                            }
                        } catch (Exception e){}

                    }
                } catch (Exception e) {

                }

                setAdapter();
            } else if (GET_SECTORS_UPDATE_CODE == code) {
                Toast.makeText(NotificationSettingsActivity.this, "Successfully Saved.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // The server's message is used only when the status is false and the message is
            // non-empty. An unparseable response (sr null) or an empty message falls back to the
            // generic text.
            String msg = "";

            if (sr != null && !sr.isStatus()) {
                if(sr.getMessage()!=null && !sr.getMessage().equalsIgnoreCase("")){
                    msg = sr.getMessage();
                }else{
                    msg =getString(R.string.net_or_app_fail_message);
                }
            } else {
                msg =getString(R.string.net_or_app_fail_message);
            }
            Utile.failuerDialog(NotificationSettingsActivity.this, msg, true);
        }
    }

    /**
     * Debug output: logs each place's selected flag and name between start and end markers.
     */
    void logPlaces(ArrayList<PlaceInfo> places )
    {
        Log.e(getClass().getName(), "============================================Internal start====================================================");
        try{
            for (int j = 0; j < places.size(); j++) {


                Log.e(getClass().getName(), "isSelected = " + places.get(j).isSelected()+ "name = " + places.get(j).getName());

            }
        } catch (Exception e){}
        Log.e(getClass().getName(), "============================================Internal end====================================================");

    }

    /**
     * The parameter shadows the field, so the list passed in is logged, whether childItems or the
     * working copy.
     */
    void logPlaceGroups(ArrayList<ArrayList<PlaceInfo>> childItemsUpdated)
    {
        Log.e(getClass().getName(), "===============================================External start=================================================");
        try{
            for (int i = 0; i < childItemsUpdated.size(); i++) {


                try{
                    ArrayList<PlaceInfo> places = childItemsUpdated.get(i);
                    logPlaces(places);
                } catch (Exception e){}

            }
        } catch (Exception e){}
        Log.e(getClass().getName(), "===============================================External end=================================================");

    }
    /**
     * Builds a fresh adapter over parentItems and the working copy, so the list shows the
     * selection held in childItemsUpdated.
     */
    void setAdapter() {
        expandableListView.setDividerHeight(2);
        expandableListView.setGroupIndicator(null);
        expandableListView.setClickable(true);

        NotificationSettingAdapter mNewAdapter = new NotificationSettingAdapter(parentItems, childItemsUpdated, false);
        mNewAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);
        expandableListView.setAdapter(mNewAdapter);


        try {
            // Utile.districtId picks which group opens first: "19" opens group 2, "2" opens group
            // 1, and any other value opens group 0. A null districtId or any exception from
            // expandGroup is swallowed, and the list is still shown.
            if (Utile.districtId.equals("19")) {

                expandableListView.expandGroup(2);
            }else if (Utile.districtId.equals("2")) {

                expandableListView.expandGroup(1);
            }else {

                expandableListView.expandGroup(0);
            }
        }
        catch (Exception ex) {

        }

        expandableListView.setVisibility(View.VISIBLE);

        // Restore the theme's default group indicator
        int groupIndicatorId;
        // Reads the theme's expandableListViewStyle, then the groupIndicator drawable from that
        // style. Index 0 is used because only one attribute is requested. This undoes the null
        // indicator set at the start of the method.
        int[] attrs = new int[] {android.R.attr.expandableListViewStyle};
        TypedArray ta = this.getTheme().obtainStyledAttributes(attrs);
        TypedArray indicatorArray = this.getTheme().obtainStyledAttributes(ta.getResourceId(0, 0), new int[] {android.R.attr.groupIndicator});
        groupIndicatorId = 0;
        Drawable groupIndicator = indicatorArray.getDrawable(groupIndicatorId);
        expandableListView.setGroupIndicator(groupIndicator);
        // Both TypedArrays are recycled once the drawable has been read.
        ta.recycle();
        indicatorArray.recycle();

    }
}
