/*
 * Offers three test options and routes each to its screen. The driving-test and learner-permit
 * buttons both open BookTestActivity2, passing "1" or "2" in the "data" extra, but only when
 * Utile.showLocationEnableDialog returns true. Test-yourself opens ETestActivity and closes this
 * screen. Back closes it, and help opens ScreenHelpActivity with a title and text. onCreate labels
 * the buttons in English or Urdu from the language stored in AppSession.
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
import com.valletia.rasta.activities.etesting.BookTestActivity2;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

public class TestsActivity extends AppCompatActivity implements View.OnClickListener {
    Button drivingTestButton, learnerPermitButton, testYourselfButton;
    Button helpButton;
    private Button btnBack;

    /**
     * Binds the three option buttons; setClickListeners needs them bound first, which onCreate
     * ensures by calling this before it.
     */
    void findButtons() {
        drivingTestButton = (Button) findViewById(R.id.btnDrivingTestAppoint);
        learnerPermitButton = (Button) findViewById(R.id.btnLearnerPermit);
        testYourselfButton = (Button) findViewById(R.id.btnTestYourself);
    }

    /**
     * The custom bar's help button is made visible here, and both it and the back button report to
     * this activity's onClick.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        //set custom action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText("" + getString(R.string.schedule_test));
        btnBack = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    void setClickListeners() {
        drivingTestButton.setOnClickListener(this);
        learnerPermitButton.setOnClickListener(this);
        testYourselfButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnDrivingTestAppoint) {
            // When the location check returns false, no screen is started.
            if (Utile.showLocationEnableDialog(this)) {
                Intent intent = new Intent(this, BookTestActivity2.class);
                intent.putExtra("data", "1");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.btnLearnerPermit) {
            if (Utile.showLocationEnableDialog(this)) {
                Intent intent = new Intent(this, BookTestActivity2.class);
                intent.putExtra("data", "2");
                startActivity(intent);
            }

        } else if (v.getId() == R.id.btnTestYourself) {
            Intent intent = new Intent(this, ETestActivity.class);
            startActivity(intent);
            // Finishing after the start removes this screen from the back stack, unlike the
            // booking options.
            finish();
        } else if (v.getId() == R.id.btnBack) {
            finish();
        }

        // Help is tested outside the if-else chain; since its id differs from the others, only one
        // branch still runs per click.
        if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.e_test));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_e_test));
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        findButtons();
        setClickListeners();
        setupActionBar();

        // English labels are used only when the stored language equals the English string,
        // ignoring case; any other value, including Urdu, gives the Urdu labels. SignUpActivity
        // saves the checked radio button's text under this key.
        if (AppSession.get(getApplicationContext(), "" + getString(R.string.language)).equalsIgnoreCase("" + getString(R.string.english))) {
            drivingTestButton.setText(getString(R.string.driving_test_appointment));
            learnerPermitButton.setText(getString(R.string.learner_permit));
            testYourselfButton.setText(getString(R.string.deriver_e_test));
        } else {
            drivingTestButton.setText(getString(R.string.driving_test_appointment_urdu));
            learnerPermitButton.setText(getString(R.string.learner_permit_urdu));
            testYourselfButton.setText(getString(R.string.deriver_e_test_urdu));
        }
        Utile.setTheme(this);

    }
}
