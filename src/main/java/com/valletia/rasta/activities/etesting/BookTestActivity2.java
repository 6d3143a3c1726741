/*
 * Runs a booking screen for a driving test or learner permit appointment, in two modes picked by
 * the "data" extra: "2" shows a license type spinner, and any other value shows three category
 * radio buttons. The steps form a chain of server requests whose replies all come back through
 * onDone, keyed by the service codes below. District list → district selection → centre list →
 * centre selection → available days → calendar day pick → time slots for that weekday → submit.
 * Submit checks the form, in some modes verifies the CNIC first, then posts the booking. The
 * chosen district is kept in the static Utile.districtId, and the remaining state lives in the
 * activity fields.
 */
package com.valletia.rasta.activities.etesting;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.google.gson.Gson;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.BookingDayInfo;
import com.valletia.rasta.model.CentersInfo;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.LicenseCategoryDetail;
import com.valletia.rasta.model.LicenseType;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.TimeSlotsInfo;
import com.valletia.rasta.model.daySloteResponse.DaySlotData;
import com.valletia.rasta.model.daySloteResponse.DaySlotsResponse;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BookTestActivity2 extends AppCompatActivity implements View.OnClickListener, AsyncListener {

    /**
     * Service codes passed to each ServerPostAsyncTask and switched on in onDone; CENTERS_ID is
     * shared by both centre requests, so their replies are handled identically.
     */
    public static final int CENTERS_ID = 100;
    public static final int VERIFY_CNIC_ID = 101;
    public static final int SEND_REQUEST_ID = 102;
    public static final int DISTRICTS_LIST_API = 103;
    public static final int AVAILABLE_DAYS_SLOTS = 104;

    /**
     * Dialog id handled by onCreateDialog to build the native date picker.
     */
    private static final int DATE_DIALOG_ID_START = 1111;

    LinearLayout licenseTypeLayout, testTypeLayout;
    TextView instructionText;
    Spinner districtSpinner;
    Spinner centersSpinner;
    Spinner timeSlotSpinner;
    Spinner licenseTypeSpinner, genderSpinner;
    EditText cnicField;
    TextView dateText;
    Button backButton, submitButton;

    RadioButton radioCategory1, radioCategory2, radioCategory3;

    /**
     * Last date chosen in the native picker, used to seed it the next time it is built.
     */
    private int yearStart;
    private int monthStart;
    private int dayStart;

    /**
     * Filled from the district reply; the district spinner listener only acts when this is
     * non-empty.
     */
    List<DistrictInfo> districts = new ArrayList<DistrictInfo>();
    /**
     * Centre list from the latest centre reply; getListOfDays indexes it by the centre spinner
     * position, so its order must match the spinner's adapter.
     */
    List<CentersInfo> centers;
    /**
     * Instruction messages indexed by category radio: index 0 for radio 1, 1 for radio 2, 2 for
     * radio 3.
     */
    List<LicenseCategoryDetail> categoryDetails = new ArrayList<LicenseCategoryDetail>();
    private String tempDaySlot = "{\"status\":true,\"message\":\"\",\"data\":{\"selectedMonths\":\"2\",\"currentDate\":\"2022-02-01\",\"available_days\":[{\"day\":\"2022-03-07\"},{\"day\":\"2022-03-14\"},{\"day\":\"2022-03-21\"},{\"day\":\"2022-03-28\"},{\"day\":\"2022-02-7\"},{\"day\":\"2022-02-14\"},{\"day\":\"2022-02-21\"},{\"day\":\"2022-02-28\"}]}} ";
    /**
     * Null until an available-days reply arrives for the selected centre; while null or empty, the
     * calendar dialog refuses to open.
     */
    private DaySlotData daySlotData = null;
    /**
     * Comma-joined Date.toString texts of every available day, rebuilt by setSelectedDays and
     * searched by text in onCalendarDayClicked.
     */
    private String avalilabeDay = "";
    /**
     * Full weekday name of the picked date, e.g. "Monday", matched against centre day names to
     * find slots and the day id.
     */
    private String selectedDay = "";

    /**
     * Screen mode from the launching intent; "2" selects license-type booking, "1" category
     * booking, and it is also sent as slotType.
     */
    private String previousScreen = "";

    List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
    /**
     * "0" means no license type chosen yet; while it is "0", centre replies also rebuild the
     * license type list.
     */
    String selectedTypeId = "0";
    String userName = "";

    /**
     * CNIC digits with dashes removed, set in verifyCnic and sent by bookTest.
     */
    String cnic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_test2);
        initViews();
        // Read the mode before any setup below, since the title, layouts and requests all branch
        // on previousScreen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            previousScreen = bundle.getString("data");
        }

        // The CNIC field is prefilled from the saved session value, so the length check in
        // verifyCnic applies to that text unless the user edits it.
        cnicField.addTextChangedListener(new TextWatcherCNIC(cnicField));
        String cnic_ = AppSession.get(getApplicationContext(), "" + getString(R.string.cnic_key));
        userName = AppSession.get(getApplicationContext(), "" + getString(R.string.name_key));
        cnicField.setText("" + cnic_);

        // setupActionBar also wires the submit button and radio listeners, so it must run after
        // initViews has found those views.
        setupActionBar();
        setupDatePicker();
        Utile.setTheme(BookTestActivity2.this);
        Utile.setButtonTheme(BookTestActivity2.this, submitButton);

        // Starts the request chain; everything after depends on the district reply populating the
        // district spinner.
        getDistrictsListApi();

        // Mode "2" swaps the category radios for the license type spinner and hides the category
        // instruction text.
        if (previousScreen.equalsIgnoreCase("2")) {
            testTypeLayout.setVisibility(View.GONE);
            licenseTypeLayout.setVisibility(View.VISIBLE);
            getListOfLicenseType();
            instructionText.setVisibility(View.GONE);
        } else {
            licenseTypeLayout.setVisibility(View.GONE);
            testTypeLayout.setVisibility(View.VISIBLE);
            instructionText.setVisibility(View.VISIBLE);
        }
        setGendersSpinner();
    }

    private void getListOfLicenseType() {
        setSpinnerLicensType();
    }

    /**
     * Requests centres for category 1 and clears the centre spinner at once; the request is
     * asynchronous, so the empty list shows until the reply repopulates it.
     */
    private void radiobutton1Clicked() {
        bookingSlotsByDistrict("1");
        clearData();
        if (categoryDetails != null && categoryDetails.size() > 0) {
            instructionText.setText(categoryDetails.get(0).getMessage());
        }
    }

    /**
     * Posts session and location fields; on success onDone fills districts and calls
     * populateDistricts. Without network it shows an error that closes the screen, since nothing
     * here can work without districts.
     */
    private void getDistrictsListApi() {
        if (Utile.isNetConnected(BookTestActivity2.this)) {
            double[] location = Utile.getLocation(BookTestActivity2.this);
            String url = KeysHidden.readUrl() + "api/getDistrictList/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + location[0]);
            params.put("longitude", "" + location[1]);
            params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, DISTRICTS_LIST_API, getString(R.string.loading_data), params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * The listener is set before the adapter so that the first automatic selection after
     * setAdapter already triggers the centre request.
     */
    void populateDistricts() {
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (districts != null && districts.size() > 0) {
                    DistrictInfo districtInfo = (DistrictInfo) parent.getItemAtPosition(position);
                    // Publishes the district id through the static Utile field, which
                    // bookingSlotsByDistrict and bookTest read instead of the spinner.
                    Utile.districtId = districtInfo.getId();
                    categoryDetails = new ArrayList<LicenseCategoryDetail>();
                    instructionText.setText("");

                    // License mode resets the type to the "0" sentinel and empties types and
                    // centres, then asks for centres with type "0"; that reply then reloads the
                    // license type list.
                    if (previousScreen.equalsIgnoreCase("2")) {
                        selectedTypeId = "0";
                        licenseTypes = new ArrayList<LicenseType>();
                        setSpinnerLicensType();
                        centers = new ArrayList<CentersInfo>();
                        populateCenters(centers);
                        bookingSlotsByDistrict("0");
                    } else {
                        // Category mode forces radio 1 on each district change and requests
                        // category 1 centres.
                        radioCategory1.setChecked(true);
                        radiobutton1Clicked();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<DistrictInfo> arrayAdapter = new ArrayAdapter<>(BookTestActivity2.this, R.layout.spinner_prompt, districts);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        districtSpinner.setAdapter(arrayAdapter);
    }

    private void bookingSlots() {
        if (Utile.isNetConnected(BookTestActivity2.this)) {
            double[] location = Utile.getLocation(BookTestActivity2.this);
            String url = KeysHidden.readUrl() + "Api/test_book_slot/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + location[0]);
            params.put("longitude", "" + location[1]);
            params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, CENTERS_ID, getString(R.string.loading_data), params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Asks which days the centre has for the current category; the reply sets daySlotData in
     * onDone. A failure here only shows a message and keeps the screen open.
     */
    private void getAvailableDaysFromServer(String centerId) {
        if (Utile.isNetConnected(BookTestActivity2.this)) {
            String url = KeysHidden.readUrl() + "api/schedule_calender/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("centerId", "" + centerId);
            // getCatId yields "" when no radio is checked, so an empty catId is sent in that case.
            params.put("catId", "" + getCatId());
            new ServerPostAsyncTask(this, this, AVAILABLE_DAYS_SLOTS, "Fetching available days", params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    /**
     * Posts the district, category or license type id and mode; the reply goes through onDone as
     * CENTERS_ID and refills centres, instruction messages and possibly license types.
     */
    private void bookingSlotsByDistrict(String categoryId) {
        if (Utile.isNetConnected(BookTestActivity2.this)) {
            double[] location = Utile.getLocation(BookTestActivity2.this);
            String url = KeysHidden.readUrl() + "Api/test_book_slot_bydistrict_all/";
            Log.e(getClass().getName(), "bookingSlots url =" + url);
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + location[0]);
            params.put("longitude", "" + location[1]);
            params.put("districtID", "" + Utile.districtId);
            params.put("catID", "" + categoryId);
            params.put("slotType", "" + previousScreen);
            params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, CENTERS_ID, getString(R.string.loading_data), params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Any change of center list empties the time slots, the date and the available days, so a
     * stale day or slot cannot outlive its center.
     */
    void populateCenters(List<CentersInfo> centersList) {
        List<CentersInfo> filteredCenters = getNewCenters(centersList);
        daySlotData = null;
        centersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a centre empties the time slots and date text, then loads that
                // centre's available days; the date stays empty until a day is picked.
                if (filteredCenters != null && filteredCenters.size() > 0) {
                    CentersInfo item = (CentersInfo) parent.getItemAtPosition(position);
                    List<TimeSlotsInfo> slots = new ArrayList<>();
                    populateTimeSlots(slots);
                    dateText.setText("");
                    getAvailableDaysFromServer(item.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<CentersInfo> arrayAdapter = new ArrayAdapter<>(BookTestActivity2.this, R.layout.spinner_prompt, filteredCenters);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        centersSpinner.setAdapter(arrayAdapter);
        List<TimeSlotsInfo> slots = new ArrayList<>();
        populateTimeSlots(slots);
        dateText.setText("");

        // Restores the instruction text for whichever radio is checked, guarding each index
        // against a shorter message list.
        if (radioCategory1.isChecked()) {
            if (categoryDetails != null && categoryDetails.size() > 0) {
                instructionText.setText(categoryDetails.get(0).getMessage());
            }
        }

        if (radioCategory2.isChecked()) {
            if (categoryDetails != null && categoryDetails.size() > 1) {
                instructionText.setText(categoryDetails.get(1).getMessage());
            }
        }

        if (radioCategory3.isChecked()) {
            if (categoryDetails != null && categoryDetails.size() > 2) {
                instructionText.setText(categoryDetails.get(2).getMessage());
            }
        }

    }

    /**
     * Linear search by case-insensitive name; it returns the first match's id, or "" when no day
     * matches.
     */
    private String getDayID(String dayName, List<BookingDayInfo> day) {
        for (int i = 0; i < day.size(); i++) {
            if (day.get(i).getName().equalsIgnoreCase(dayName)) {
                return day.get(i).getId();
            }
        }
        return "";
    }

    /**
     * Rebuilding the adapter from licenseTypes also re-installs the listener, so each call shows
     * the current list.
     */
    private void setSpinnerLicensType() {
        licenseTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a type stores its id, which leaves the "0" sentinel and stops later
                // centre replies from rebuilding this spinner, and then reloads centres for that
                // type.
                if (previousScreen.equalsIgnoreCase("2")) {
                    if (licenseTypes != null && licenseTypes.size() > 0) {
                        LicenseType licenseType = (LicenseType) parent.getItemAtPosition(position);
                        selectedTypeId = licenseType.getId();
                        if (previousScreen.equalsIgnoreCase("2")) {
                            bookingSlotsByDistrict(selectedTypeId);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<LicenseType> arrayAdapter = new ArrayAdapter<LicenseType>(BookTestActivity2.this, R.layout.spinner_prompt, licenseTypes);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        licenseTypeSpinner.setAdapter(arrayAdapter);
    }

    /**
     * The display strings are also the values bookTest maps to "m" or "f", so a change here must
     * match that mapping.
     */
    private void setGendersSpinner() {

        List<String> gender = new ArrayList<>();
        gender.add("Male");
        gender.add("Female");

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BookTestActivity2.this, R.layout.spinner_prompt, gender);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        genderSpinner.setAdapter(arrayAdapter);
    }

    /**
     * Maps the checked radio to "1", "2" or "3", checking in that order; it returns "" when none
     * is checked.
     */
    private String getCatId() {
        String id = "";
        if (radioCategory1.isChecked()) {
            id = "1";
        } else if (radioCategory2.isChecked()) {
            id = "2";
        } else if (radioCategory3.isChecked()) {
            id = "3";
        }
        return id;
    }

    private List<CentersInfo> getNewCenters(List<CentersInfo> centersList) {
        if (centersList.size() > 0 && previousScreen.equalsIgnoreCase("1") && radioCategory1.isChecked()) {
        }
        return centersList;
    }

    /**
     * Replaces the time slot adapter; passing an empty list clears the slot choice, which
     * verifyCnic then reports as missing.
     */
    void populateTimeSlots(List<TimeSlotsInfo> time) {
        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<TimeSlotsInfo> arrayAdapter = new ArrayAdapter<TimeSlotsInfo>(BookTestActivity2.this, R.layout.spinner_prompt, time);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        timeSlotSpinner.setAdapter(arrayAdapter);
    }

    /**
     * Shows today's date in "dd-MMM-yy" until a day is picked, and makes the date text open the
     * calendar dialog.
     */
    void setupDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        dateText.setText(formatDisplayDate(calendar.getTime()));
        View.OnClickListener startListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        };
        dateText.setOnClickListener(startListener);
    }

    private void showDatePickerDialog() {

        // The calendar can only open after the selected centre's available-days reply has arrived
        // with at least one day.
        if (daySlotData == null || daySlotData.getAvailableDays() == null || daySlotData.getAvailableDays().size() <= 0) {
            failuerDialog("Calendar is not available against selected data.");
            return;
        }
        // Cleared here and rebuilt by setSelectedDays, so the day check only sees the days of the
        // current reply.
        avalilabeDay = "";
        final Dialog dateDialog = new Dialog(BookTestActivity2.this);
        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dateDialog.getWindow().setGravity(Gravity.CENTER);
        dateDialog.setContentView(R.layout.data_picker_dialog);
        // Not cancelable, so the dialog closes only through OK, Cancel or a valid day click; OK
        // and Cancel close it without changing the date.
        dateDialog.setCancelable(false);

        CalendarView calendarView = dateDialog.findViewById(R.id.calendarView);
        setSelectedDays(calendarView);

        (dateDialog.findViewById(R.id.btnOk)).setOnClickListener(view -> {
            dateDialog.dismiss();
        });

        calendarView.setOnDayClickListener(eventDay -> onCalendarDayClicked(dateDialog, eventDay));

        (dateDialog.findViewById(R.id.btnCancel)).setOnClickListener(view -> {
            dateDialog.dismiss();
        });
        dateDialog.show();
    }

    /**
     * A click is accepted only when the day's Date text appears in avalilabeDay and the day is
     * later than now; otherwise the dialog stays open with a message.
     */
    private void onCalendarDayClicked(Dialog dateDialog, EventDay eventDay) {

        if (!avalilabeDay.contains(String.valueOf(eventDay.getCalendar().getTime())) || !eventDay.getCalendar().getTime().after(Calendar.getInstance().getTime())) {
            failuerDialog("Please select available day.");
            return;
        }
        // Turns the Date.toString text into "dd-MMM-yyyy" for display; bookTest sends this
        // displayed text as the booking date.
        String text = Utile.changeDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", "dd-MMM-yyyy", String.valueOf(eventDay.getCalendar().getTime()));
        dateText.setText(text);
        // Converts the day to "dd-MM-yyyy", derives the full weekday name, and loads that
        // weekday's slots from the selected centre.
        selectedDay = getDayOfWeek(formatDate(eventDay.getCalendar().getTime()));
        getListOfDays(selectedDay);
        dateDialog.dismiss();
    }

    /**
     * Dates arrive as "yyyy-M-d" text; the month is 1-based, so 1 is subtracted for Calendar. The
     * time of day stays at the moment of the call.
     */
    private void setSelectedDays(CalendarView calendarView) {
        Calendar min = Calendar.getInstance();
        String[] date = daySlotData.getCurrentDate().split("-");
        min.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        // Moves the minimum one second before the server's current date at this time of day, so
        // that date itself sits on or after the bound.
        min.setTimeInMillis(min.getTimeInMillis() - 1000);
        calendarView.setMinimumDate(min);
        List<EventDay> eventDays = new ArrayList<>();

        if (daySlotData.getAvailableDays() != null && daySlotData.getAvailableDays().size() > 0) {
            avalilabeDay = "";
            for (int i = 0; i < daySlotData.getAvailableDays().size(); i++) {
                // Blank day entries are skipped; every other entry needs three dash-separated
                // integer parts or parsing throws.
                if (!daySlotData.getAvailableDays().get(i).getDay().trim().isEmpty()) {
                    String[] days = daySlotData.getAvailableDays().get(i).getDay().split("-");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Integer.parseInt(days[0]), Integer.parseInt(days[1]) - 1, Integer.parseInt(days[2]));
                    eventDays.add(new EventDay(calendar, R.drawable.event_icon));
                    // Each day's Date text is appended with a leading comma, e.g.
                    // ",<day1>,<day2>", so a membership test is a substring search.
                    avalilabeDay = avalilabeDay + "," + calendar.getTime();
                }
            }
            calendarView.setEvents(eventDays);
        }
    }

    /**
     * Used for the weekday lookup and for building today's prefix in getSlotTime; both rely on
     * this exact "dd-MM-yyyy" pattern.
     */
    String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(date);
    }

    /**
     * Same pattern as the initial date text, so both compare equal only when written in this form.
     */
    String formatDisplayDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy");
        return dateFormat.format(date);
    }

    /**
     * Formats the result of getLastMonday as "dd-MMM-yy".
     */
    public static String getLastMondayOfMonth(int month) {
        Calendar date = Calendar.getInstance();
        date = getLastMonday(date, month);
        String pattern = "dd-MMM-yy";
        DateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date.getTime());
    }

    /**
     * Mutates and returns the given Calendar. Example: if the target month ends on a Sunday
     * (DAY_OF_WEEK 1, below MONDAY 2), the date moves by -7 + 2 - 1 = -6 days. If it ends on a
     * Saturday (7), it moves by 2 - 7 = -5 days; a Monday stays put.
     */
    public static Calendar getLastMonday(Calendar date, int month) {
        // Adds month to the current month; Calendar's lenient handling rolls values past December
        // into the next year.
        date.set(Calendar.MONTH, date.get(Calendar.MONTH) + month);
        date.set(Calendar.DATE, date.getActualMaximum(Calendar.DATE));
        int dow = date.get(Calendar.DAY_OF_WEEK);
        if (dow < Calendar.MONDAY) {
            date.set(Calendar.DATE, date.get(Calendar.DATE) - 7 + Calendar.MONDAY - dow);
        } else {
            date.set(Calendar.DATE, date.get(Calendar.DATE) + Calendar.MONDAY - dow);
        }
        return date;
    }

    /**
     * Builds the native date picker for DATE_DIALOG_ID_START, seeded with the last picked date,
     * and returns null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID_START:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, yearStart, monthStart, dayStart);
                // Minimum is one second before now, so today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return datePickerDialog;
        }
        return null;
    }

    /**
     * Stores the picked date, shows it in "dd-MMM-yy", and loads the slots for its weekday, just
     * as the calendar dialog path does.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            yearStart = year;
            monthStart = month;
            dayStart = day;
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            dateText.setText(formatDisplayDate(calendar.getTime()));
            String dayName = getDayOfWeek(formatDate(calendar.getTime()));
            selectedDay = dayName;
            getListOfDays(dayName);
        }
    };

    /**
     * Checks in order: CNIC text, district, centre, time slot, license type (mode "2" only),
     * gender. Only the first problem found is reported.
     */
    private void verifyCnic(String cnic_) {
        Log.e(getClass().getName(), "GetLicense url = cnic");
        String message = "";
        // Expects exactly 15 characters including dashes, because the dashes are removed only
        // after this check; all-zero input is rejected.
        if (cnic_ == null || cnic_.equalsIgnoreCase("") || cnic_.length() != 15 || Utile.strAllZero(cnic_)) {
            message = getString(R.string.cnic_correct);
        } else {
            DistrictInfo districtInfo = (DistrictInfo) districtSpinner.getSelectedItem();
            if (districtInfo == null) {
                message = "Please select district name";
            } else {
                CentersInfo centersInfo = (CentersInfo) centersSpinner.getSelectedItem();
                if (centersInfo == null) {
                    message = "Please select location name";
                } else {
                    TimeSlotsInfo timeSlotsInfo = (TimeSlotsInfo) timeSlotSpinner.getSelectedItem();
                    if (timeSlotsInfo == null) {
                        message = "Please select time slot";
                    } else if (previousScreen.equalsIgnoreCase("2") && licenseTypeSpinner.getSelectedItem() == null) {
                        message = "Please select License Type";
                    } else if (genderSpinner.getSelectedItem() == null) {
                        message = "Please select gender type";
                    }
                }
            }
        }

        cnic = cnic_.replace("-", "");
        if (message.length() == 0) {
            // License mode books directly; other modes first post the CNIC for verification, and
            // onDone calls bookTest when that succeeds.
            if (previousScreen.equalsIgnoreCase("2")) {
                bookTest();
            } else {
                if (Utile.isNetConnected(BookTestActivity2.this)) {
                    String url = KeysHidden.readUrl() + "rasta_api/book/test";
                    if (Utile.isDebuggable()) {
                        Log.e(getClass().getName(), "GetLicense url =" + url);
                    }
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(1);
                    urlParameters.add(new BasicNameValuePair("cnic", "" + cnic));
                    String apiKey = KeysHidden.readApiKeyNew();
                    // Uses a different key and a name-value parameter list; the id VERIFY_CNIC_ID
                    // routes the reply back to onDone.
                    new ServerPostAsyncTask(BookTestActivity2.this, this, VERIFY_CNIC_ID, 3, apiKey, getString(R.string.verifying), urlParameters).execute(url);
                } else {
                    Utile.failuerDialog(BookTestActivity2.this, getString(R.string.net_fail_message));
                }
            }
        } else {
            Utile.failuerDialog(BookTestActivity2.this, message);
        }
    }

    private void clearData() {
        List<CentersInfo> centers = new ArrayList<>();
        populateCenters(centers);
    }

    /**
     * Gathers the selected centre, weekday id, slot, date text, CNIC and gender into one booking
     * post. The "" + prefix turns each value into text, so a null is sent as the text null.
     */
    private void bookTest() {
        Log.e(getClass().getName(), "Start bookingSlots url =");
        String centersID = "";
        CentersInfo centers = (CentersInfo) centersSpinner.getSelectedItem();
        centersID = "" + centers.getId();
        String dayID = "";
        List<BookingDayInfo> day = centers.getDays();
        // dayID is "" when selectedDay matches none of the centre's day names.
        dayID = getDayID(selectedDay, day);

        TimeSlotsInfo timeInfo = (TimeSlotsInfo) timeSlotSpinner.getSelectedItem();
        String timeID = timeInfo != null ? timeInfo.getId() : "";

        // Sends the date exactly as displayed, "dd-MMM-yyyy" from the calendar or "dd-MMM-yy" from
        // the native picker.
        String date = "" + dateText.getText();

        String catId = "";
        String licenseType = "";
        // Mode "1" sends the category and an empty license type; any other mode sends the selected
        // license type and an empty category.
        if (previousScreen.equalsIgnoreCase("1")) {
            catId = getCatId();
        } else {
            LicenseType type = (LicenseType) licenseTypeSpinner.getSelectedItem();
            licenseType = type != null ? type.getId() : "";
        }

        if (Utile.isNetConnected(BookTestActivity2.this)) {
            double[] location = Utile.getLocation(BookTestActivity2.this);
            String url = KeysHidden.readUrl() + "Api/book_test_booked/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "bookingSlots url =" + url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", "" + KeysHidden.readApiKey());
            params.put("latitude", "" + location[0]);
            params.put("longitude", "" + location[1]);
            params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            params.put("districtID", "" + Utile.districtId);
            params.put("slotType", "" + previousScreen);
            params.put("centers", "" + centersID);
            params.put("day", "" + dayID);
            params.put("time", "" + timeID);
            params.put("date", "" + date);
            params.put("cnic", "" + cnic);
            // Maps the gender display text: "Male" gives "m", anything else "f".
            params.put("gender", genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Male") ? "m" : "f");
            params.put("username", userName);
            params.put("CatId", "" + catId);
            params.put("licenseTypeId", "" + licenseType);
            params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            new ServerPostAsyncTask(this, this, SEND_REQUEST_ID, getString(R.string.booking), params).execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    /**
     * Takes the slots of the first day whose name matches dayName, case-insensitively; null day
     * entries are skipped.
     */
    private void getListOfDays(String dayName) {
        int position = centersSpinner.getSelectedItemPosition();

        // Indexes centers by the spinner position, so the spinner must have been filled from this
        // same list.
        List<BookingDayInfo> days = centers.get(position).getDays();
        List<TimeSlotsInfo> slots = new ArrayList<>();

        for (int i = 0; i < days.size(); i++) {
            if (days.get(i) != null) {
                if (days.get(i).getName().equalsIgnoreCase(dayName)) {
                    slots = days.get(i).getSlots();
                    break;
                }
            }
        }

        // for today's date, keep only slots that have not started yet
        if (formatDisplayDate(new Date()).equalsIgnoreCase(dateText.getText().toString())) {
            List<TimeSlotsInfo> tempSlots = new ArrayList<>();
            long nowTime = new Date().getTime();
            // Each slot's start is the text before the first "-", e.g. "09:00 AM-10:00 AM" gives
            // "09:00 AM", which is parsed as today at that time.
            for (int i = 0; i < slots.size(); i++) {
                String startTime = splitTimeStrings(slots.get(i).getSlot());
                if(startTime==null){
                    startTime="";
                }
                long slotTime = getSlotTime(startTime);
                long difference = 0;
                if (slotTime > 0) {
                    difference = slotTime - 0;
                }
                // A slot is kept only when now is before its start; a start that fails to parse
                // yields 0 and the slot is dropped.
                if (nowTime < difference) {
                    tempSlots.add(slots.get(i));
                }
            }

            slots = tempSlots;
        }

        // No slot left clears the date, which forces another day pick before submit.
        if (slots.size() > 0) {
            populateTimeSlots(slots);
        } else {
            dateText.setText("");
            failuerDialog("No time slot available. Please select other day. ");
        }

    }

    /**
     * Collapses pairs of spaces to one, prefixes today's "dd-MM-yyyy", and parses with a 12-hour
     * "hh:mm aa" pattern. It returns epoch milliseconds, or 0 when parsing fails.
     */
    private long getSlotTime(String time) {
        time = time.replace("  ", " ");
        String date = formatDate(new Date()) + " " + time;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        try {
            Date mDate = sdf.parse(date);
            if (mDate != null) {
                return mDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private long getMillisecondsDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
        try {
            Date mDate = sdf.parse(date);
            if (mDate != null) {
                return mDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the part before the first "-"; a slot text without "-" is returned whole.
     */
    private String splitTimeStrings(String time) {
        String[] timeStrings = time.split("-");
        String startTime = "";
        if (timeStrings.length != 0) {
            startTime = timeStrings[0];
        }
        return startTime;
    }

    /**
     * Parses "dd-MM-yyyy" and formats the full weekday in the default locale, so centre day names
     * must match those names. It returns "" on a parse failure.
     */
    private String getDayOfWeek(String date) {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd-MM-yyyy");
        Date date_;
        String dayOfTheWeek = "";
        try {
            date_ = simpleDateformat.parse(date); // Create the instance and parse the date string
            SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
            dayOfTheWeek = dayNameFormat.format(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dayOfTheWeek;
    }

    /**
     * Shows the custom action bar layout and finds its back button; the title depends on whether
     * the mode is "1".
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(false); // disable the button
        getSupportActionBar().setDisplayHomeAsUpEnabled(false); // remove the left caret
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg); // set your own icon
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtActionBarHeading = ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading));
        txtActionBarHeading.setText(getString(previousScreen.equalsIgnoreCase("1") ? R.string.driving_test_appointment : R.string.learner_permit_title));
        backButton = ((Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack));
        backButton.setOnClickListener(this);

        // The submit and back buttons both route to this activity's onClick, which tells them
        // apart by view id.
        submitButton.setOnClickListener(this);
        radioCategory1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radiobutton1Clicked();
            }
        });

        // Radios 2 and 3 follow the same steps as radiobutton1Clicked, using message indexes 1 and
        // 2.
        radioCategory2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingSlotsByDistrict("2");
                clearData();
                if (categoryDetails != null && categoryDetails.size() > 1) {
                    instructionText.setText(categoryDetails.get(1).getMessage());
                }
            }
        });

        radioCategory3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookingSlotsByDistrict("3");
                clearData();
                if (categoryDetails != null && categoryDetails.size() > 2) {
                    instructionText.setText(categoryDetails.get(2).getMessage());
                }
            }
        });
    }

    /**
     * Informational alert; OK only closes the dialog.
     */
    public void failuerDialog(String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookTestActivity2.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog successDialog = alertDialogBuilder.create();
        successDialog.show();
    }

    /**
     * With isBack true, OK also finishes the activity; the startup requests use this when there is
     * no network.
     */
    public void failuerDialog(String message, final boolean isBack) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookTestActivity2.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (isBack)
                    finish();
            }
        });
        AlertDialog successDialog = alertDialogBuilder.create();
        successDialog.show();
    }

    /**
     * Same alert as the plain failure dialog and used for booking success; it does not close the
     * screen.
     */
    public void successDialog(String message) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookTestActivity2.this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog successDialog = alertDialogBuilder.create();
        successDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Hides the keyboard first, then submit runs the form checks and back closes the screen.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, BookTestActivity2.this);
        if (v.getId() == R.id.btnSubmit) {
            verifyCnic(cnicField.getText().toString());
        } else if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    /**
     * Central reply handler: any reply without a true status shows the server message, or the
     * network message when that message is empty or missing.
     */
    @Override
    public void onDone(String serverData, int serviceCode) {
        ServerResponse serverResponse = JsonParsing.getStatus(serverData);

        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + serverData);
        }
        if (serverResponse != null && serverResponse.isStatus()) {
            if (VERIFY_CNIC_ID == serviceCode) {
                bookTest();
            } else if (DISTRICTS_LIST_API == serviceCode) {
                districts = JsonParsing.parseDistrictList(serverData);
                populateDistricts();
            } else if (CENTERS_ID == serviceCode) {
                // One centre reply fills three things: the centres, the category instruction
                // messages and, while no type is chosen, the license types.
                centers = JsonParsing.parseCenters(serverData);
                categoryDetails = JsonParsing.parseLicenseCatDetail(serverData);
                populateCenters(centers);
                if (selectedTypeId.equalsIgnoreCase("0")) {
                    licenseTypes = JsonParsing.parseLicenseType(serverData);
                    setSpinnerLicensType();
                }
            } else if (SEND_REQUEST_ID == serviceCode) {
                successDialog("" + serverResponse.getMessage());
            } else if (AVAILABLE_DAYS_SLOTS == serviceCode) {
                daySlotData = null;

                // Parsed again with Gson into DaySlotsResponse; its data becomes the source for
                // the calendar dialog.
                DaySlotsResponse responses = new Gson().fromJson(serverData, DaySlotsResponse.class);
                daySlotData = responses.getData();
            }
        } else {
            failuerDialog(serverResponse!=null && !serverResponse.isStatus() && serverResponse.getMessage()!=null
                    && !serverResponse.getMessage().equalsIgnoreCase("")? serverResponse.getMessage() : getString(R.string.net_fail_message));
        }
    }

    @Override
    public void onStarted() {

    }

    /**
     * Must run first in onCreate, since every other setup step dereferences these views.
     */
    void initViews() {
        districtSpinner = findViewById(R.id.spinnerDistrict);
        centersSpinner = findViewById(R.id.spinnerCenters);
        timeSlotSpinner = findViewById(R.id.spinnerTimeSlot);
        licenseTypeSpinner = findViewById(R.id.spinnerLicenseType);
        genderSpinner = findViewById(R.id.spinnerGender);
        dateText = findViewById(R.id.txtDate);
        cnicField = findViewById(R.id.edtCNIC);
        submitButton = findViewById(R.id.btnSubmit);

        licenseTypeLayout = findViewById(R.id.licenseTypeLayout);
        testTypeLayout = findViewById(R.id.testTypeLayout);
        radioCategory1 = findViewById(R.id.radio1);
        radioCategory2 = findViewById(R.id.radio2);
        radioCategory3 = findViewById(R.id.radio3);
        instructionText = findViewById(R.id.tvInstruction);
    }

}
