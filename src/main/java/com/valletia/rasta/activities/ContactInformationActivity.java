/*
 * Fetches contact details from the server when the screen opens and fills the address, details,
 * phone and social-link views with the reply. The Facebook, Twitter and web buttons stay hidden
 * until the reply carries a link for them, and only then do they get a click listener. onClick
 * turns the stored links, or fixed destinations, into intents. Any failed or refused request shows
 * a dialog whose OK button closes the screen.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ContactUs;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.Map;

public class ContactInformationActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    TextView versionText;
    TextView addressText;
    TextView detailsText;
    TextView phoneText;
    ContactUs contactInfo;
    /**
     * The link fields start empty and are filled by updateData; onClick parses whatever they hold
     * when a link button is tapped.
     */
    String facebookLink = "";
    String twitterLink = "";
    String officialLink = "";

    //------ Api calling
    public static final int CONTACT_US_API_CODE = 1003;

    /**
     * The request carries the API key, location, Utile.districtId, the IMEI stored in the session
     * under "imeiKey", the user id and the mobile number. The reply comes back to onDone with
     * CONTACT_US_API_CODE.
     */
    private void callApiForContactUS() {
        if (Utile.isNetConnected(this)) {
            double[] loc = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "Api/contactUs" + "/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", KeysHidden.readApiKey() + "");
            map.put("latitude", loc[0] + "");
            map.put("longitude", loc[1] + "");
            map.put("districtID", Utile.districtId + "");
            map.put("imei", AppSession.get(getApplicationContext(), "imeiKey") + "");
            map.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            map.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)) + "");
            new ServerPostAsyncTask(this, this, CONTACT_US_API_CODE, getString(R.string.loading_data), map).execute(url);
        } else {
            // With no network the dialog is shown at once, and pressing OK closes the activity.
            failuerDialog(getString(R.string.net_fail_message));
        }

    }

    /**
     * A null contactInfo, for example when parsing fails, changes nothing, so the blank text and
     * hidden buttons set in onCreate remain. A null text field shows as "", and a null link keeps
     * its button hidden and without a listener.
     */
    private void updateData() {
        if (contactInfo != null) {
            addressText.setText(contactInfo.getAddress() != null ? contactInfo.getAddress() : "");
            detailsText.setText(contactInfo.getDetails() != null ? contactInfo.getDetails() : "");
            phoneText.setText(contactInfo.getPhoneNumber() != null ? contactInfo.getPhoneNumber() : "");
            if (contactInfo.getFbLink() != null) {
                findViewById(R.id.fb).setVisibility(View.VISIBLE);
                findViewById(R.id.fb).setOnClickListener(this);
                facebookLink = contactInfo.getFbLink() != null ? contactInfo.getFbLink() : "";
            } else {
                findViewById(R.id.fb).setVisibility(View.GONE);
            }
            if (contactInfo.getTwitterLink() != null) {
                findViewById(R.id.twitter).setVisibility(View.VISIBLE);
                findViewById(R.id.twitter).setOnClickListener(this);
                twitterLink = contactInfo.getTwitterLink() != null ?contactInfo.getTwitterLink(): "";
            } else {
                findViewById(R.id.twitter).setVisibility(View.GONE);
            }
            if (contactInfo.getOfficialLink() != null) {
                findViewById(R.id.web).setVisibility(View.VISIBLE);
                findViewById(R.id.web).setOnClickListener(this);
                officialLink = contactInfo.getOfficialLink() != null ? contactInfo.getOfficialLink() : "";
            } else {
                findViewById(R.id.web).setVisibility(View.GONE);
            }

        }
    }



    /**
     * Only the positive button finishes the activity. Dismissing the dialog another way, such as
     * with the back key, leaves the screen open.
     */
    public void failuerDialog(String message) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message)

                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    ContactInformationActivity.this.finish();
                    }
                });
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

    }

    Button backButton;

    void bindViews() {
        versionText = (TextView) findViewById(R.id.txtVersion);
        addressText = (TextView) findViewById(R.id.text);
        detailsText = (TextView) findViewById(R.id.text1);
        phoneText = findViewById(R.id.tvPhoneNumber);
    }

    /**
     * Home and up are disabled, so navigation relies on the custom btnBack. That button is looked
     * up here but gets its listener in setClickListeners, which must run after this method.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(com.valletia.rasta.R.layout.action_bar);
        TextView txt = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText(getString(R.string.contact_information));
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
    }

    /**
     * Uses backButton, so it must run after setupActionBar, as onCreate does.
     */
    void setClickListeners() {
        findViewById(R.id.fm).setOnClickListener(this);
        findViewById(R.id.offices_btn).setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * The version text is read from the package info. An exception leaves the version text
     * unchanged and is logged only in debuggable builds.
     */
    void showVersion() {
        try {
            String versionName =
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("Version:" + versionName);
            versionName = "1.0";
            Log.e(getClass().getName(), "versionName = " + versionName);
        } catch (Exception ex) {
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "versionName = " + ex.getMessage());
        }
    }

    /**
     * The back button finishes the screen and returns early. Every other id either builds an
     * intent or leaves it null, and a null intent starts nothing. The fb, twitter and web buttons
     * open their stored link in a viewer, the fm button opens CommingSoonActivity, and offices_btn
     * opens a fixed web address.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            finish();
            return;
        }
        Intent intent = null;
        if (view.getId() == R.id.fm) {
            intent = new Intent(ContactInformationActivity.this, CommingSoonActivity.class);
        } else if (view.getId() == R.id.fb) {
            intent =
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(facebookLink));
        } else if (view.getId() == R.id.twitter) {
            intent =
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(twitterLink));
        } else if (view.getId() == R.id.web) {
            intent =
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse(officialLink));
        } else if (view.getId() == R.id.offices_btn) {
            intent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://www.trafficpolice.punjab.gov.pk/regional_offices"));
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_information);
        bindViews();
        // Text is blanked and the link buttons are hidden until the reply arrives, so no stale or
        // layout-default values show.
        addressText.setText("");
        detailsText.setText("");
        phoneText.setText("");
        findViewById(R.id.fb).setVisibility(View.GONE);
        findViewById(R.id.twitter).setVisibility(View.GONE);
        findViewById(R.id.web).setVisibility(View.GONE);
        setupActionBar();
        setClickListeners();
        showVersion();
        Utile.setTheme(this);
        // The request is sent last, after the views and listeners are ready for updateData.
        callApiForContactUS();
    }

    @Override
    public void onStarted() {

    }


    @Override
    public void onDone(String result, int id) {
        ServerResponse response = JsonParsing.getStatus(result);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }

        if (response != null && response.isStatus()) {
            // Only CONTACT_US_API_CODE is handled; a successful reply with any other id is
            // ignored.
            if (CONTACT_US_API_CODE == id) {
                contactInfo = JsonParsing.parseContactUs(result);
                updateData();
            }
        } else {
            String message = getString(R.string.net_fail_message);
            // The server's message is used only when status is false and the message is non-empty;
            // a null response falls back to net_fail_message.
            if (response != null && !response.isStatus() && response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) {
                message = response.getMessage();
            }
            failuerDialog(message);
        }
    }
}
