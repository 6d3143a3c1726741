/*
 * Shows a list of downloadable forms fetched from the server and starts a file download for the
 * one the user taps. onCreate calls loadForms, which posts the API key, location, mobile number
 * and user id through ServerPostAsyncTask. The reply returns in onDone, which either parses the
 * list and binds it to the ListView through DownloadFormAdapter, or shows an error dialog that
 * closes the screen. A tap on a row button stores that form in selectedForm, and permissionRequest
 * checks storage permission before downloads starts DownloadFileAsync. When permission has to be
 * asked for, onRequestPermissionsResult resumes the same download.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.adapters.DownloadFormAdapter;
import com.valletia.rasta.async.DownloadFileAsync;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.DownloadFormsInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFormsActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    Button backButton;
    /**
     * Keeps the tapped form across the asynchronous permission prompt, so
     * onRequestPermissionsResult can still download it after the user answers.
     */
    DownloadFormsInfo selectedForm;
    List<DownloadFormsInfo> forms;
    DownloadFormAdapter adapter;
    private ListView listView;
    /**
     * Matched in onRequestPermissionsResult, which ignores results carrying any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_forms);
        listView = (ListView) findViewById(R.id.listView);

        // Only starts the asynchronous post, so the list stays empty until onDone runs.
        loadForms();
        setupActionBar();
        Utile.setTheme(this);
    }


    private void downloads(DownloadFormsInfo selected) {
        // Connectivity is checked again for each download; going offline here shows a dialog that
        // leaves the activity open, unlike loadForms.
        if (Utile.isNetConnected(this)) {
            if (selected != null) {
                // The link goes to both the constructor and execute; a null selection does nothing
                // and shows no message.
                new DownloadFileAsync(this, selected.getTitle(), selected.getLink(), "downloading").execute(selected.getLink());
            }
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    private void loadForms() {
        if (Utile.isNetConnected(DownloadFormsActivity.this)) {
            // Index 0 is sent as latitude and index 1 as longitude.
            double latLong[] = Utile.getLocation(this);
            String link = KeysHidden.readUrl() + "Api/downloadForm/";
            if (Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + link);
            }
            Map<String, String> postParams = new HashMap<>();
            postParams.put("apiKey", "" + KeysHidden.readApiKey());
            postParams.put("latitude", latLong[0] + "");
            postParams.put("longitude", latLong[1] + "");
            // Prefixing "" turns each value into a String, so a null session value would be sent
            // as the text "null".
            postParams.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
            postParams.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            // Request id 0 is never checked in onDone, since this is the only post this activity
            // makes.
            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(DownloadFormsActivity.this, DownloadFormsActivity.this, 0, getString(R.string.loading_data), postParams);
            serverPostAsyncTask.execute(link);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void permissionRequest() {
        // Below API 23 storage permission is granted at install, so the download starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            downloadSelectedForm();
        } else {
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)) {
                downloadSelectedForm();
            } else {
                // Both read and write are requested, although only write is checked before this
                // point.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void setAdapter() {
        // A null or empty list leaves the ListView without an adapter and shows the user no
        // message.
        if (forms != null && forms.size() > 0) {
            adapter = new DownloadFormAdapter(this, this, forms);
            listView.setAdapter(adapter);
        }
    }

    /**
     * One-button dialog whose OK only dismisses it, so the user stays on this screen.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * With afinish true, pressing OK closes the activity; loadForms and onDone use this when the
     * list cannot be shown.
     */
    public void failuerDialog(String message, final boolean afinish) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (afinish) {
                            finish();
                        }

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    void downloadSelectedForm() {
        downloads(selectedForm);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // setDisplayOptions(int) replaces every display flag set above, so only the custom view
        // remains shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView textv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        textv.setText("Download Forms");
        // The back button comes from the custom action bar layout, and its clicks reach onClick
        // below.
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(
                R.id.btnBack);
        backButton.setOnClickListener(this);
    }
    /* ################### Click Methods ############################ */

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (v instanceof Button) {
            selectedForm = (DownloadFormsInfo) v.getTag();
            permissionRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasAllPermissions = false;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            Map<String, Integer> perms = new HashMap<>();

            // Both permissions default to granted, so a permission missing from the result arrays
            // does not block the download. If only WRITE comes back denied, READ stays granted but
            // the check still fails.
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

            // permissions and grantResults are parallel arrays of the same length.
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);

            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = true;
            } else {
                hasAllPermissions = false;
            }
            if (hasAllPermissions) {
                downloadSelectedForm();
            } else {
                String message = getString(R.string.permission_denied_message_download_save);
                // selectedForm is kept after a denial, so tapping the button again repeats the
                // request.
                Utile.failureDialog(message, this, false);
            }
        }
    }


    @Override
    public void onStarted() {
    }

    @Override
    public void onDone(String response, int requestId) {
        ServerResponse serverResponse = JsonParsing.getStatus(response);
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }
        // A null response, or one whose status is false, falls through to the error dialog.
        if (serverResponse != null && serverResponse.isStatus()) {
            forms = JsonParsing.parseDownloadFormsInfo(response);
            setAdapter();
        } else {
            String meesage = getString(R.string.net_fail_message);
            // The server's message replaces the default text only when the status is false and the
            // message is non-empty; an unparseable reply keeps the network-failure text.
            if (serverResponse != null && !serverResponse.isStatus())
                if (serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                    meesage = serverResponse.getMessage();
                }
            // In both error cases pressing OK closes the activity, since without the list there is
            // nothing to show.
            failuerDialog(meesage, true);
        }
    }
}
