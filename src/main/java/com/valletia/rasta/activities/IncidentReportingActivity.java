/*
 * Collects an incident report (category, area and description) plus optional image attachments and
 * posts it to the server. On creation it reads the incident coordinates from the launching intent
 * and requests the category list; onDone fills the spinner from that reply, or routes the reply to
 * the send request by its request id. Images picked from the gallery or taken by the camera are
 * uploaded first, and each server file name returned is kept in crimeImages and shown as a
 * removable row. Those names are then sent with the report, and a successful send closes the
 * screen.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.async.UploadFileToServer;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.listener.UploadFileListener;
import com.valletia.rasta.model.AttachmentInfo;
import com.valletia.rasta.model.CategoryInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IncidentReportingActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener, UploadFileListener {

    private static final String TAG = IncidentReportingActivity.class.getSimpleName();
    /**
     * Request ids passed to ServerPostAsyncTask and handed back to onDone, which uses them to tell
     * a category reply from a send reply.
     */
    public static final int CATEGORY_REQUEST_ID = 100;
    public static final int SEND_REQUEST_ID = 101;
    public static final int SENDSMS_ID = 102;

    /**
     * Activity request codes for startActivityForResult; they share a value with
     * CATEGORY_REQUEST_ID, but the two travel through separate callbacks.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int PERMISSION_REQUEST_CODE = 123;
    private static final int RESULT_LOAD_IMAGE = 300;
    /**
     * Set while an upload task is running and cleared when onUploadFileFinish runs.
     */
    private boolean isUploadig;
    EditText locationEdit;
    EditText descriptionEdit;
    Button sendButton;
    Button backButton;
    /**
     * Incident coordinates taken from the intent extras, sent as lat and lon alongside the device
     * location.
     */
    private String inLat;
    private String inLon;
    Spinner categorySpinner;
    ArrayList<CategoryInfo> categories;
    /**
     * Points at the image to upload, set by captureImage for the camera or by onActivityResult for
     * a gallery pick, and read by uploadFile.
     */
    private Uri fileUri;
    /**
     * Server file names of uploaded images; it stays null until the first upload returns a name,
     * and it is sent as the filename field.
     */
    private ArrayList<String> crimeImages = null;
    LinearLayout attachmentsLayout;
    Button imageButton;

    /**
     * add file info, returned after uploading
     *
     * @param fileName name of the uploaded file returned by the server
     */
    private void addFile(String fileName) {
        // Requires crimeImages to be non-null, which onUploadFileFinish ensures before calling
        // here.
        crimeImages.add(fileName);
        showToast(this, getString(R.string.file_uploaded));
        LayoutInflater inflater = LayoutInflater.from(IncidentReportingActivity.this);
        View view = inflater.inflate(R.layout.attachment, null, false);

        Button btnClose = (Button) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);


        TextView txtFileName = (TextView) view.findViewById(R.id.txtFileName);

        txtFileName.setText("" + fileName);

        AttachmentInfo info = new AttachmentInfo();
        info.setFileName(fileName);

        // The tag lets onClick recognise this close button and find which file name to drop.
        btnClose.setTag(info);
        LinearLayout llFiles = (LinearLayout) findViewById(R.id.llFiles);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llFiles
                .getLayoutParams();
        // This changes the margin of the list container itself, not of the new row.
        layoutParams.bottomMargin = 10;
        view.setPadding(0, 2, 0, 2);

        llFiles.addView(view);
        updateAttachmentsVisibility();
    }

    private void captureImage() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The same URI is read again by uploadFile once the camera returns RESULT_OK.
        fileUri = getOutputMediaFileUri(1);
        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(i, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

    }

    private void getCategories() {
        // Without a connection the dialog closes the screen on OK, since the form cannot work
        // without categories.
        if (Utile.isNetConnected(this)) {
            double[] location = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "Api/incident_category_list/";
            Log.e(getClass().getName(), "sendFeedback url =" + url);
            Map map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            map.put("imei", "" + AppSession.get(getApplication(), "imeiKey"));
            map.put("mobileNumber", "" + AppSession.get(getApplication(), "" + getString(R.string.contact_number_key)));
            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            // The reply arrives in onDone with CATEGORY_REQUEST_ID, which fills the spinner.
            ServerPostAsyncTask task = new ServerPostAsyncTask(this, this, CATEGORY_REQUEST_ID, getString(R.string.loading_data), map);
            task.execute(url);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void permissionRequest() {
        // Below Android M permissions are granted at install, so the menu opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showImageOptionsMenu();
        } else {
            // Opens the menu only when both storage-write and camera are already granted;
            // otherwise the outcome is handled in onRequestPermissionsResult.
            if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) &&
                    (checkSelfPermission(Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED)
                    ) {
                showImageOptionsMenu();

            } else {
                requestPermissions(DrawerActivity.permissions(), PERMISSION_REQUEST_CODE);

            }
        }
    }

    private void send(final String comments, final String category, final String area) {
        if (Utile.isNetConnected(this)) {
            double[] location = Utile.getLocation(this);
            String url = KeysHidden.readUrl() + "Api/insert_incident_list/";
            Log.e(getClass().getName(), "sendFeedback url =" + url);
            Map map = new HashMap<>();
            map.put("apiKey", "" + KeysHidden.readApiKey());
            map.put("latitude", "" + location[0]);
            map.put("longitude", "" + location[1]);
            // Missing intent extras leave these as null, so the string "null" is sent.
            map.put("lat", "" + inLat);
            map.put("lon", "" + inLon);
            map.put("category", "" + category);
            map.put("areaLocation", "" + area);
            map.put("comments", "" + comments);
            // The list itself goes into the map, not a string, and it is null if nothing was
            // uploaded.
            map.put("filename", crimeImages);
            map.put("districtID", "" + Utile.districtId);
            map.put("addedBy", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));

            map.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
            ServerPostAsyncTask task = new ServerPostAsyncTask(this, this, SEND_REQUEST_ID, getString(R.string.sending), map);
            task.execute(url);
        } else {
            // The one-argument dialog keeps the form open so the user can retry.
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    private void uploadFile(String fileType) {
        isUploadig = true;
        // For a gallery pick fileUri was parsed from a plain path, so getPath returns that path.
        UploadFileToServer fileTOServer = new UploadFileToServer(this, this, fileUri.getPath(), "api/upload_file");
        fileTOServer.execute(fileType);
    }


    /**
     * Shows a message whose OK button only dismisses the dialog.
     */
    public void failuerDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.app_name)).
                setMessage(message).
                setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        dlg.create().show();
    }

    /**
     * Same dialog, but OK also finishes the activity when finish is true.
     */
    public void failuerDialog(String message, final boolean finish) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(getString(R.string.app_name)).
                setMessage(message).
                setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (finish) {
                            IncidentReportingActivity.this.finish();
                        }
                    }
                });
        dlg.create().show();
    }

    /**
     * ------------ Helper Methods ----------------------
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(Utile.getOutputMediaFile(type));
    }

    /**
     * Must run before setupActionBar, which attaches click listeners to sendButton and
     * imageButton.
     */
    void initViews() {
        attachmentsLayout = (LinearLayout) findViewById(R.id.llFiles);
        imageButton = (Button) findViewById(R.id.btnImage);
        categorySpinner = (Spinner) findViewById(R.id.spinnerCategories);
        locationEdit = (EditText) findViewById(R.id.edtLocation);
        descriptionEdit = (EditText) findViewById(R.id.edtDescription);
        sendButton = (Button) findViewById(R.id.btnSend);
    }

    /**
     * Registering on each call is harmless; the menu items come from onCreateContextMenu.
     */
    void showImageOptionsMenu() {
        registerForContextMenu(imageButton);
        openContextMenu(imageButton);
    }

    void setupActionBar() {
        // Replaces the standard bar with the action_bar layout, whose back button is wired to this
        // activity's onClick.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView abHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        abHeading.setText(getString(R.string.incident_reporting));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    /**
     * Any missing extras or bundle throws here and is ignored, leaving inLat and inLon null.
     */
    void readIntentExtras() {
        try {
            inLat = getIntent().getExtras().getString("lat");
            inLon = getIntent().getExtras().getString("lon");
        } catch (Exception e) {
        }
    }

    void populateCategorySpinner() {
        try {
            // Shows each CategoryInfo through its toString; send reads the selected item's id
            // later.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_prompt, categories);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item);

            categorySpinner.setAdapter(arrayAdapter);
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
        }
    }

    void openGallery() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Shows the attachment list only while it holds at least one file name, e.g. it is hidden
     * again after the last close button removes the only entry.
     */
    void updateAttachmentsVisibility() {
        int visibility = View.GONE;
        if (crimeImages != null && crimeImages.size() > 0) {
            visibility = View.VISIBLE;
        }
        // changing layout visibility
        attachmentsLayout.setVisibility(visibility);
    }

    void showToast(Context context, String msg) {
        // Skips null or empty messages, so a missing string shows nothing.
        if (!(msg == null || msg.equalsIgnoreCase(""))) {
            Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera RESULT_OK falls through to the upload below, using the fileUri set by
        // captureImage.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                showToast(this, getString(R.string.cancelled_image_capture));
                return;

            } else {
                // failed to capture image
                showToast(this, getString(R.string.failed_image_capture));
                return;
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // The DATA column gives the file system path of the picked image, which the upload
            // task needs.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // A pick with no row or no file path is dropped, as unrelated results are.
            String picturePath = null;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);
            }
            // The cursor is closed whether or not a row was read.
            if (cursor != null) {
                cursor.close();
            }
            if (picturePath == null) {
                return;
            }

            File file = new File(picturePath);
            fileUri = Uri.parse(file.toString());
        } else {
            // Any other request code or a failed pick ends here without uploading.
            return;
        }
        uploadFile("image");
    }

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v,this);
        // The button cases run first; the tag check below then handles close buttons inside
        // attachment rows.
        if (v.getId() == R.id.btnSend) {
            send();
        } else if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnImage) {
            permissionRequest();
        }
        try {
            Object objTag = v.getTag();
            if (objTag != null && objTag instanceof AttachmentInfo) {
                AttachmentInfo info = (AttachmentInfo) objTag;
                String fileName = info.getFileName();
                // Removes the first matching name, so with duplicate names one entry goes while
                // the specific row below is removed.
                crimeImages.remove(fileName);

                // removing parent layout
                View viewLayout = (View) v.getParent().getParent();
                LinearLayout llFiles = (LinearLayout) findViewById(R.id.llFiles);
                llFiles.removeView(viewLayout);
                updateAttachmentsVisibility();
            }
        } catch (Exception e) {
            Log.e("" + getClass().getName(), "error " + e.getMessage());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Item 1 is the gallery entry added in onCreateContextMenu; Cancel (item 2) only lets the
        // menu close.
        if (item.getItemId() == 1) {
            openGallery();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_reporting);
        initViews();
        readIntentExtras();
        // Starts the asynchronous category request; the spinner stays empty until onDone handles
        // the reply.
        getCategories();
        setupActionBar();
        Toast.makeText(this, getString(R.string.form_fill), Toast.LENGTH_LONG).show();
        Utile.setTheme(this);
        Utile.setButtonTheme(this, sendButton);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "Choose from Gallery");
        menu.add(0, 2, 0, "Cancel");
    }

    @Override
    public void onDone(String result, int requestId) {

        // A null or false status leads to the failure branch below for either request.
        ServerResponse response = JsonParsing.getStatus(result);
        Log.e(getClass().getName(), "onDone response =" + result);
        if (response != null && response.isStatus()) {
            String message = "";
            if (CATEGORY_REQUEST_ID == requestId) {
                ArrayList<CategoryInfo> arrayList = JsonParsing.incidentCategory(result);
                categories = arrayList;
                // An empty or unparsable category list closes the form, since a report needs a
                // category.
                if (arrayList != null && arrayList.size() > 0) {
                    populateCategorySpinner();
                } else {
                    message = "Incident categories not loaded.";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (SEND_REQUEST_ID == requestId) {
                message = "" + response.getMessage();
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Uses the server message when the status is false and the message is non-empty, e.g.
            // a false status with message "Invalid key" shows that text, while a null response
            // shows net_fail_message.
            String msg = response != null && !response.isStatus() && (response.getMessage() != null && !response.getMessage().equalsIgnoreCase("")) ? response.getMessage() : getString(R.string.net_fail_message);
            // A failed category request closes the form on OK, as a missing list does.
            failuerDialog(msg, CATEGORY_REQUEST_ID == requestId);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {

                // Each of the three permissions starts as granted, so only one that comes back in
                // the results can turn the check to denied.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // All three must be granted to open the image menu; any denial shows a dialog that
                // leaves the form open.
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                    showImageOptionsMenu();
                } else {
                    Utile.failureDialog(getString(R.string.permission_denied_message), this, false);
                }

            }

        }
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onUploadFileFinish(String result, String type) {
        // Clears the flag first, so it is reset even when no file name comes back.
        isUploadig = false;
        Log.e("" + getClass().getName(), "response = " + result);
        String fileName = JsonParsing.getUploadFileName(result);
        // A null or empty file name adds no attachment and shows no message.
        if (!(fileName == null || fileName.equalsIgnoreCase(""))) {
            if (crimeImages == null) {
                crimeImages = new ArrayList<String>();
            }
            addFile(fileName);
        }
    }

    /**
     * Validates the form and delegates to the three-argument send, which does the network post.
     */
    public void send() {
        Utile.closeKeyboard(getCurrentFocus(), this);
        Log.d(getClass().getName(), "validateAndAddVisit");
        String msg = "";
        // Reads the id of the selected category; the spinner is filled only once the category
        // reply has arrived.
        String category = "" + ((CategoryInfo) categorySpinner.getSelectedItem()).getId();
        String area = locationEdit.getText().toString();
        String comments = descriptionEdit.getText().toString();
        area = area.trim();
        comments = comments.trim();
        // Area is checked before description, e.g. an area of only spaces trims to empty and shows
        // the area message even if the description is empty too.
        if (area == null || area.equals("")) {
            msg = "Please, enter area.";
        } else if (comments == null || comments.equals("")) {
            msg = "Please, enter description.";
        }
        // An empty msg means both fields passed, so the report is posted; otherwise only the toast
        // is shown.
        if (msg.equals("")) {
            send(comments, category, area);
        } else {
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

}
