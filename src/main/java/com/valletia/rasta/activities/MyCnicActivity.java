/*
 * Collects a CNIC, checks it and opens either the license detail screen or the challans screen,
 * chosen by the heading passed in the starting intent. The last CNIC is kept in AppSession under
 * cnic_key and pre-filled on the next start. The back key and the action-bar back button both go
 * through closeActivity, which keeps or clears that stored CNIC based on the remember checkbox.
 * The checkbox state itself is saved on its own under remember_cnic_key as soon as it is clicked.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

public class MyCnicActivity extends AppCompatActivity implements View.OnClickListener {

    EditText cnicInput;
    CheckBox rememberCheckBox;
    Button searchButton, backButton;
    String heading;

    public static final int GET_CITIZEN_ID = 101;

    void initViews() {
        cnicInput = (EditText) findViewById(R.id.edtCNIC);
        rememberCheckBox = (CheckBox) findViewById(R.id.checkboxRemember);
        searchButton = (Button) findViewById(R.id.btnSearch);
    }

    /**
     * Writes the typed text to the session when remember is checked, otherwise an empty string, so
     * the next onCreate pre-fills nothing, then finishes.
     */
    void closeActivity() {
        String cnic = cnicInput.getText().toString();
        if (rememberCheckBox.isChecked()) {
            AppSession.put(getApplicationContext(), "" + getString(R.string.cnic_key),
                    cnic);
        } else {
            AppSession.put(getApplicationContext(), "" + getString(R.string.cnic_key), "");
        }

        finish();
    }

    @Override
    public void onBackPressed() {

        Log.e(getClass().getName(), "onBackPressed");

        // Skips the default back handling; closeActivity calls finish itself after saving.
        closeActivity();
    }

    /**
     * Shows the first failing check as a toast: empty input gives enter_cnic and any length other
     * than 15 gives cnic_correct.
     */
    void submitCnic() {
        String cnic = cnicInput.getText().toString();
        String val = "";
        if (cnic == null || cnic.equalsIgnoreCase("")) {
            val = getString(R.string.enter_cnic);
        } else if (cnic.length() != 15) {
            val = getString(R.string.cnic_correct);
        }

        // An empty val means validation passed. A heading matching neither string does nothing.
        if (val.equalsIgnoreCase("")) {
            if (heading.equalsIgnoreCase(getString(R.string.my_License))) {
                openLicenseDetail(cnic);
            } else if (heading.equalsIgnoreCase(getString(R.string.my_challans))) {
                openChallans(cnic);
            }
        } else {
            Toast.makeText(MyCnicActivity.this, "" + val, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the heading and CNIC under the same keys this screen reads, so the next screen can
     * read them the same way.
     */
    void openLicenseDetail(String cnic) {
        Intent intent = new Intent(MyCnicActivity.this, MyLicenseDetailActivity.class);
        intent.putExtra(getString(R.string.name_key), heading);
        intent.putExtra(getString(R.string.cnic_key), cnic);
        startActivity(intent);
    }

    void openChallans(String cnic) {
        Intent intent = new Intent(MyCnicActivity.this, MyChallansActivity.class);
        intent.putExtra(getString(R.string.name_key), heading);
        intent.putExtra(getString(R.string.cnic_key), cnic);
        startActivity(intent);
    }

    /**
     * Saves the checkbox state right away, separate from the CNIC saving in closeActivity.
     */
    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        AppSession.put(getApplicationContext(), "" + getString(R.string.remember_cnic_key), checked);

        Log.e(getClass().getName(), "checked = " + checked);
    }

    /**
     * Swaps in the custom action_bar layout and fills its title from heading. The search button
     * listener is also attached here, so searching does nothing until this has run.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView headingText = (TextView) getSupportActionBar().getCustomView().findViewById
                (R.id.txtActionBarHeading);

        headingText.setText(heading);

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // Hides the keyboard before acting on either button.
        Utile.closeKeyboard(view, this);

        if (view.getId() == R.id.btnSearch) {
            submitCnic();
        } else if (view.getId() == R.id.btnBack) {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cnic);
        initViews();

        try {
            // heading stays null if the extra is absent. It sets the title and also picks the
            // target screen in submitCnic.
            heading = getIntent().getStringExtra(getString(R.string.name_key));
        } catch (Exception ex) {

        }
        cnicInput.addTextChangedListener(new TextWatcherCNIC(cnicInput));
        String cnic = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        cnicInput.setText("" + cnic);

        // Defaults to true when no value has been saved yet, so remembering is on at first launch.
        boolean rememberCnic = AppSession.getBooleanDefaultTrue(getApplicationContext(), "" +
                getString(R.string.remember_cnic_key));
        Log.e(getClass().getName(), "rememberCnic = " + rememberCnic);
        rememberCheckBox.setChecked(rememberCnic);

        // Must run after heading is read, because the action bar shows it.
        setupActionBar();

        // Any exception from closing the keyboard at startup is ignored.
        try {
            Utile.closeKeyboard(cnicInput, this);
        } catch (Exception ex) {

        }

        Utile.setTheme(this);
    }
}
