/*
 * Fetches a user's paid and unpaid challans for the CNIC passed in and shows them in two list
 * views switched by tab buttons. onCreate binds the views, reads the heading and cnic extras,
 * wires the action bar and tabs, then posts the request. onDone checks the reply status, stores
 * the parsed map in challanMap and fills the unpaid list. Tab clicks swap which list is visible,
 * recolour the tabs and fill the chosen list from challanMap, so they show a "not found" toast
 * until a good reply has arrived.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.ChallanListAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ChallanInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyChallansActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    Button backButton;
    Button helpButton;

    ListView unpaidListView;
    ListView paidListView;
    Button unpaidTab;
    Button paidTab;

    /**
     * Holds the lists under the keys "paidChallan" and "UnpaidChallan", which differ in case. It
     * stays null until onDone parses a successful reply.
     */
    Map<String, ArrayList<ChallanInfo>> challanMap;
    /**
     * One adapter field is reused for both lists and points to whichever list was filled last;
     * each ListView keeps the adapter it was given.
     */
    ChallanListAdapter adapter;
    String heading, cnic;
    /**
     * Request id passed to the async task and matched in onDone before the reply is parsed as a
     * challan list.
     */
    public final static int TOTAL_PAID_UNPAID_CHALLAN_DETAIL_CODE = 100;

    /**
     * A plain alert whose OK button only dismisses it; used by onDone for every failed reply.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The flag is copied into a final local so the anonymous click listener can capture it. When
     * it is true, pressing OK also closes this screen.
     */
    public void failuerDialog(String message, boolean finish) {

        final boolean finishActivity = finish;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (finishActivity) {
                            finish();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offline, nothing is sent and no message is shown. The form fields carry the API key, the
     * location from Utile.getLocation (index 0 as latitude, index 1 as longitude), the identifier
     * stored under "imeiKey" and the cnic. The reply returns to onDone with
     * TOTAL_PAID_UNPAID_CHALLAN_DETAIL_CODE.
     */
    public void getTotalPaidAndUnpaidChallanDetail(String cnic) {
        if (Utile.isNetConnected(MyChallansActivity.this)) {
            double[] location = Utile.getLocation(MyChallansActivity.this);
            String url = "https://echallaning.punjab.gov.pk/Police/totalPaid_unpaidChallanDetail/";
            Map<String, String> valuePairs = new HashMap<>();
            valuePairs.put("apiKey", KeysHidden.readApiKey() + "");
            valuePairs.put("latitude", location[0] + "");
            valuePairs.put("longitude", location[1] + "");
            valuePairs.put("imei", AppSession.get(getApplicationContext(), "imeiKey") + "");
            valuePairs.put("cnic", "" + cnic);
            Log.e(getClass().getName(), "getTotalPaidAndUnpaidChallanDetail url =" + url);
            new ServerPostAsyncTask(MyChallansActivity.this, MyChallansActivity.this, TOTAL_PAID_UNPAID_CHALLAN_DETAIL_CODE, getString(R.string.get_challan_detail),
                    valuePairs).execute(url);
        }

    }

    void bindViews() {
        unpaidListView = (ListView) findViewById(R.id.listViewUnpaidChallan);
        paidListView = (ListView) findViewById(R.id.listViewPaidChallan);
        unpaidTab = (Button) findViewById(R.id.tabUnpaidChallan);
        paidTab = (Button) findViewById(R.id.tabPaidChallan);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView tvHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The heading comes from the name extra, so readIntentExtras must run before this method,
        // as it does in onCreate.
        tvHeading.setText(heading);
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);

        // Both tabs share this activity's click handler with the back and help buttons.
        unpaidTab.setOnClickListener(this);
        paidTab.setOnClickListener(this);
    }

    /**
     * Extra keys come from string resources. Any exception is ignored, so missing extras leave
     * heading and cnic null.
     */
    void readIntentExtras() {
        try {
            heading = getIntent().getStringExtra(getString(R.string.name_key));
            cnic = getIntent().getStringExtra(getString(R.string.cnic_key));
        } catch (Exception ex) {

        }
    }

    void showPaidChallans() {
        try {
            // If challanMap is still null, get throws, and the catch shows the same "No paid
            // challan found." toast as an empty list.
            ArrayList<ChallanInfo> arr = challanMap.get("paidChallan");
            if (arr != null && arr.size() > 0) {
                adapter = new ChallanListAdapter(MyChallansActivity.this, arr);
                paidListView.setAdapter(adapter);
            } else {
                Toast.makeText(MyChallansActivity.this, "No paid challan found.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(MyChallansActivity.this, "No paid challan found.", Toast.LENGTH_SHORT).show();
        }
    }

    void showUnpaidChallans() {
        try {
            // The key starts with a capital U, unlike the paid key, and must match what
            // parsePaidUnpaidChallanList stores.
            ArrayList<ChallanInfo> arr = challanMap.get("UnpaidChallan");
            if (arr != null && arr.size() > 0) {
                adapter = new ChallanListAdapter(MyChallansActivity.this, arr);
                unpaidListView.setAdapter(adapter);
            } else {
                Toast.makeText(MyChallansActivity.this, "No unpaid challan found.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(MyChallansActivity.this, "No unpaid challan found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();

        } else if (v.getId() == R.id.tabUnpaidChallan) {
            // The chosen tab gets the yellow background and the other the pressed one. The list is
            // refilled from challanMap on every tab click.
            paidListView.setVisibility(View.GONE);
            unpaidListView.setVisibility(View.VISIBLE);
            Utile.changeButtonBg(MyChallansActivity.this, unpaidTab, R.drawable.tab_yellow_bg);
            Utile.changeButtonBg(MyChallansActivity.this, paidTab, R.drawable.tab_pressed_bg);
            showUnpaidChallans();
        } else if (v.getId() == R.id.tabPaidChallan) {
            paidListView.setVisibility(View.VISIBLE);
            unpaidListView.setVisibility(View.GONE);
            Utile.changeButtonBg(MyChallansActivity.this, unpaidTab, R.drawable.tab_pressed_bg);
            Utile.changeButtonBg(MyChallansActivity.this, paidTab, R.drawable.tab_yellow_bg);
            showPaidChallans();
        } else if (v.getId() == R.id.btnHelp) {
            // The help screen receives its title and body as extras whose keys are themselves
            // string resources.
            Intent helpIntent = new Intent(MyChallansActivity.this, ScreenHelpActivity.class);
            helpIntent.putExtra(getString(R.string.help_title), getString(R.string.my_challans));
            helpIntent.putExtra(getString(R.string.help_text), getString(R.string.help_my_challans));
            startActivity(helpIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_challans);
        bindViews();
        readIntentExtras();
        setupActionBar();
        // The request starts only after readIntentExtras has set cnic and setupActionBar has wired
        // the tabs.
        getTotalPaidAndUnpaidChallanDetail(cnic);

        Utile.setTheme(this);
    }


    /**
     * ASYNC TASK HANDLER
     **/
    @Override
    public void onStarted() {

    }

    @Override
    public void onDone(String string, int id) {
        // A null reply or a false status opens the alert. It shows the server's message when that
        // message is non-empty, and the generic network failure text otherwise.
        ServerResponse response = JsonParsing.getStatus(string);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + string);
        }

        if (response == null || !response.isStatus()) {
            String errorMessage = getString(R.string.net_fail_message);
            if (response != null && !response.isStatus() &&
                    response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                errorMessage = response.getMessage();
            }
            failuerDialog(errorMessage);
        } else if (TOTAL_PAID_UNPAID_CHALLAN_DETAIL_CODE == id) {
            // Only the unpaid list is filled when the reply arrives. The paid list stays empty
            // until the paid tab is clicked.
            challanMap = JsonParsing.parsePaidUnpaidChallanList(string);
            showUnpaidChallans();
        }
    }
}
