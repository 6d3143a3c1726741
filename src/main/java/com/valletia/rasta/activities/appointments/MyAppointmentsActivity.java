/*
 * Shows the appointments booked under an identity number and lets the user search under another
 * number, cancel an appointment, or save a screenshot of the screen. onCreate reads the stored
 * number from AppSession, keeps a dash-free copy in cnic and posts it at once through
 * searchForBooking. Server replies come back in onDone, which picks the branch by request code:
 * SEND_REQUEST_ID fills the list from the "data" array, and CANCEL_APPONTMENT shows the server
 * message and searches again when OK is pressed. Row actions from AppointmentAdapter come back
 * through onSaveClicked as "Cancel" or "Download".
 */
package com.valletia.rasta.activities.appointments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jraska.falcon.Falcon;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.activities.BookTestActivity;
import com.valletia.rasta.activities.ScreenHelpActivity;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.MyAppointment;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener, DialogListner {


    private EditText etdSearchCNIC;
    private Button btnSearch;
    private LinearLayout noItemLayout, searchLayout;
    private RecyclerView rcList;
    private View topbgView;
    /**
     * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE_WRITE_STORAGE = 202;
    /**
     * Passed to ServerPostAsyncTask and returned to onDone, so the reply is parsed as the
     * appointment list.
     */
    public static final int SEND_REQUEST_ID = 104;
    /**
     * Request code for the cancel call; onDone answers it with a success dialog instead of a list
     * refresh.
     */
    public static final int CANCEL_APPONTMENT = 105;
    private AppCompatAutoCompleteTextView tvAutoComplete;
    private Button btnBack;
    AppointmentAdapter adapter;
    /**
     * Digits only, with dashes removed; this is the value posted as "cnic", and it changes only
     * after a search passes validation.
     */
    String cnic = "";
    /**
     * Starts empty so updateAdapterUI shows the no-item layout until the first reply arrives;
     * getListOfAppointments replaces it whole.
     */
    ArrayList<MyAppointment> appointments = new ArrayList<>();

    void initViews() {
        noItemLayout = (LinearLayout) findViewById(R.id.noItemLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        etdSearchCNIC = (EditText) findViewById(R.id.etdSearchCNIC);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        rcList = (RecyclerView) findViewById(R.id.rcList);
        topbgView = findViewById(R.id.topbgView);

    }

    void setupActionBar() {
        ActionBar mActionBar = getSupportActionBar();
        // The later setDisplayOptions call replaces these flags with DISPLAY_SHOW_CUSTOM alone, so
        // the custom action_bar layout, with its own back button, is what appears.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading))
                .setText(getString(R.string.myAppointment) + "");

        // The back button lives in the custom action bar view, and its click reaches onClick,
        // which finishes the activity.
        btnBack = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
    }

    void setupListeners() {
        btnSearch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The keyboard is closed for every click before the click is dispatched by view id.
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBookTest) {
            // Navigation happens only when Utile.showLocationEnableDialog returns true; the
            // activity then finishes, so Back from the next screen does not come back here.
            if (Utile.showLocationEnableDialog(this)) {
                Intent nextScreen = new Intent(this, BookTestActivity.class);
                nextScreen.putExtra("data", "1");
                startActivity(nextScreen);
                finish();
            }

        } else if (v.getId() == R.id.btnTestYourself) {
            if (Utile.showLocationEnableDialog(this)) {
                Intent nextScreen = new Intent(this, BookTestActivity.class);
                nextScreen.putExtra("data", "2");
                startActivity(nextScreen);
                finish();
            }

        } else if (v.getId() == R.id.btnBack) {
            finish();

        } else if (v.getId() == R.id.btnSearch) {

            // An empty error message means the input passed; any other text is shown in a failure
            // dialog and no request is sent.
            String errorMessage = "";
            String cnic = this.etdSearchCNIC.getText().toString();
            // The field must hold exactly 15 characters in its dashed form, e.g. "12345-1234567-1"
            // is 5+1+7+1+1 = 15, and must not fail Utile.strAllZero.
            if (cnic != null && !cnic.equalsIgnoreCase(""))
                if (cnic.length() == 15 && !Utile.strAllZero(cnic)) {
                } else
                    errorMessage = getString(R.string.cnic_correct);
            else
                errorMessage = getString(R.string.enter_cnic);

            if (errorMessage.equalsIgnoreCase("")) {
                // Dashes are removed before posting, so "12345-1234567-1" is sent as the 13 digits
                // "1234512345671".
                this.cnic = cnic.replace("-", "");
                searchForBooking();
            } else
                failuerDialog(errorMessage);
        }

        // A separate if rather than another else-if, so this id is tested after every click,
        // whichever branch above ran.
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
        setContentView(R.layout.activity_myappointments);
        initViews();
        // The stored value may contain dashes; the field shows it as stored, while the request
        // uses the stripped copy.
        String cnic = AppSession.get(getApplicationContext(), getString(R.string.cnic_key) + "");
        this.cnic = cnic.replace("-", "");
        etdSearchCNIC.setText(cnic);
        // The watcher is attached after setText, so it does not see the text loaded from the
        // session, only later edits.
        etdSearchCNIC.addTextChangedListener(new TextWatcherCNIC(etdSearchCNIC));
        setupListeners();
        setupActionBar();


        // The search starts before the adapter exists; getListOfAppointments calls
        // adapter.updateAdapter, so a reply must not be handled before setAdapterOfList has run.
        searchForBooking();
        setAdapterOfList();


        Utile.setTheme(this);
        Utile.setViewBackground(this, topbgView);

        Utile.setButtonTheme(this, btnSearch);

    }

    /**
     * Posts apiKey and appointment_id under CANCEL_APPONTMENT; when offline, no request is sent
     * and a failure dialog is shown instead.
     */
    private void cancelMyAppointment(String appointment_id) {
        Map<String, String> map;
        Log.e(this.getClass().getName(), "Start bookingSlots url =");
        if (Utile.isNetConnected(this)) {
            Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/cancelAppointments/";
            if (Utile.isDebuggable())
                Log.e(this.getClass().getName(), "bookingSlots url =" + url);
            map = new HashMap<String, String>();
            map.put("apiKey",  KeysHidden.readApiKey() + "");
            map.put("appointment_id", appointment_id);

            new ServerPostAsyncTask(this, this, CANCEL_APPONTMENT, "Please wait...", map).execute(url);


        } else
            failuerDialog(getString(R.string.net_fail_message));
    }

    /**
     * Posts apiKey and the dash-free cnic under SEND_REQUEST_ID; onDone turns the reply into the
     * list. When offline, the list keeps whatever it held.
     */
    private void searchForBooking() {
        Map<String, String> map;
        Log.e(this.getClass().getName(), "Start bookingSlots url =");
        if (Utile.isNetConnected(this)) {
            Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "api/userAppointments/";
            if (Utile.isDebuggable())
                Log.e(this.getClass().getName(), "bookingSlots url =" + url);
            map = new HashMap<String, String>();
            map.put("apiKey",  KeysHidden.readApiKey() + "");
            map.put("cnic", this.cnic);

            new ServerPostAsyncTask(this, this, SEND_REQUEST_ID, "Please wait...", map).execute(url);


        } else
            failuerDialog(getString(R.string.net_fail_message));
    }

    /**
     * The TypeToken subclass keeps the generic type List<MyAppointment>, which erasure would
     * otherwise lose, so Gson builds MyAppointment objects rather than maps. For a "[]" payload,
     * the list becomes empty and the no-item layout is shown.
     */
    private void getListOfAppointments(String appointmentsJson) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<MyAppointment>>() {
        }.getType();
        ArrayList<MyAppointment> appointmentList = gson.fromJson(appointmentsJson, listType);
        // The field and the adapter get the same list, so the visibility check in updateAdapterUI
        // matches what the adapter holds.
        this.appointments = appointmentList;
        adapter.updateAdapter(appointmentList);
        updateAdapterUI();

    }


    @Override
    public void onStarted() {


    }

    @Override
    public void onDone(String response, int requestCode) {
        JSONObject jsonObject = null;
        // A null status, or one whose flag is false, falls through to the failure dialog whatever
        // the request code.
        ServerResponse status = JsonParsing.getStatus(response);
        if (Utile.isDebuggable())
            Log.e(this.getClass().getName(), "onDone response =" + response);

        if (status != null && status.isStatus()) {
            if (requestCode == SEND_REQUEST_ID) {
                try {
                    jsonObject = new JSONObject(response);
                    // Only the "data" array is passed on; a missing key throws JSONException,
                    // which is printed, and the current list stays on screen.
                    String dataJson = jsonObject.getJSONArray("data").toString();
                    getListOfAppointments(dataJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CANCEL_APPONTMENT) {
                try {
                    jsonObject = new JSONObject(response);
                    // The server's "message" text is shown as is; when OK is pressed,
                    // successDialog searches again so the list reflects the cancellation.
                    String message = jsonObject.getString("message");
                    successDialog(message);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            // The server's own message is shown only when the status was parsed, is false and
            // carries non-empty text; every other case, including a null status, shows
            // net_fail_message.
            failuerDialog(status != null && !status.isStatus() && status.getMessage() != null && !status.getMessage().equalsIgnoreCase("") ? status.getMessage() : getString(R.string.net_fail_message));
        }

    }

    private void setAdapterOfList() {
        // The activity is passed twice, once as context and once as the DialogListner that
        // receives the row actions in onSaveClicked.
        adapter = new AppointmentAdapter(this, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcList.setLayoutManager(mLayoutManager);
        rcList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs while appointments is still empty, so the screen opens on the no-item layout.
        updateAdapterUI();


    }

    /**
     * Only one of the list and the no-item layout is visible at a time, chosen by whether
     * appointments has any entries.
     */
    private void updateAdapterUI() {


        if (appointments.size() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
            rcList.setVisibility(View.GONE);

        } else {
            noItemLayout.setVisibility(View.GONE);
            rcList.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Pressing OK reruns searchForBooking with the current cnic, reloading the list after a
     * cancel.
     */
    public void successDialog(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                searchForBooking();

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * The OK handler does nothing beyond the default dismissal; no retry is attempted.
     */
    public void failuerDialog(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name)).setMessage(message).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Actions are matched without regard to case, and any other action is ignored. For "Cancel",
     * the object must be a MyAppointment or the cast throws.
     */
    @Override
    public void onSaveClicked(String action, Object object) {
        if (action.equalsIgnoreCase("Cancel")) {
            cancelDailog("", (MyAppointment) object);

        } else if (action.equalsIgnoreCase("Download")) {
            askPermissionBeforeToCapture();
        }

    }

    /**
     * Confirmation step: only "yes" sends the cancel request, for this appointment's id; "no" just
     * closes the dialog.
     */
    public void cancelDailog(String message, final MyAppointment appointment) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Cancel Appointment").setMessage("Are you sure, you want to cancel Appointment?").setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                cancelMyAppointment(appointment.getAppointmentId());
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    @Override
    public void onCancelClicked() {

    }

    /**
     * Writes a PNG into a "Rasta" folder on external storage, named with the time to the
     * millisecond, so shots taken in the same second do not overwrite each other.
     */
    public void takeScreenshot() {
        // Path to the directory to store the screen shot.
        String storedPath = Environment.getExternalStorageDirectory()
                + "/"
                + "Rasta";
        File screenshotDir = new File(storedPath);

        // Create the directory just in case it does not exist.
        if (!screenshotDir.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, the failure shows
            // up when Falcon writes the file.
            screenshotDir.mkdirs();
        }

        // Create a new screenshot with the current timestamp.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault()).format(new Date());
        File shotFile = new File(storedPath, timestamp + ".png");

        // Take the screenshot and store in the given file.
        Falcon.takeScreenshot(this, shotFile);

        // Issue the media scanner intent so the screenshot shows up in the gallery.
        Uri screenshotUri = Uri.fromFile(shotFile);
        // The media scanner broadcast makes the new file visible in gallery apps without waiting
        // for a full rescan.
        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, screenshotUri);
        MyAppointmentsActivity.this.sendBroadcast(mediaScannerIntent);
        showSnakeBar("Screenshot captured to " + shotFile.getAbsolutePath());
    }


    private void showSnakeBar(String message) {
        // rcList is only the anchor Snackbar uses to find a parent layout, so the message shows
        // even when the list itself is hidden.
        Snackbar.make(rcList, message, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * A screenshot is taken only when both storage permissions are already granted. Otherwise, on
     * API 23 and above the user is asked, and the result handler does not take the shot, so
     * Download has to be tapped again; below API 23 nothing happens.
     */
    private void askPermissionBeforeToCapture() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            takeScreenshot();
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS_CODE_WRITE_STORAGE);
        }
    }


    /**
     * Results arrive in the order requested, write first and read second, and the length check
     * guards the indexes 0 and 1.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE_WRITE_STORAGE:
                if (permissions.length > 1) {
                    if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission for write granted
                    }


                    if (permissions[1].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        // permission for read granted
                    }
                }

        }
    }

}
