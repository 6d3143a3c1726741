/*
 * Walks a learner-licence applicant whose CNIC the server did not recognise through a registration
 * form, then posts it to the applicant save endpoint. onCreate builds the views, reads the
 * verified CNIC from the launching intent, and wires the birth-date picker, action bar and
 * buttons. Pressing submit runs LearnerRegistration, which validates the form and sends a
 * ServerPostAsyncTask. Every server reply arrives in onDone, which tells the calls apart by
 * request code. A successful save is followed by a citizen lookup for the same dash-free CNIC, and
 * a successful lookup opens LearnerApplyActivity and closes this screen.
 */
package com.valletia.rasta.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.CitizenInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LearnerRegistrationActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * Request code for the citizen lookup that follows a successful save. It is echoed back to
     * onDone so the reply can be told apart from the save reply, which uses GET_SAVEAPPLICANTID
     * (101).
     */
    public static final int GET_CITIZEN_ID = 102;
    /**
     * Id passed to showDialog, which Activity hands back to onCreateDialog to build the birth-date
     * picker.
     */
    private static final int DATE_DIALOG_ID_START = 1111;
    public static final int GET_SAVEAPPLICANTID = 101;
    Button submitButton, backButton;
    TextView cnicText, birthDateText;
    EditText nameInput, fatherNameInput, heightFeetInput, heightInchesInput, personalContactInput,
            presentAddressInput, permanentAddressInput;
    Spinner bloodGroupSpinner, genderSpinner, presentDistrictSpinner, permanentDistrictSpinner;
    /**
     * The start date the picker opens on. The tap handler resets these fields to today, and
     * onDateSet overwrites them with the chosen date.
     */
    private int yearStart;
    private int monthStart;
    private int dayStart;
    /**
     * Holds the CNIC taken from the intent, which may contain dashes, until LearnerRegistration
     * replaces it with the dash-free form that GetCitizen sends.
     */
    String cnic;

    /**
     * Posts the dash-free CNIC as the single form value "cnic" to the citizen information
     * endpoint, together with the API key. The reply reaches onDone tagged GET_CITIZEN_ID. When
     * the device is offline it shows only a toast and sends nothing.
     */
    private void GetCitizen() {
        cnic = cnic.replace("-", "");
        if (Utile.isNetConnected(this)) {
            String url = KeysHidden.readUrl() + "rasta_api/citizen/information";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "verifyCnic url =" + url);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("cnic", "" + cnic));

            String apiKey = KeysHidden.readApiKeyNew();
            new ServerPostAsyncTask(this, this, GET_CITIZEN_ID, 3, apiKey, getString(R.string.fetching_progress), nameValuePairs).execute(url);
        } else
            Toast.makeText(this, "" + getString(R.string.net_fail_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads every field, runs the validation checks, and posts the form to the applicant save
     * endpoint only if no check set an error. Otherwise it shows the error in a failure dialog.
     */
    private void LearnerRegistration() {
        String cnic = cnicText.getText().toString();
        String name = nameInput.getText().toString();
        String fname = fatherNameInput.getText().toString();

        String dateofBirth = birthDateText.getText().toString();

        String bloodGroup = bloodGroupSpinner.getSelectedItem().toString();
        // Index 0 of each resource array is treated as the "nothing chosen" entry, so a spinner
        // still showing it fails validation.
        String[] bloodGroupOptions = getResources().getStringArray(R.array.blood_group_arrays);
        String bloodGroupId = Utile.getBloodGroupId(bloodGroup);
        String gender = genderSpinner.getSelectedItem().toString();
        String[] genderOptions = getResources().getStringArray(R.array.gender_arrays);
        String genderId = Utile.getGenderId(gender);
        Log.e(getClass().getName(), "bloodGroup = " + bloodGroup);
        Log.e(getClass().getName(), "bloodGroupId = " + bloodGroupId);
        Log.e(getClass().getName(), "gender = " + gender);
        Log.e(getClass().getName(), "genderId = " + genderId);

        String heightFeet = heightFeetInput.getText().toString();
        String heightInches = heightInchesInput.getText().toString();
        String personalContact = personalContactInput.getText().toString();

        String presentAddress = presentAddressInput.getText().toString();
        String presentCity = presentDistrictSpinner.getSelectedItem().toString();
        String presentCityId = Utile.getDistrictId(presentDistrictSpinner.getSelectedItem().toString());
        String permanentAddress = permanentAddressInput.getText().toString();
        String permanentCity = permanentDistrictSpinner.getSelectedItem().toString();
        String permanentCityId = Utile.getDistrictId(permanentDistrictSpinner.getSelectedItem().toString());

        // An empty string means valid. Each failing check overwrites this value, so only the last
        // failing check in this order is reported. For example, a missing gender together with a
        // 10-digit mobile number shows only the mobile-number message.
        String error = "";

        if (gender == null || gender.equalsIgnoreCase(genderOptions[0])) {
            error = getString(R.string.select_gender);
        }
        if (bloodGroup == null || bloodGroup.equalsIgnoreCase(bloodGroupOptions[0])) {
            error = getString(R.string.select_blood_group);
        }
        if (dateofBirth == null || dateofBirth.equalsIgnoreCase("")) {
            error = getString(R.string.select_birth_date);
        }
        // At least one of the two district names must equal LAHORE, ignoring case. For example,
        // present KASUR with permanent LAHORE passes, but KASUR for both sets the error.
        if (!presentCity.equalsIgnoreCase("LAHORE") && !permanentCity.equalsIgnoreCase("LAHORE")) {
            error = getString(R.string.psnt_prmt_dist_not_lhr);
        }
        if (presentCityId == null || presentCityId.equalsIgnoreCase("")) {
            error = getString(R.string.select_present_district);
        }
        if (permanentCityId == null || permanentCityId.equalsIgnoreCase("")) {
            error = getString(R.string.select_permanent_district);
        }

        // Checks only that the number has exactly 11 characters, not that they are digits.
        if (personalContact == null || personalContact.length() != 11) {
            error = "Please, enter correct mobile number.";
        }
        // The feet and inches are joined into one HEIGHT value. For example, 5 and 7 give "5-7", 5
        // with empty inches gives "5", and 12 inches sets the error and leaves "5" unchanged.
        if (heightFeet == null || heightFeet.equalsIgnoreCase("")) {
            error = "Please, enter height feet.";
            heightFeet = "";
        } else if (heightInches != null && !heightInches.equalsIgnoreCase("")) {
            int height = 0;
            // Integer.parseInt throws NumberFormatException if the inches text is not a whole
            // number.
            height = Integer.parseInt(heightInches);
            if (height > 11) {
                error = "Please, enter inches less than 12.";
            } else {
                heightFeet += "-" + heightInches;
            }
        }

        // The displayed CNIC is stored without dashes so that the NEW_NIC sent here and the later
        // GetCitizen lookup use the same number.
        this.cnic = cnic.replace("-", "");
        if (error.equalsIgnoreCase("")) {
            if (Utile.isNetConnected(this)) {
                String url = KeysHidden.readUrl() + "rasta_api/applicant/save";
                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "ApplyForLearner url =" + url);
                // The map keys are the server's field names. The mobile number fills both PHONE_NO
                // and CONT_ATND_NO, and PASSPORT_NUMBER is always sent empty. Unlike GetCitizen,
                // this call passes no API key argument.
                Map<String, String> params = new HashMap<String, String>();

                params.put("NEW_NIC", "" + this.cnic);
                params.put("BLOOD_GROUP_ID", bloodGroupId);
                params.put("DATE_OF_BIRTH", dateofBirth);
                params.put("FIRST_NAME", name);
                params.put("FATH_HUSB_NAME", fname);
                params.put("GENDER", genderId);
                params.put("PERMNT_STREET", permanentAddress);
                params.put("PERMNT_DISTRICT", permanentCityId);
                params.put("PRSNT_STREET", presentAddress);
                params.put("PRSNT_DISTRICT", presentCityId);
                params.put("PASSPORT_NUMBER", "");
                params.put("PHONE_NO", personalContact);
                params.put("HEIGHT", heightFeet);
                params.put("CONT_ATND_NO", personalContact);
                new ServerPostAsyncTask(this, this, GET_SAVEAPPLICANTID, 4, getString(R.string.sending), params).execute(url);
            } else {
                Utile.failuerDialog(this, getString(R.string.net_fail_message));
            }
        } else {
            Utile.failuerDialog(this, error);
        }
    }

    /**
     * Must run after setContentView, because findViewById returns views from the inflated layout.
     * It must also run before setupActionBar, which attaches the click listener to submitButton.
     */
    void initViews() {
        cnicText = (TextView) findViewById(R.id.txtCNIC);
        nameInput = (EditText) findViewById(R.id.edtName);
        fatherNameInput = (EditText) findViewById(R.id.edtfhName);
        birthDateText = (TextView) findViewById(R.id.txtDateofBirth);
        bloodGroupSpinner = (Spinner) findViewById(R.id.spinnerBloodGroup);
        heightFeetInput = (EditText) findViewById(R.id.edtHeightFeet);
        heightInchesInput = (EditText) findViewById(R.id.edtHeightInches);
        genderSpinner = (Spinner) findViewById(R.id.spinnerGender);
        personalContactInput = (EditText) findViewById(R.id.edtPersonalContact);
        presentAddressInput = (EditText) findViewById(R.id.edtPresentAddress);
        presentDistrictSpinner = (Spinner) findViewById(R.id.spinnerPresentDistrict);

        permanentAddressInput = (EditText) findViewById(R.id.edtPermanentAddress);
        permanentDistrictSpinner = (Spinner) findViewById(R.id.spinnerPermanentDistrict);
        submitButton = (Button) findViewById(R.id.btnSubmit);
    }

    /**
     * Passes the parsed citizen record as the "citizenInfo" extra. The finish() call removes this
     * form from the back stack, so pressing back from the next screen does not return to it.
     */
    void openLearnerApply(CitizenInfo citizenInfo) {
        Intent intent = new Intent(this, LearnerApplyActivity.class);
        intent.putExtra("citizenInfo", citizenInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed for every click, before the click is routed to back or submit.
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSubmit) {
            LearnerRegistration();
        }
    }

    /**
     * This method called when activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learner_registration);

        initViews();

        // Requires the "cnicVerified" extra, which
        // LearnerVerifyCnicActivity.openLearnerRegistration supplies. It is shown exactly as
        // received.
        cnic = getIntent().getExtras().getString("cnicVerified");
        cnicText.setText("" + cnic);

        // setupActionBar depends on initViews having already filled submitButton.
        setupDatePicker();
        setupActionBar();
        Utile.setTheme(this);
        Utile.setButtonTheme(this, submitButton);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                // The dialog opens on yearStart, monthStart and dayStart and reports the chosen
                // date to dateSetListener.
                DatePickerDialog dialog =  new DatePickerDialog(this, dateSetListener, yearStart, monthStart, dayStart);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis()-Constants.TIME_18_YEARS_MILISECONDS);  // Minimum 18 years old candidate
                return dialog;
        }

        return null;
    }

    @Override
    public void onDone(String data, int requestCode) {
        ServerResponse response = JsonParsing.getStatusElicense(data);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + data);
        if (response != null && response.isStatus()) {
            if (GET_SAVEAPPLICANTID == requestCode) {
                Toast.makeText(this, "" + getString(R.string.upload_picture_class_vehicle), Toast.LENGTH_LONG).show();
                GetCitizen();
            } else if (GET_CITIZEN_ID == requestCode) {
                CitizenInfo citizenInfo = JsonParsing.parseCitizenInfo(data);
                openLearnerApply(citizenInfo);
            }
        } else {
            // Shows the server's own message only when the status is false and the message is
            // non-empty. Otherwise, including when parsing returned null, it shows the generic
            // network failure text.
            Utile.failuerDialog(this, (response != null && !response.isStatus() && response.getMessage() != null && !response.getMessage().equalsIgnoreCase("") ? response.getMessage() : getString(R.string.net_fail_message)));
        }
    }

    @Override
    public void onStarted() {
    }

    /**
     * Stores the chosen date so the fields reflect it, then sets the field's text through
     * Utile.dateToString. Calendar months are zero-based like DatePicker's, so monthOfYear is
     * passed through unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            LearnerRegistrationActivity.this.yearStart = year;
            LearnerRegistrationActivity.this.monthStart = monthOfYear;
            LearnerRegistrationActivity.this.dayStart = dayOfMonth;
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            birthDateText.setText(Utile.dateToString(c.getTime()));
        }
    };

    /**
     * A tap on the birth-date text resets the start fields to today's date and then asks the
     * activity to show the picker dialog.
     */
    void setupDatePicker() {
        View.OnClickListener birthDateClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cal = Calendar.getInstance();
                yearStart = cal.get(Calendar.YEAR);
                monthStart = cal.get(Calendar.MONTH);
                dayStart = cal.get(Calendar.DAY_OF_MONTH);
                Log.e(getClass().getName(), "yearStart= " + yearStart);
                Log.e(getClass().getName(), "monthStart= " + monthStart);
                Log.e(getClass().getName(), "dayStart= " + dayStart);
                showDialog(DATE_DIALOG_ID_START);
            }
        };
        birthDateText.setOnClickListener(birthDateClick);
    }

    /**
     * Replaces the standard action bar content with the custom action_bar layout and sets its
     * heading. It also finds the back button inside that layout, so both buttons route to this
     * activity's onClick.
     */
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
        submitButton.setOnClickListener(this);
    }
}
