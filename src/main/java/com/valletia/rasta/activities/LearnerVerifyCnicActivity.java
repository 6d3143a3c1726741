/*
 * Takes a CNIC from the user and asks the server for that citizen's record, which decides the next
 * screen. The field is prefilled from AppSession and formatted by TextWatcherCNIC while typing.
 * Pressing search validates the entry and posts the dash-free number. In onDone, a reply that
 * parses to a CitizenInfo opens LearnerApplyActivity. A non-empty reply that yields no record
 * opens LearnerRegistrationActivity with the CNIC.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.CitizenInfo;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LearnerVerifyCnicActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * Request code echoed to onDone for the citizen lookup. The number is independent of
     * LearnerRegistrationActivity's codes because each activity receives only its own replies.
     */
    public static final int GET_CITIZEN_ID = 101;
    Button searchButton, backButton;
    EditText cnicInput;
    /**
     * Dash-free copy of the last searched CNIC, forwarded to the registration screen as
     * "cnicVerified".
     */
    String cnic = "";

    /**
     * Rejects an empty entry, an entry that is not exactly 15 characters, and one that
     * Utile.strAllZero flags. A rejected entry gets a toast, while a valid entry offline gets a
     * failure dialog.
     */
    private void GetCitizen(String cnic) {
        String error = "";
        if (cnic == null || cnic.equalsIgnoreCase("") || cnic.length() != 15 || Utile.strAllZero(cnic)) {
            error = getString(R.string.cnic_correct);
        }

        // Dashes are stripped after the length check, so a 15-character entry holding two dashes
        // is sent as 13 characters.
        this.cnic = cnic.replace("-", "");
        if (error.length() == 0) {
            if (Utile.isNetConnected(this)) {
                String url = KeysHidden.readUrl() + "rasta_api/citizen/information";
                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "verifyCnic url =" + url);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("cnic", "" + this.cnic));

                String apiKey = KeysHidden.readApiKeyNew();
                new ServerPostAsyncTask(this, this, GET_CITIZEN_ID, 3, apiKey, getString(R.string.fetching_progress), nameValuePairs).execute(url);
            } else
                Utile.failuerDialog(this, getString(R.string.net_fail_message));
        } else
            Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    void initViews() {
        cnicInput = (EditText) findViewById(R.id.edtCNIC);
        searchButton = (Button) findViewById(R.id.btnSearch);
    }

    /**
     * Does not call finish(), so pressing back from the apply screen returns here.
     */
    void openLearnerApply(CitizenInfo citizenInfo) {
        Intent intent = new Intent(this, LearnerApplyActivity.class);
        intent.putExtra("citizenInfo", citizenInfo);
        startActivity(intent);
    }

    void openLearnerRegistration() {
        Intent intent = new Intent(this, LearnerRegistrationActivity.class);
        intent.putExtra("cnicVerified", cnic);
        startActivity(intent);
    }

    void setupActionBar() {
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txt = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText(getString(R.string.applylearner));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);

        // set onclick listeners
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnSearch) {
            GetCitizen(cnicInput.getText().toString());
        } else if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learner_verify_cnic);

        initViews();
        // The watcher is attached before the saved value is set, so the prefilled text is also
        // passed through TextWatcherCNIC.
        cnicInput.addTextChangedListener(new TextWatcherCNIC(cnicInput));
        String cnicVal = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        cnicInput.setText("" + cnicVal);
        setupActionBar();
        // Any exception thrown while closing the keyboard at startup is ignored, so screen setup
        // continues.
        try {
            Utile.closeKeyboard(cnicInput, this);
        } catch (Exception e) {
        }
        Utile.setTheme(this);
        Utile.setButtonTheme(this, searchButton);
    }

    @Override
    public void onDone(String data, int requestCode) {
        JsonParsing.getStatusElicense(data);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + data);
        // Only emptiness of the reply is checked here, not a status flag. A null CitizenInfo from
        // the parser is taken to mean the citizen is not on record and leads to registration.
        if (data != null && !data.equalsIgnoreCase("")) {
            if (GET_CITIZEN_ID == requestCode) {
                CitizenInfo citizenInfo = JsonParsing.parseCitizenInfo(data);
                if (citizenInfo == null) {
                    openLearnerRegistration();
                } else {
                    openLearnerApply(citizenInfo);
                }
            }
        } else
            Utile.failuerDialog(this, getString(R.string.net_fail_message));
    }

    @Override
    public void onStarted() {
    }

}
