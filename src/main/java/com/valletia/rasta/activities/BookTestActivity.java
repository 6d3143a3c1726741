/*
 * Runs a screen for booking a test appointment: it loads test centers with their days and time
 * slots from the server, lets the user pick a center, day, time slot and date, and posts the
 * booking. Each server call goes through ServerPostAsyncTask, and the replies arrive in onDone,
 * which routes them by the request code each task was given. The centers reply fills the center
 * spinner. Each center selection rebuilds the day spinner, and each day selection rebuilds the
 * time slot spinner. On submit, the chosen date must fall on the weekday named by the selected
 * day. When the screen was opened with "data" equal to "1", the CNIC is checked by a separate
 * request first, and booking starts only after that request succeeds.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.valletia.rasta.model.BookingDayInfo;
import com.valletia.rasta.model.CentersInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.TimeSlotsInfo;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookTestActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    /**
     * Request codes passed to each ServerPostAsyncTask and matched in onDone to tell which call a
     * reply belongs to; CENTERS_ID is shared by both center-loading calls, so either reply fills
     * the spinners the same way.
     */
    public static final int CENTERS_ID = 100;

    public static final int VERIFY_CNIC_ID = 101;
    public static final int SEND_REQUEST_ID = 102;
    /**
     * Dialog id handed to showDialog and matched in onCreateDialog for the date picker.
     */
    private static final int DATE_DIALOG_ID_START = 1111;
    /**
     * Date the picker opens on; the date text click handler resets it to today, and
     * dateSetListener stores the user's pick.
     */
    private int yearStart;
    private int monthStart;
    private int dayStart;
    /**
     * Extra "data" from the starting intent; it is sent as slotType, picks the action bar heading,
     * and decides on submit whether the CNIC is checked before booking. It stays empty when the
     * intent has no extras.
     */
    private String previousScreen = "";
    /**
     * Centers parsed from the last CENTERS_ID reply; each center carries its days and each day its
     * time slots.
     */
    List<CentersInfo> centersList;
    TextView dateText;
    Spinner centersSpinner;
    Spinner daySpinner;
    Spinner timeSlotSpinner;
    EditText cnicEditText;
    Button backButton;
    Button submitButton;
    /**
     * CNIC sent with the booking; taken from the edit text on submit and replaced with its
     * dash-free form when verifyCnic runs.
     */
    String cnic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_test);
        // Views must be looked up before the text watcher, listeners and theme below use them.
        initViews();
        if (getIntent().getExtras() != null)
            previousScreen = getIntent().getExtras().getString("data");
        cnicEditText.addTextChangedListener(new TextWatcherCNIC(cnicEditText));
        // This local only prefills the edit text from the session; the field cnic is filled on
        // submit.
        String cnic = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        cnicEditText.setText("" + cnic);
        // Runs after previousScreen is read because the heading depends on it; it also attaches
        // the submit listener, so initViews must come first.
        setupActionBar();
        // Starts the centers request at once; the spinners stay empty until onDone gets its reply.
        bookingSlotsByDistrict();
        initDatePicker();
        Utile.setTheme(this);
        Utile.setButtonTheme(this, submitButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, this);
        if (view.getId() == R.id.btnSubmit) {
            cnic = cnicEditText.getText().toString();
            // isDateMatchingDay and bookTest read the selected day and time slot, which are empty
            // when the district has no centers or the day has no slots.
            if (daySpinner.getSelectedItem() == null || timeSlotSpinner.getSelectedItem() == null) {
                Utile.failuerDialog(this, "Please select time slot");
                return;
            }
            // Both the CNIC path and the direct path are gated on the date check, so a mismatched
            // date never reaches the server.
            boolean isDateMatchingDay = isDateMatchingDay();
            if (isDateMatchingDay) {
                // Only the value "1" routes through CNIC verification; bookTest is then called
                // from onDone once the VERIFY_CNIC_ID reply succeeds.
                if (previousScreen.equalsIgnoreCase("1")) {
                    verifyCnic(cnic);
                } else {
                    bookTest();
                }
            } else {
                Utile.failuerDialog(this, "Date and day does not match.");
            }
        } else if (view.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                // Activity.showDialog builds this dialog once per id and reuses it, so the start
                // values set by the click handler take effect only on the first opening.
                DatePickerDialog datePickerDialogStart = new DatePickerDialog(this, dateSetListener, yearStart, monthStart, dayStart);
                // The minimum is one second before now, so today stays selectable while earlier
                // days are blocked.
                datePickerDialogStart.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialogStart;
        }
        return null;
    }

    @Override
    public void onDone(String output, int requestCode) {
        ServerResponse sr = JsonParsing.getStatus(output);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + output);
        // A null parse result and a false status both count as failure; the server's message is
        // shown when it is non-empty, otherwise the generic network failure text.
        if (sr == null || !sr.isStatus()) {

            if (sr != null && !sr.isStatus() && sr.getMessage() != null && !sr.getMessage().equalsIgnoreCase("")) {
                failuerDialog(sr.getMessage());
            } else
                failuerDialog(getString(R.string.net_fail_message));
        } else {
            // A verified CNIC moves on to booking; a centers reply refills the center spinner and,
            // through its listeners, the day and slot spinners; a booking reply shows the server's
            // message.
            if (VERIFY_CNIC_ID == requestCode) {
                bookTest();
            } else if (CENTERS_ID == requestCode) {
                centersList = JsonParsing.parseCenters(output);
                setupCentersSpinner();
            } else if (SEND_REQUEST_ID == requestCode) {
                successDialog("" + sr.getMessage());
            }
        }
    }

    private void bookTest() {
        Log.e(getClass().getName(), "Start bookingSlots url =");
        // onClick checks the day and slot selections before this runs; a selected day implies a
        // selected center, since days come from the selected center.
        CentersInfo centreInfo = (CentersInfo) centersSpinner.getSelectedItem();
        BookingDayInfo bookingDayInfo = (BookingDayInfo) daySpinner.getSelectedItem();
        TimeSlotsInfo timeSlotsInfo = (TimeSlotsInfo) timeSlotSpinner.getSelectedItem();
        String centerIdSelected = "" + centreInfo.getId();
        String dayIdSelected = "" + bookingDayInfo.getId();
        String timer_id = "" + timeSlotsInfo.getId();
        // The date goes out as the displayed text, in the dd-MMM-yy pattern written by formatDate.
        String date = "" + dateText.getText();
        if (Utile.isNetConnected(this)) {
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] location = Utile.getLocation(this);
            String api2 = KeysHidden.readUrl() + "Api/book_test_byslotType/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "bookingSlots url =" + api2);
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            map.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            map.put("slotType", "" + previousScreen);
            map.put("centers", "" + centerIdSelected);
            map.put("day", "" + dayIdSelected);
            map.put("time", "" + timer_id);
            map.put("date", "" + date);
            // cnic has its dashes removed only when this call came through verifyCnic; on the
            // other path it is the text as typed.
            map.put("cnic", "" + cnic);
            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            map.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            // The reply arrives in onDone with SEND_REQUEST_ID and ends in successDialog or a
            // failure dialog; the screen stays open either way.
            new ServerPostAsyncTask(this, this, SEND_REQUEST_ID, getString(R.string.booking), map).execute(api2);
        } else {
            // Unlike the center loaders, this failure leaves the screen open so the user can
            // retry.
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    @Override
    public void onStarted() {
    }

    // display current date
    void initDatePicker() {
        // The text starts at today, so isDateMatchingDay has a date to parse even if the picker is
        // never opened.
        final Calendar c = Calendar.getInstance();
        // set current date into textview
        dateText.setText(formatDate(c.getTime()));


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                yearStart = calendar.get(Calendar.YEAR);
                monthStart = calendar.get(Calendar.MONTH);
                dayStart = calendar.get(Calendar.DAY_OF_MONTH);
                if (Utile.isDebuggable()) {
                    Log.e(getClass().getName(), "yearStart= " + yearStart);
                    Log.e(getClass().getName(), "monthStart= " + monthStart);
                    Log.e(getClass().getName(), "dayStart= " + dayStart);
                }
                showDialog(DATE_DIALOG_ID_START);
            }
        };
        dateText.setOnClickListener(listener);
    }

    // the callback received when the user "sets" the Date in the
