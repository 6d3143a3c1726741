/*
 * A menu screen with two buttons. One opens the incident map, but only once Utile reports location
 * as enabled. The other opens incident reporting. Either way this screen finishes after starting
 * the next one, and the action bar's back button simply finishes it.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

public class IncidentsActivity extends AppCompatActivity implements View.OnClickListener{

    private Button btnBack;

    Button incidentsButton;
    Button incidentReportingButton;


    //ovveride methods
    @Override
    public void onClick(View v) {

        Utile.closeKeyboard(v, this);

        Intent i;
        if (v.getId() == R.id.btnIncidents) {

            // When location is off, the user stays on this screen; the check applies only to
            // viewing incidents, not to reporting.
            boolean locationEnabled = Utile.showLocationEnableDialog(this);
            if (!locationEnabled)
                return;


            i = new Intent(IncidentsActivity.this, IncidentShowMapActivity.class);
            startActivity(i);
            // Finished after starting, so it is not left behind the screen it opened.
            finish();
        } else if (v.getId() == R.id.btnIncidentReporting) {
            i = new Intent(IncidentsActivity.this, IncidentMapsActivity.class);
            startActivity(i);
            finish();
        } else if (v.getId() == R.id.btnBack) {

            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidents);

        findViews();
        setClickListeners();
        setupActionBar();
        Utile.setTheme(this);
    }

    void findViews(){
        incidentsButton=(Button)findViewById(R.id.btnIncidents);
        incidentReportingButton=(Button)findViewById(R.id.btnIncidentReporting);
    }

    void setClickListeners(){

        incidentsButton.setOnClickListener(this);
        incidentReportingButton.setOnClickListener(this);
    }

    void setupActionBar() {

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        // This second call replaces the home and custom flags set above, leaving only the custom
        // view visible.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);


        TextView tx = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        tx.setText("" + getString(R.string.incidents));

        btnBack = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

    }

}
