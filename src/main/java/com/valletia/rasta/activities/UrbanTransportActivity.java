/*
 * Shows a menu of transport options, where each button opens a schedule web page or a station-map
 * activity. onCreate binds the buttons, wires them to onClick, sets up the action bar, styles each
 * button, and then hides options that depend on the district id. onClick maps the clicked view id
 * to an Intent, starts it, and returns early for the back button and any other view.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

public class UrbanTransportActivity extends AppCompatActivity implements View.OnClickListener {

    Button flightScheduleButton;
    Button trainScheduleButton;
    Button orangeLaneButton;
    Button metroButton;
    Button speedoButton;
    Button ltcButton;
    Button helpButton;
    private Button btnBack;


    /**
     * bind Views
     */

    void bindViews() {
        // btnBack and btnHelp belong to the action bar's custom view and are bound in
        // setupActionBar instead.
        flightScheduleButton = findViewById(R.id.btnFlightSchedule);
        trainScheduleButton = findViewById(R.id.btnTrainSchedule);
        orangeLaneButton = findViewById(R.id.btnOrangeLane);
        metroButton = findViewById(R.id.btnMetro);
        speedoButton = findViewById(R.id.btnSpeedo);
        ltcButton = findViewById(R.id.btnLTC);
    }


    /**
     * hide Unavailable Button
     */
    void hideUnavailableButtons() {

        try {
            // For these two district ids, the orange lane and metro buttons are hidden. If
            // districtId is null, equals throws, and the catch leaves every button as it was.
            if (Utile.districtId.equals("19")) {
                orangeLaneButton.setVisibility(View.GONE);
                metroButton.setVisibility(View.GONE);
            } else if (Utile.districtId.equals("2")) {
                orangeLaneButton.setVisibility(View.GONE);
                metroButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }


    }

    /**
     * setup the Action Bar
     */

    void setupActionBar() {
        // The later setDisplayOptions call replaces all the flags set here, so only the custom
        // view stays shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtActionBarHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The stored language setting picks the English heading or the other heading string.
        if (AppSession.get(getApplicationContext(),
                getString(R.string.language))
                .equalsIgnoreCase(getString(R.string.english))) {
            txtActionBarHeading.setText("" + getString(R.string.urban_transport));
        } else {
            txtActionBarHeading.setText("" + getString(R.string.urban_transport_urdu));
        }
        btnBack = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        // The orange lane button is shown only when both the stored district id and the static
        // districtId field are 1; this relies on bindViews having run first.
        if (Utile.getDistrictId(this) == 1 && Utile.districtId.equals("1")) {
            orangeLaneButton.setVisibility(View.VISIBLE);
        }
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        // The help button is hidden but still wired to onClick, where its id falls to the final
        // else branch and does nothing.
        helpButton.setVisibility(View.INVISIBLE);
        helpButton.setOnClickListener(this);
    }

    /**
     * Set  Click Listeners
     */
    void setClickListeners() {
        flightScheduleButton.setOnClickListener(this);
        trainScheduleButton.setOnClickListener(this);
        orangeLaneButton.setOnClickListener(this);
        metroButton.setOnClickListener(this);
        speedoButton.setOnClickListener(this);
        ltcButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnFlightSchedule) {
            // The flight schedule opens only when Utile.showLocationEnableDialog returns true;
            // otherwise the click ends here.
            if (Utile.showLocationEnableDialog(this)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://lahoreairport.com.pk/schedule.aspx"));
            } else {
                return;
            }
        } else if (v.getId() == R.id.btnTrainSchedule) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.travel-culture.com/pakistan/train_time_table.shtml"));
        } else if (v.getId() == R.id.btnOrangeLane) {
            intent = new Intent(this, OrangeLineActivity.class);
        } else if (v.getId() == R.id.btnMetro) {
            intent = new Intent(this, MetroStationMapsActivity.class);
        } else if (v.getId() == R.id.btnSpeedo) {
            intent = new Intent(this, SpeedoStationMapsActivity.class);
        } else if (v.getId() == R.id.btnLTC) {
            intent = new Intent(this, LTCStationMapsActivity.class);
        } else {

            // Any unmatched view, the help button included, lands here; only the back button
            // finishes. The return also ensures startActivity is reached only with an assigned
            // intent.
            if (v.getId() == R.id.btnBack) {
                finish();
            }
            return;

        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urban_transport);
        // Order matters: the buttons must be bound before the listeners and action bar use them,
        // and hideUnavailableButtons runs last so its GONE settings are final.
        bindViews();
        setClickListeners();
        setupActionBar();
        Utile.setTheme(this);
        Utile.setButtonTheme(this, flightScheduleButton);
        Utile.setButtonTheme(this, trainScheduleButton);
        Utile.setButtonTheme(this, orangeLaneButton);
        Utile.setButtonTheme(this, metroButton);
        Utile.setButtonTheme(this, speedoButton);
        Utile.setButtonTheme(this, ltcButton);
        hideUnavailableButtons();
    }
}
