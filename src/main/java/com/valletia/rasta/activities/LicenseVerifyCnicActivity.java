/*
 * Lets the user enter an identity number, checks its format on the device, posts the digits to the
 * license verification endpoint and opens the certificate screen with the parsed result. onCreate
 * binds the views, attaches the CNIC text watcher, fills the field from the saved session value
 * and wires both buttons through setupActionBar. A search click runs verifyCnic, which starts a
 * ServerPostAsyncTask tagged with GET_CITIZEN_ID. The task calls back onDone, which parses the
 * reply into a LicenseVerifyInfo and hands it to openCertificate, or reports a network failure or
 * missing data.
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
import com.valletia.rasta.model.LicenseVerifyInfo;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LicenseVerifyCnicActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    Button backButton;
    Button searchButton;
    EditText cnicField;

    /**
     * Request id given to the async task and checked again in onDone, so only this request's reply
     * is parsed as license data.
     */
    public static final int GET_CITIZEN_ID = 101;

    /**
     * The record travels as an Intent extra under the "LicenseVerifyInfo" key, so the certificate
     * screen must read it back with that exact key, and the type must be Serializable or
     * Parcelable for putExtra to accept it.
     */
    void openCertificate(LicenseVerifyInfo licenseVerifyInfo){
        Intent intent = new Intent(this, LicenseVerificationCertificateActivity.class);
        intent.putExtra("LicenseVerifyInfo", licenseVerifyInfo);
        startActivity(intent);
    }

    /**
     * Must run before setupActionBar, which registers the click listener on searchButton and would
     * otherwise hit a null field.
     */
    void initViews() {
        cnicField = findViewById(R.id.edtCNIC);
        searchButton = findViewById(R.id.btnSearch);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        // The heading and back button live in the custom action bar layout, so they can only be
        // looked up after setCustomView has installed it.
        TextView tvHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        tvHeading.setText(getString(R.string.apply_license_verification_certificate));

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        searchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before dispatch, so it is gone both when the
        // search toast shows and when the screen closes.
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnSearch) {
            String cnic = "" + cnicField.getText().toString();
            verifyCnic(cnic);
        }else if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    String cnicDigits = "";
    /**
     * An empty message means every check passed; any failed check fills it, and the error is shown
     * as a toast instead of a server call.
     */
    private void verifyCnic(String cnic){
        String message = "";

        // The length must be exactly 15 characters. For example, a 15-character entry holding two
        // hyphens becomes a 13-digit value in cnicDigits below.
        if (cnic == null || cnic.equalsIgnoreCase("") ||
                cnic.length() != 15 || Utile.strAllZero(cnic)) {
            message = getString(R.string.cnic_correct);
        }
        cnicDigits = cnic.replace("-", "");
        if (message.length() == 0) {
            if (Utile.isNetConnected(LicenseVerifyCnicActivity.this)) {
                // The full address is the base URL from KeysHidden with the fixed verify/license
                // path appended.
                String url = KeysHidden.readUrl() + "rasta_api/verify/license";
                if (Utile.isDebuggable()) {
                    Log.e(getClass().getName(), "verifyCnic url =" + url);
                }
                List<NameValuePair> reqBody = new ArrayList<NameValuePair>(1);

                // The request body carries only the hyphen-free digits under the "cnic" field.
                reqBody.add(new BasicNameValuePair("cnic", "" + cnicDigits));


                String apiKey = KeysHidden.readApiKeyNew();
                // This activity serves as both the context and the listener, so onStarted and
                // onDone below receive the task's callbacks with GET_CITIZEN_ID as the id.
                ServerPostAsyncTask asyncTask = new ServerPostAsyncTask(LicenseVerifyCnicActivity.this,
                        this, GET_CITIZEN_ID, 3,apiKey,getString(R.string.retrieving), reqBody);
                asyncTask.execute(url);
            } else {
                Utile.failuerDialog(LicenseVerifyCnicActivity.this, getString(R.string.net_fail_message));
            }
        } else {
            Toast.makeText(LicenseVerifyCnicActivity.this, "" + message, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_verify_cnic);

        initViews();

        cnicField.addTextChangedListener(new TextWatcherCNIC(cnicField));
        // Fills the field with the number stored in the session under cnic_key, so a returning
        // user does not have to type it again.
        String cnic = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        cnicField.setText("" + cnic);
        setupActionBar();
        // Any exception from hiding the keyboard is swallowed, so the theme calls below still run.
        try {
            Utile.closeKeyboard(cnicField, LicenseVerifyCnicActivity.this);
        } catch (Exception ex) {

        }
        Utile.setTheme(this);
        Utile.setButtonTheme(this, searchButton);
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onDone(String string, int id) {
        JsonParsing.getStatusElicense(string);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + string);
        }

        // A null or empty reply is treated as a network failure whatever the request id. A
        // non-empty reply that parses to null shows "No data found." instead of opening the
        // certificate.
        if (string == null || string.equalsIgnoreCase("")) {
            Utile.failuerDialog(LicenseVerifyCnicActivity.this, getString(R.string.net_fail_message));
        } else if (GET_CITIZEN_ID == id) {
            LicenseVerifyInfo licenseVerifyInfo = JsonParsing.parseLicenseVerifyInfo(string);
            if(licenseVerifyInfo == null){
                Toast.makeText(this,"No data found.", Toast.LENGTH_SHORT).show();
            }else{
                openCertificate(licenseVerifyInfo);
            }

        }
    }

}