// DatePickerDialog
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picked values are kept in the start fields, and the text is rewritten through
            // formatDate, the same pattern isDateMatchingDay parses back.
            yearStart = year;
            monthStart = monthOfYear;
            dayStart = dayOfMonth;
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateText.setText(formatDate(calendar.getTime()));
        }
    };

    /**
     * Loads centers without a district or slot type; its reply uses CENTERS_ID and is handled
     * exactly like the district request.
     */
    private void bookingSlots() {
        if (Utile.isNetConnected(this)) {
            double[] location = Utile.getLocation(this);
            String api2 = KeysHidden.readUrl() + "Api/test_book_slot/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "bookingSlots url =" + api2);
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            map.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            map.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, CENTERS_ID, getString(R.string.loading_data), map).execute(api2);
        } else {
            // With no network the screen cannot get any centers, so the dialog's OK button also
            // closes the activity.
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    private void bookingSlotsByDistrict() {
        if (Utile.isNetConnected(this)) {
            double[] location = Utile.getLocation(this);
            // Narrows centers to the district held in the static Utile.districtId and to the slot
            // type from previousScreen.
            String api2 = KeysHidden.readUrl() + "Api/test_book_slot_bydistrict_bytype/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "bookingSlots url =" + api2);
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            map.put("districtID", "" + Utile.districtId);
            map.put("slotType", "" + previousScreen);
            map.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            map.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, CENTERS_ID, getString(R.string.loading_data), map).execute(api2);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    private void verifyCnic(String cnicInput) {
        Log.e(getClass().getName(), "GetLicense url = cnic");
        String errorMessage = "";

        // Input must be exactly 15 characters and not all zeros; for example, 13 digits with two
        // dashes make 15 characters, and stripping the dashes below sends 13 digits.
        if (cnicInput == null || cnicInput.equalsIgnoreCase("") || cnicInput.length() != 15 || Utile.strAllZero(cnicInput)) {
            errorMessage = getString(R.string.cnic_correct);
        }
        cnic = cnicInput.replace("-", "");
        if (errorMessage.length() == 0) {
            if (Utile.isNetConnected(this)) {
                String api2 = KeysHidden.readUrl() + "rasta_api/book/test";
                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "GetLicense url =" + api2);
                List<NameValuePair> nameValuePair = new ArrayList<>(1);
                nameValuePair.add(new BasicNameValuePair("cnic", "" + cnic));
                String apiKey = KeysHidden.readApiKeyNew();
                // Uses name-value pairs and the key from readApiKeyNew instead of the map form
                // used by the other requests; a success reply triggers bookTest in onDone.
                new ServerPostAsyncTask(this, this, VERIFY_CNIC_ID, 3, apiKey, getString(R.string.verifying), nameValuePair).execute(api2);
            } else {
                Utile.failuerDialog(this, getString(R.string.net_fail_message));
            }
        } else {
            // Invalid input only shows a short toast, and no request is made.
            Toast.makeText(this, "" + errorMessage, Toast.LENGTH_SHORT).show();
        }

    }

    void initViews() {
        centersSpinner = (Spinner) findViewById(R.id.spinnerCenters);
        daySpinner = (Spinner) findViewById(R.id.spinnerDay);
        timeSlotSpinner = (Spinner) findViewById(R.id.spinnerTimeSlot);
        dateText = (TextView) findViewById(R.id.txtDate);
        cnicEditText = (EditText) findViewById(R.id.edtCNIC);

        // The back button is not looked up here; setupActionBar finds it in the custom action bar
        // view.
        submitButton = (Button) findViewById(R.id.btnSubmit);
    }

    String formatDate(Date date) {
        // This pattern must match the one isDateMatchingDay parses with, or the day check fails
        // for every date.
        SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MMM-yy");
        return simpleDate.format(date);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView heading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // The heading uses the driving test title when previousScreen is "1" and the learner
        // permit title otherwise.
        heading.setText(getString(previousScreen.equalsIgnoreCase("1") ? R.string.driving_test_appointment : R.string.learner_permit_title));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    void setupCentersSpinner() {
        // The listener is set before the adapter, so setting a non-empty adapter selects the first
        // center, fires this listener and fills the day spinner without user action.
        centersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no centers nothing is selected, so the day and slot spinners stay as they
                // were, and the null checks in onClick block the submit.
                if (centersList != null && centersList.size() > 0) {
                    CentersInfo centersInfo = (CentersInfo) parent.getItemAtPosition(position);
                    ArrayList<BookingDayInfo> dayList = centersInfo.getDays();
                    setupDaySpinner(dayList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<CentersInfo> dataAdapter = new ArrayAdapter<CentersInfo>(this, R.layout.spinner_prompt, centersList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        centersSpinner.setAdapter(dataAdapter);
    }

    void setupDaySpinner(List<BookingDayInfo> daysList) {
        // Each center selection replaces this adapter and listener; the listener captures that
        // center's days and rebuilds the slot spinner on each day selection.
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A center with no days leaves the day selection null while the slot spinner may
                // still hold the previous day's slots, which is why onClick checks both
                // selections.
                if (daysList != null && daysList.size() > 0) {
                    BookingDayInfo bookingDayInfo = (BookingDayInfo) parent.getItemAtPosition(position);
                    ArrayList<TimeSlotsInfo> timeSlotsList = bookingDayInfo.getSlots();
                    setupTimeSlotSpinner(timeSlotsList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<BookingDayInfo> dataAdapter = new ArrayAdapter<BookingDayInfo>(this, R.layout.spinner_prompt, daysList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        daySpinner.setAdapter(dataAdapter);
    }

    /**
     * Shows the booking result; OK only dismisses the dialog.
     */
    public void successDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message) // Message
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    void setupTimeSlotSpinner(List<TimeSlotsInfo> timeSlotsList) {
        // Nothing happens on selection; the slot is read from the spinner when the booking is
        // sent.
        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<TimeSlotsInfo> dataAdapter = new ArrayAdapter<TimeSlotsInfo>(this, R.layout.spinner_prompt, timeSlotsList);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        timeSlotSpinner.setAdapter(dataAdapter);
    }

    public void failuerDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message) // Message
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * When showBack is true, pressing OK also finishes the activity; the center loaders use this
     * so a screen without centers is not left open.
     */
    public void failuerDialog(String message, boolean showBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(message) // Message
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (showBack)
                            finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Precondition: a day must be selected, since its name is read without a null check.
     */
    boolean isDateMatchingDay() {
        BookingDayInfo bookingDayInfo = (BookingDayInfo) daySpinner.getSelectedItem();
        String date = "" + dateText.getText();
        String day = bookingDayInfo.getName();
        Log.e(getClass().getName(), "bookingDayInfo.getName() = " + bookingDayInfo.getName());
        Log.e(getClass().getName(), "date = " + date);
        Date dateConverted = Utile.stringToDate(date, "dd-MMM-yy");
        SimpleDateFormat simpleDateDay = new SimpleDateFormat("EEEE");
        // EEEE gives the full weekday name in the default locale; for instance, a date on a Monday
        // yields "Monday", which matches a day named "MONDAY" because the comparison ignores case.
        String dateDay = simpleDateDay.format(dateConverted);
        return dateDay.equalsIgnoreCase(bookingDayInfo.getName());
    }
}
