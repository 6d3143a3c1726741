/*
 * Lets the user edit a stored name, CNIC, email and phone number and send them to the server.
 * onCreate fills the form from AppSession values. A click on save runs validateAndSave, which
 * copies the field text into the name, cnic, email and phoneNumber fields. If every check passes,
 * saveProfile posts those fields with location, device and user data through ServerPostAsyncTask.
 * The task calls back onDone, which on a success status writes the same fields back into
 * AppSession and closes the screen, and otherwise shows an alert.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.Map;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    /**
     * Request code handed to ServerPostAsyncTask in saveProfile. onDone receives it as requestType
     * but does not check it, so every response is handled as a profile save.
     */
    public static final int SIGNUP_ID = 112;
    EditText nameField, cnicField, emailField, phoneField;
    Button saveButton;
    Button backButton;
    /**
     * Last values read from the form by validateAndSave. saveProfile sends them, and onDone later
     * stores whatever they hold when the response arrives.
     */
    private String name, cnic, email, phoneNumber;
    private String cnicWithUnerscore;


    private void closeActivity() {
        Toast.makeText(EditProfileActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void saveProfile() {
        // With no connection nothing is sent, and only the network-failure dialog appears.
        if (Utile.isNetConnected(this)) {
            double[] location = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/edit_profile/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "signUp url =" + url);
            }

            // Appending an empty string turns each value into text, so a null value is sent as the
            // word null.
            Map<String, String> map = new HashMap<String, String>();
            map.put("apiKey", KeysHidden.readApiKey() + "");
            map.put("latitude", location[0] + "");
            map.put("longitude", location[1] + "");
            map.put("imei", AppSession.get(getApplicationContext(), "imeiKey") + "");
            map.put("name", name + "");
            map.put("cnic", cnic + "");
            map.put("email", email + "");
            map.put("deviceType", "android");
            map.put("mobileNumber", phoneNumber + "");
            // The same resource string serves as the request key and as the AppSession key the
            // user id is read from.
            map.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key)) + "");
            // Runs asynchronously; the result returns through onDone on this activity, which is
            // passed as the listener.
            new ServerPostAsyncTask(this, this, SIGNUP_ID, getString(R.string.saving), map).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    /**
     * Used for both the offline case and server failures. The OK button has an empty handler, so
     * pressing it only dismisses the dialog.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(EditProfileActivity.this);
        builder1.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Must run first: setupActionBar and restoreSavedFields use these references. The back button
     * is bound elsewhere because it lives in the action bar's custom view.
     */
    void bindViews() {
        nameField = (EditText) findViewById(R.id.edtName);
        cnicField = (EditText) findViewById(R.id.edtCNIC);
        emailField = (EditText) findViewById(R.id.edtEmail);
        phoneField = (EditText) findViewById(R.id.edtPhoneNumber);
        saveButton = (Button) findViewById(R.id.btnSave);
    }


    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // This call replaces all the display options set above and leaves only the custom view
        // visible, so going back uses btnBack in the action_bar layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView headingTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        headingTv.setText(getString(R.string.edit_profile));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        // saveButton comes from bindViews, so this method must run after it.
        saveButton.setOnClickListener(this);


    }

    void restoreSavedFields() {

        String nameSavedData = AppSession.get(getApplicationContext(), getString(R.string.name_key));
        String cnicSavedData = AppSession.get(getApplicationContext(), getString(R.string.cnic_key));
        String emailSavedData = AppSession.get(getApplicationContext(), getString(R.string.email_key));
        String phoneSavedData = AppSession.get(getApplicationContext(), getString(R.string.contact_number_key));

        // A stored value equal to blank_string_key, in any letter case, is treated like a missing
        // one and leaves the field as laid out.
        if (null != nameSavedData && !nameSavedData.equalsIgnoreCase("blank_string_key")) {
            nameField.setText(nameSavedData);
        }


        if (null != cnicSavedData && !cnicSavedData.equalsIgnoreCase("blank_string_key")) {
            cnicField.setText(cnicSavedData);
        }

        if (null != emailSavedData && !emailSavedData.equalsIgnoreCase("blank_string_key")) {
            emailField.setText(emailSavedData);
        }

        if (null != phoneSavedData && !phoneSavedData.equalsIgnoreCase("blank_string_key")) {
            phoneField.setText(phoneSavedData);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The keyboard closes on any click before the id is checked. Only backButton and saveButton
     * have this listener set.
     */
    public void onClick(View v) {
        Utile.closeKeyboard(v, EditProfileActivity.this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.btnSave) {
            validateAndSave();
        }


    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        bindViews();

        // The CNIC watcher is attached before restoreSavedFields, so setting the saved CNIC text
        // also passes through it.
        cnicField.addTextChangedListener(new TextWatcherCNIC(cnicField));
        setupActionBar();
        restoreSavedFields();
        Utile.closeKeyboard(getCurrentFocus(), EditProfileActivity.this);
        Utile.setTheme(this);
        Utile.setButtonTheme(this, saveButton);

    }

    @Override
    public void onDone(String response, int requestType) {
        ServerResponse serverResponse = JsonParsing.getStatus(response);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }
        // A null result from getStatus is handled as a failure.
        if (null != serverResponse && serverResponse.isStatus()) {
            //on sucess
            JsonParsing.parseUser(response);
            // Stores the values this screen validated and posted under the keys restoreSavedFields
            // reads, so reopening the screen shows them.
            AppSession.put(getApplicationContext(), "" + getString(R.string.name_key), "" + name);
            AppSession.put(getApplicationContext(), "" + getString(R.string.cnic_key), "" + cnic);
            AppSession.put(getApplicationContext(), "" + getString(R.string.email_key), "" + email);
            AppSession.put(getApplicationContext(), "" + getString(R.string.contact_number_key), "" + phoneNumber);

            closeActivity();
        } else {
            //on failure
            String message = getString(R.string.net_or_app_fail_message);
            // The server's own message replaces the generic text only when the status is false and
            // the message is non-empty.
            if (null != serverResponse && !serverResponse.isStatus() && null != serverResponse.getMessage() && !serverResponse.getMessage().equalsIgnoreCase("")) {
                message = serverResponse.getMessage();
            }


            failuerDialog(message);


        }
    }

    @Override
    public void onStarted() {

    }

    public void validateAndSave() {
        Utile.closeKeyboard(getCurrentFocus(), EditProfileActivity.this);
        Log.d(getClass().getName(), "validateAndAddVisit");

        // Only the name is trimmed; the CNIC, email and phone are checked and sent exactly as
        // typed.
        name = nameField.getText().toString();
        cnic = cnicField.getText().toString();
        name = name.trim();
        email = emailField.getText().toString();
        phoneNumber = phoneField.getText().toString();
        Log.e(getClass().getName(), "= ");

        String errortext = "";

        // The else-if chain stops at the first failing field, so each attempt shows one message,
        // checked in the order name, CNIC, email, phone.
        if (null == name || name.equalsIgnoreCase("")) {

            int errortextId = R.string.enter_name;
            errortext = getString(errortextId);
        } else if (null == cnic || cnic.equalsIgnoreCase("") || cnic.length() != 15 || Utile.strAllZero(cnic)) {
            int errortextId = R.string.enter_cnic;
            if (null != cnic && !cnic.equalsIgnoreCase("")) {
                errortextId = R.string.cnic_correct;
            }

            errortext = getString(errortextId);
        } else if (!Utile.isValidEmail(email)) {
            int errortextId = R.string.enter_email;
            if (null != email && !email.equalsIgnoreCase("")) {
                errortextId = R.string.email_correct;
            }
            errortext = getString(errortextId);
        } else if (null == phoneNumber || phoneNumber.equalsIgnoreCase("") || phoneNumber.length() < 11 || Utile.strAllZero(phoneNumber)) {
            int errortextId = R.string.enter_phone;
            if (null != phoneNumber && !phoneNumber.equalsIgnoreCase("")) {
                errortextId = R.string.phone_correct;
            }
            errortext = getString(errortextId);
        }
        if (errortext.equalsIgnoreCase("")) {
            saveProfile();
        } else {
            Toast.makeText(EditProfileActivity.this, "" + errortext, Toast.LENGTH_SHORT).show();
        }

    }
}
