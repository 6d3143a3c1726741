/*
 * Runs a screen with two tabs, one for sending feedback and one for filing complaints, each
 * posting a validated form to the server through ServerPostAsyncTask. Every server reply comes
 * back through onDone with the request id it was started with, and onDone picks the handling by
 * that id. Video and audio attachments for feedback go through a chain: a permission check, a
 * context menu, a gallery pick or camera capture, onActivityResult, and then UploadFileToServer.
 * The upload reply arrives in onUploadFileFinish, which records the server file name in videoes or
 * audioes and adds a removable row to the attachments layout. sendFeedback sends those two lists
 * with the feedback form.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.async.UploadFileToServer;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.listener.LatLngListener;
import com.valletia.rasta.listener.UploadFileListener;
import com.valletia.rasta.model.AttachmentInfo;
import com.valletia.rasta.model.CategoryInfo;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.FeadbackComplainInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.DatabaseHandler;
import com.valletia.rasta.utils.GoogleApiResponse;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.NotificationCount;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener for its own buttons, as AsyncListener for server posts, as
 * UploadFileListener for attachment uploads and as LatLngListener for the location autocomplete.
 * Each callback is routed back here by the helper objects created in onCreate and in the request
 * methods.
 */
public class FeadbackComplaintActivity extends AppCompatActivity  implements View.OnClickListener  ,AsyncListener , OnMapReadyCallback, LatLngListener, UploadFileListener{

    /**
     * Feedback tab inputs. They are filled by findViews, except backButton and helpButton, which
     * setupActionBar takes from the custom action bar view.
     */
    EditText subjectText , areaText , emailText , descriptionText;
    Button audioButton , videoButton , sendButton , backButton , getFeedbackButton , getComplaintButton;
    Button feedbackTabButton , complaintTabButton , helpButton;
    Spinner feedbackDistrictSpinner , complaintDistrictSpinner, categorySpinner;
    AutoCompleteTextView locationAutoComplete;
    /**
     * Passed to UploadFileToServer.execute and returned as uploadType in onUploadFileFinish. Both
     * addFile and onUploadFileFinish compare the returned value case-insensitively against these
     * values.
     */
    public static final String FILE_TYPE_VIDEO = "video";
    public static final String FILE_TYPE_AUDIO = "audio";


    /**
     * Complaint tab inputs. otherCategoryText is shown only while the selected category has type
     * "1".
     */
    EditText otherCategoryText, complaintAreaText , complaintEmailText , mobileNumberText, complaintDescriptionText;
    Button complaintSendButton;
    /**
     * Ids handed to ServerPostAsyncTask and echoed back as resultId in onDone, which tells replies
     * apart by them.
     */
    public static final int SENDFEEDBACK_ID = 102;
    public static final int CATEGORY_REQUEST_ID = 100;
    public static final int SEND_REQUEST_ID = 101;
    public static final int GETFEEDBACKS_ID = 103;
    public static final int GETCOMPLAINTS_ID = 104;
    public static final int SENDSMS_ID = 102;

    ScrollView feedbackScrollView , complaintScrollView;
    LinearLayout attachmentsLayout;

    /**
     * Request codes for startActivityForResult. They come back only through onActivityResult and
     * never reach onDone, so they may share numbers with the server request ids without clashing.
     */
    private static final int CAMERA_CAPTURE_AUDIO_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 101;

    private static final int RESULT_LOAD_VIDEO = 102;
    private static final int RESULT_LOAD_AUDIO = 103;


    /**
     * Location of the media file to upload. recordVideo sets it before the camera starts, and a
     * gallery pick sets it from the resolved file path. uploadFile reads its path, so it must be
     * set before any upload.
     */
    private Uri fileUri;
    /**
     * 1 for video and 2 for audio. It is kept across the permission request so that openMediaMenu
     * still knows which button started the flow once permission arrives.
     */
    int pendingMediaType;
    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Set when an upload starts and cleared in onUploadFileFinish.
     */
    private boolean isUploadig;

    private static final int GOOGLE_API_CLIENT_ID_LOCTION = 111;
    /**
     * Compared against SystemClock.elapsedRealtime, which counts from boot and does not move when
     * the wall clock is changed.
     */
    private long lastClickTime = 0;

    /**
     * Filled from the server replies in onDone and handed to the list screen.
     */
    ArrayList<FeadbackComplainInfo> feedbackList;
    ArrayList<FeadbackComplainInfo> complaintList;
    ArrayList<CategoryInfo> categoryList;
    private static final String TAG = FeadbackComplaintActivity.class.getSimpleName();
    /**
     * Server file names of uploaded attachments, sent with the feedback form. Each list stays null
     * until the first upload of its type, and a name is removed when its attachment row is closed.
     */
    private ArrayList<String> videoes = null;
    private ArrayList<String> audioes = null;


    /**
     * Adds the gallery option (id 4 for video, 3 for audio) and a Cancel option (id 11) for
     * whichever media button opened the menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.btnVideo) {
            menu.add(0, 4, 0, "Choose from Gallery");
            menu.add(0, 11, 0, "Cancel");
        } else if (v.getId() == R.id.btnAudio) {
            menu.add(0, 3, 0, "Choose from Gallery");
            menu.add(0, 11, 0, "Cancel");
        }
    }

    /**
     * Maps menu ids to actions: 1 records video, 3 picks audio, 4 picks video. Id 11 matches no
     * case, so Cancel only closes the menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
               recordVideo();
                break;
            case 3:
                pickAudio();
                break;
            case 4:
                pickVideo();
                break;
        }
        return super.onContextItemSelected(item);

    }



    /**
     * Handles every button registered with this listener, plus the close buttons of attachment
     * rows. The tag check below runs after the id chain for every click, and only views carrying
     * an AttachmentInfo tag are affected by it.
     */
    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this );
        // Ignore clicks that follow the previous one within a second
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
            return;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        if(v.getId() == R.id.btnSend) {
            send();
        } else if(v.getId() == R.id.btnGetFeedback) {
            loadFeedback();
        } else if(v.getId() == R.id.btnCSend) {
            cSend();
        } else if(v.getId() == R.id.btnGetComplaint) {
            loadComplaint();
        } else if (v.getId() == R.id.btnBack) {
            finish();

        } else if (v.getId() == R.id.btnVideo) {
            pendingMediaType = 1;
            permissionRequest();
        } else if (v.getId() == R.id.btnAudio) {
            pendingMediaType = 2;
            permissionRequest();
        } else if(v.getId() == R.id.tabFeedback) {
            complaintScrollView.setVisibility(View.GONE);
            feedbackScrollView.setVisibility(View.VISIBLE);
            Utile.changeButtonBg(this, feedbackTabButton , R.drawable.tab_yellow_bg);
            Utile.changeButtonBg(this, complaintTabButton, R.drawable.tab_pressed_bg );
        } else if(v.getId() == R.id.tabComplaints) {
            complaintScrollView.setVisibility(View.VISIBLE);
            feedbackScrollView.setVisibility(View.GONE);
            Utile.changeButtonBg(this, feedbackTabButton , R.drawable.tab_pressed_bg);
            Utile.changeButtonBg(this, complaintTabButton, R.drawable.tab_yellow_bg );
        } else if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.feedback_complaints));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_feedback_complaints));
            startActivity(intent);
        }
        // Only attachment close buttons carry an AttachmentInfo tag. The row does not record
        // whether it holds video or audio, so the name is removed from both lists.
        // ArrayList.remove drops only the first matching entry.
        try {
            Object tag = v.getTag();
            if (tag != null && tag instanceof AttachmentInfo) {
                String fileName = ((AttachmentInfo)tag).getFileName();
                if (this.videoes != null) {
                    this.videoes.remove(fileName);
                }
                if (this.audioes != null) {
                    this.audioes.remove(fileName);
                }
                // The button sits two levels below the inflated attachment row, so the grandparent
                // is the row to drop from llFiles.
                View attachmentRow = (View)v.getParent().getParent();
                LinearLayout lLayout = (LinearLayout)findViewById(R.id.llFiles);
                lLayout.removeView(attachmentRow);
                updateAttachmentsVisibility();
            }
        } catch(Exception e) {
            if(Utile.isDebuggable()) {
                Log.e(""+this.getClass().getName(), "error " +e.getMessage());
            }
        }
    }



    /**
     * findViews must run first, because setupActionBar, fillUserInfo and the spinner setup all use
     * the fields it fills. getCategories only starts a request; the category spinner is filled
     * later in onDone.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feadback_complaint);
        findViews();
        // onSelect checks GOOGLE_API_CLIENT_ID_LOCTION to recognise this field's callback.
        new GoogleApiResponse(this, this, locationAutoComplete, GOOGLE_API_CLIENT_ID_LOCTION);
        setupActionBar();
        fillUserInfo();
        getCategories();
        loadDistrictSpinners();
        NotificationCount.clearNotification(getApplicationContext(), NotificationCount.FEEDBACK);
        Utile.setTheme(this);
        Utile.setButtonTheme(this, getFeedbackButton);
        Utile.setButtonTheme(this, getComplaintButton);
        Utile.setButtonTheme(this, sendButton);
        Utile.setButtonTheme(this, complaintSendButton);
    }
    /**
     * Sets up the custom action bar and attaches this activity as click listener. The later
     * setDisplayOptions call replaces the whole option set, so only DISPLAY_SHOW_CUSTOM stays in
     * effect.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView screenTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        screenTitle.setText(getString(R.string.feedback_complaints));
        // Back and help live in the custom action bar view, so they are looked up there and not
        // with the activity's findViewById.
        backButton = (Button)getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);

        // These fields come from findViews, which onCreate calls before this method.
        sendButton.setOnClickListener(this);
        getFeedbackButton.setOnClickListener(this);
        getComplaintButton.setOnClickListener(this);
        complaintSendButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        feedbackTabButton.setOnClickListener(this);
        complaintTabButton.setOnClickListener(this);

    }

    /**
     * Below Android M there are no runtime permissions, so the menu opens at once. Otherwise, only
     * WRITE_EXTERNAL_STORAGE is checked before the menu opens, while the request asks for the set
     * from DrawerActivity.permissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionRequest() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openMediaMenu();
        } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openMediaMenu();
        } else {
            // onRequestPermissionsResult matches PERMISSION_REQUEST_CODE before it reopens the
            // media menu.
            requestPermissions(DrawerActivity.permissions(), PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * openContextMenu needs the view to be registered, so registration happens right before
     * opening. A pendingMediaType other than 1 or 2 opens nothing.
     */
    void openMediaMenu() {
        if (this.pendingMediaType == 1) {
            registerForContextMenu(this.videoButton);
            openContextMenu(this.videoButton);
        } else if (this.pendingMediaType == 2) {
            registerForContextMenu(this.audioButton);
            openContextMenu(this.audioButton);
        }
    }

    /**
     * Binds every layout view used by the two tabs. Back and help are not among them, since they
     * belong to the action bar.
     */
    void findViews() {
        this.feedbackScrollView = (ScrollView) findViewById(R.id.scrollViewFeedback);
        this.complaintScrollView = (ScrollView) findViewById(R.id.scrollViewComplain);
        this.feedbackTabButton = (Button) findViewById(R.id.tabFeedback);
        this.complaintTabButton = (Button) findViewById(R.id.tabComplaints);
        this.locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.locationAutoCompleteTextView);
        this.subjectText = (EditText) findViewById(R.id.edtSubject);
        this.areaText = (EditText)findViewById(R.id.edtArea);
        this.emailText = (EditText) findViewById(R.id.edtEmail);
        this.descriptionText = (EditText)findViewById(R.id.edtDescription);
        this.audioButton = (Button)findViewById(R.id.btnAudio);
        this.videoButton = (Button)findViewById(R.id.btnVideo);
        this.attachmentsLayout = (LinearLayout)findViewById(R.id.llFiles);
        this.sendButton = (Button)findViewById(R.id.btnSend);
        this.getFeedbackButton = (Button)findViewById(R.id.btnGetFeedback);
        this.getComplaintButton = (Button)findViewById(R.id.btnGetComplaint);
        this.feedbackDistrictSpinner = (Spinner)findViewById(R.id.spinnerFeedbackDistricts);
        this.complaintDistrictSpinner = (Spinner)findViewById(R.id.spinnerComplaintDistricts);
        this.categorySpinner = (Spinner)findViewById(R.id.spinnerCategories);

        this.otherCategoryText = (EditText)findViewById(R.id.edtOther);
        this.complaintAreaText = (EditText)findViewById(R.id.edtCArea);
        this.complaintEmailText = (EditText)findViewById(R.id.edtCEmail);
        this.mobileNumberText = (EditText) findViewById(R.id.edtMobileNumber);
        this.complaintDescriptionText = (EditText)findViewById(R.id.edtCDescription);
        this.complaintSendButton= (Button) findViewById(R.id.btnCSend);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful audio capture skips this whole branch and reaches the audio upload at the
        // end of the method.
        if (requestCode != CAMERA_CAPTURE_AUDIO_REQUEST_CODE) {
            int messageId;
            File file;
            // A recorded video is uploaded from the fileUri set in recordVideo before the camera
            // started. data is not consulted here.
            if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    uploadFile(FILE_TYPE_VIDEO);
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        messageId = R.string.cancelled_video_recording;
                    } else {
                        messageId = R.string.failed_video_recording;
                    }
                    showToast(this, getString(messageId));
                }
                return;
            } else {
                String filePath;
                // A gallery pick needs both RESULT_OK and returned data. Without them the request
                // falls to the final else and returns with no message.
                if (requestCode == RESULT_LOAD_VIDEO && resultCode == RESULT_OK && data != null) {
                    Uri selectedImageUri = data.getData();
                    // DATA is the media store column holding the file system path. The upload
                    // needs a path, not a content Uri.
                    String[] filePathColumn = new String[]{MediaStore.Video.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    // A pick with no row or no file path is dropped, as a cancelled one is.
                    filePath = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (filePath == null) {
                        return;
                    }
                    file = new File(filePath);
                    // Parsing a plain path gives a Uri whose getPath returns that same path, which
                    // is what uploadFile passes on.
                    this.fileUri = Uri.parse(file.toString());
                    if (Utile.isDebuggable()) {
                        Log.e(getClass().getName(), "File Size = " + Utile.calculateFileSizeBytes(filePath));
                    }

                    // The check uses bytes, so a file of exactly 10 MB is still accepted.
                    if (Utile.calculateFileSizeBytes(filePath) > Constants.VIDEO_SIZE_LIMIT_BYTES) {
                        showFileSizeLimit(Constants.VIDEO_SIZE_LIMIT_MB);
                    } else {
                        uploadFile(FILE_TYPE_VIDEO);
                    }
                    return;
                } else if (requestCode == RESULT_LOAD_AUDIO && resultCode == RESULT_OK && data != null) {
                    Uri selectedAudioUri = data.getData();
                    String[] filePathColumn = new String[]{MediaStore.Audio.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedAudioUri, filePathColumn, null, null, null);
                    filePath = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (filePath == null) {
                        return;
                    }
                    file = new File(filePath);
                    this.fileUri = Uri.parse(file.toString());
                    if (Utile.isDebuggable()) {
                        Log.e(getClass().getName(), "File Size = " + Utile.calculateFileSizeBytes(filePath));
                    }

                    // A file within the limit falls out of the if chain to the audio upload at the
                    // end of the method.
                    if (Utile.calculateFileSizeBytes(filePath) > Constants.AUDIO_SIZE_LIMIT_BYTES) {
                        showFileSizeLimit(Constants.AUDIO_SIZE_LIMIT_MB);
                        return;
                    }
                } else {
                    return;
                }
            }
        } else if (resultCode != RESULT_OK) {
            int messageId;
            if (resultCode == RESULT_CANCELED) {
                messageId = R.string.cancelled_image_capture;
            } else {
                messageId = R.string.failed_image_capture;
            }
            showToast(this, getString(messageId));
            return;
        }
        // Reached by a successful audio capture and by an audio pick within the size limit.
        uploadFile(FILE_TYPE_AUDIO);
    }

    /**
     * Builds the text from the number given, so MB = 5 shows "File size limit is 5MB".
     */
    void showFileSizeLimit(int MB) {
        Toast.makeText(this,"File size limit is " + MB + "MB",Toast.LENGTH_LONG).show();
    }

    /**
     * A null or empty message shows nothing, so callers may pass a missing string.
     */
    void showToast(Context context, String message) {
        if (message != null && !message.equalsIgnoreCase("")) {
            Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the gallery on external video media. The chosen item returns to onActivityResult under
     * RESULT_LOAD_VIDEO.
     */
    void pickVideo() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_VIDEO);
    }

    /**
     * Opens the gallery on external audio media. The chosen item returns to onActivityResult under
     * RESULT_LOAD_AUDIO.
     */
    void pickAudio() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_AUDIO);
    }

    /**
     * Starts the camera app for a video capture. The result comes back to onActivityResult under
     * CAMERA_CAPTURE_VIDEO_REQUEST_CODE.
     */
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        this.fileUri = getOutputMediaFileUri(2);
        // Video quality 1 asks the camera for high quality. EXTRA_OUTPUT tells it where to write,
        // and fileUri keeps that location for the upload after the recording result.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
    }
    /**
     * Wraps the File from Utile.getOutputMediaFile as a file Uri, passing type through unchanged.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(Utile.getOutputMediaFile(type));
    }

    /**
     * Starts an upload of the file at fileUri; fileUri must already be set. fileType goes to
     * execute and comes back as uploadType in onUploadFileFinish, which decides the list the
     * returned name joins.
     */
    private void uploadFile(String fileType) {
        this.isUploadig = true;
        new UploadFileToServer(this, this, this.fileUri.getPath(), "api/upload_file").execute(fileType);
    }

    /**
     * Validates the feedback form in a fixed order, and only the first failing check's message is
     * shown. Subject, location, area and description are trimmed before checking, but email is
     * checked as typed. Id "0" is the placeholder district added by loadDistrictSpinners, so
     * leaving the spinner on it fails validation.
     */
    public void send() {
        Utile.closeKeyboard(getCurrentFocus(), this);
        Log.d(getClass().getName(), "validateAndAddVisit");
        String subject = this.subjectText.getText().toString();
        String location = this.locationAutoComplete.getText().toString();
        // Reads the selected item's id from the adapter installed by loadDistrictSpinners.
        String districtId = "" + ((DistrictInfo)this.feedbackDistrictSpinner.getSelectedItem()).getId();
        String area = this.areaText.getText().toString();
        String email = this.emailText.getText().toString();
        String desciption = this.descriptionText.getText().toString();
        String msg = "";
        subject = subject.trim();
        location = location.trim();
        area = area.trim();
        desciption = desciption.trim();
        if (subject == null || subject.equals("")) {
            msg = "Please, enter subject.";
        } else if (location == null || location.equals("")) {
            msg = "Please, enter location.";
        }else if (districtId == null || districtId.equals("0")) {
            msg =  getString(R.string.ms_select_districts);
        } else if (area == null || area.equals("")) {
            msg = "Please, enter area.";
        } else if (desciption == null || desciption.equals("")) {
            msg = "Please, enter description.";
        } else if (!Utile.isValidEmail(email)) {
            // An empty email asks for one; a non-empty one that fails the check asks for a correct
            // address.
            msg = (email == null || email.equalsIgnoreCase("")) ? getString(R.string.enter_email) : getString(R.string.email_correct);
        }
        if (msg.equals("")) {
            sendFeedback(subject, location, desciption, area, email, districtId);
        } else {
            Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for complaint categories; the reply is handled in onDone under
     * CATEGORY_REQUEST_ID. Offline, the dialog is built with exit true, so pressing OK closes the
     * screen.
     */
    private void getCategories() {
        if (Utile.isNetConnected(this)) {
            // Index 0 is sent as latitude and index 1 as longitude.
            double[] myLocation = Utile.getLocation(this);
            String serverUrl = KeysHidden.readUrl() + "Api/getCategoryList/";
            if(Utile.isDebuggable()) {
                Log.e(getClass().getName(), "sendFeedback url =" + serverUrl);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", KeysHidden.readApiKey() + "");
            params.put("latitude", myLocation[0] + "");
            params.put("longitude", myLocation[1] + "");
            // Appending "" turns a null session value into the text "null" rather than leaving the
            // parameter null.
            params.put("imei", AppSession.get(getApplicationContext(), "imeiKey")+"");
            params.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key))+"");
            params.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key))+"");
            new ServerPostAsyncTask(this, this, CATEGORY_REQUEST_ID, getString(R.string.loading_data), params).execute(serverUrl);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Validates the complaint form in a fixed order and shows only the first failing message.
     * Category type "-1" marks the unselected entry, and type "1" makes the other-category text
     * required. Mobile number and email are checked untrimmed. On success it calls the
     * nine-argument send overload, not the no-argument send used by the feedback tab.
     */
    public void cSend() {
        Utile.closeKeyboard(getCurrentFocus(), this);
        Log.d(getClass().getName(), "validateAndAddVisit");
        CategoryInfo category = (CategoryInfo) this.categorySpinner.getSelectedItem();
        String categoryId = "" + category.getId();
        String catOther = this.otherCategoryText.getText().toString();
        String type = category.getType();
        String districtId = "" + ((DistrictInfo)this.complaintDistrictSpinner.getSelectedItem()).getId();
        String area = this.complaintAreaText.getText().toString();
        String email = this.complaintEmailText.getText().toString();
        String mobileNumber = this.mobileNumberText.getText().toString();
        String desciption = this.complaintDescriptionText.getText().toString();
        String msg = "";
        catOther = catOther.trim();
        area = area.trim();
        desciption = desciption.trim();

        // Reads the type from the selected CategoryInfo, so the spinner must already hold
        // categories from onDone.
        if(category.getType().equals("-1") ) {
            msg = "Please, select category.";
        } else if(category.getType().equals("1") && (catOther == null || catOther.equals(""))) {
            msg = "Please, enter other category.";
        } else if (districtId == null || districtId.equals("0")) {
            msg =  getString(R.string.ms_select_districts);
        } else if (area == null || area.equals("")) {
            msg = "Please, enter area.";
        } else if (mobileNumber == null || mobileNumber.equals("")) {
            msg = "Please, enter mobile number.";
        } else if (desciption == null || desciption.equals("")) {
            msg = "Please, enter description.";
        } else if (!Utile.isValidEmail(email)) {
            msg = (email == null || email.equalsIgnoreCase("")) ? getString(R.string.enter_email) : getString(R.string.email_correct);
        }

        if (msg.equals("")) {
            send(catOther, desciption, categoryId, catOther, type, area, mobileNumber, email, districtId);
        } else {
            Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the user's past feedback. A non-empty reply opens FeedbackComplaintListActivity
     * from onDone.
     */
    private void loadFeedback() {
        if (Utile.isNetConnected(this)) {
            double[] myLocation = Utile.getLocation(this);
            String serverUrl = KeysHidden.readUrl() + "Api/feedbackList/";
            if(Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + serverUrl);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", KeysHidden.readApiKey() + "");
            params.put("latitude", myLocation[0] + "");
            params.put("longitude", myLocation[1] + "");
            params.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key))+"");
            params.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key))+"");
            new ServerPostAsyncTask(this, this, GETFEEDBACKS_ID, getString(R.string.loading_data), params).execute(serverUrl);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Requests the user's past complaints, with the same parameters as loadFeedback. onDone
     * handles the reply under GETCOMPLAINTS_ID.
     */
    private void loadComplaint() {
        if (Utile.isNetConnected(this)) {
            double[] myLocation = Utile.getLocation(this);
            String serverUrl = KeysHidden.readUrl() + "Api/complainList/";
            if(Utile.isDebuggable()) {
                Log.e(getClass().getName(), "loadForms url =" + serverUrl);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", KeysHidden.readApiKey() + "");
            params.put("latitude", myLocation[0] + "");
            params.put("longitude", myLocation[1] + "");
            params.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key))+"");
            params.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key))+"");
            new ServerPostAsyncTask(this, this, GETCOMPLAINTS_ID, getString(R.string.loading_data), params).execute(serverUrl);
        } else {
            failuerDialog(getString(R.string.net_fail_message), true);
        }
    }

    /**
     * Posts the feedback form, with the subject sent under the key "category". Offline, the dialog
     * keeps the screen open so the typed form is not lost.
     */
    private void sendFeedback(String subject, String location, String desciption, String area, String email, String districtId) {
        if (Utile.isNetConnected(this)) {
            double[] myLocation = Utile.getLocation(this);
            String serverUrl = KeysHidden.readUrl() + "Api/feedback/";
            if(Utile.isDebuggable()) {
                Log.e(getClass().getName(), "sendFeedback url =" + serverUrl);
            }
            // Holds both plain values and the uploaded attachment lists
            Map params = new HashMap<>();
            params.put("apiKey", KeysHidden.readApiKey() + "");
            params.put("latitude", myLocation[0] + "");
            params.put("longitude", myLocation[1] + "");
            params.put("imei", AppSession.get(getApplicationContext(), "imeiKey")+"");
            params.put("category", subject+"");
            params.put("areaLocation", location+"");
            params.put("area", area+"");
            params.put("email", email+"");
            params.put("description", desciption+"");
            params.put("audioes", audioes);
            params.put("videoes", videoes);
            params.put("districtID", districtId+"");
            params.put("mobileNumber", AppSession.get(getApplicationContext(), getString(R.string.contact_number_key))+"");
            params.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key))+"");
            new ServerPostAsyncTask(this, this, SENDFEEDBACK_ID, getString(R.string.sending), params).execute(serverUrl);
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    /**
     * Posts the complaint form. The reply is handled in onDone under SEND_REQUEST_ID, and a
     * success closes the screen. Offline, the dialog leaves the form open.
     */
    private void send(String category, String desciption, String categoryId, String other, String type, String area, String mobileNumber, String email, String districtId) {
        if (Utile.isNetConnected(this)) {
            double[] myLocation = Utile.getLocation(this);
            String serverUrl = KeysHidden.readUrl() + "Api/complaint/";
            if(Utile.isDebuggable()) {
                Log.e(getClass().getName(), "sendFeedback url =" + serverUrl);
            }
            Map<String, String> params = new HashMap<>();
            params.put("apiKey", KeysHidden.readApiKey() + "");
            params.put("latitude", myLocation[0] + "");
            params.put("longitude", myLocation[1] + "");
            params.put("imei", AppSession.get(getApplicationContext(), "imeiKey")+"");
            params.put("categoryId", categoryId+"");
            params.put("other", other+"");
            params.put("type", type+"");
            params.put("area", area+"");
            params.put("email", email+"");
            params.put("description", desciption+"");
            params.put("districtID", districtId+"");
            params.put("mobileNumber", mobileNumber+"");
            params.put(getString(R.string.user_id_key), AppSession.get(getApplicationContext(), getString(R.string.user_id_key))+"");
            new ServerPostAsyncTask(this, this, SEND_REQUEST_ID, getString(R.string.sending), params).execute(serverUrl);
        } else {
            failuerDialog(getString(R.string.net_fail_message));
        }
    }

    /**
     * Prefills contact fields from the session. "blank_string_key" is the stored value treated as
     * having no email. The first two reads catch any exception and leave the field as it was.
     */
    void fillUserInfo() {
        try {
            if(!AppSession.get(getApplicationContext(), getString(R.string.email_key)).equalsIgnoreCase("blank_string_key")) {
                this.emailText.setText(AppSession.get(getApplicationContext(), getString(R.string.email_key)));
            }
        } catch(Exception exp) {}
        try {
            this.mobileNumberText.setText(AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)));
        } catch(Exception exp) {}
        if(!AppSession.get(getApplicationContext(), getString(R.string.email_key)).equalsIgnoreCase("blank_string_key")) {
            this.complaintEmailText.setText(AppSession.get(getApplicationContext(), getString(R.string.email_key)));
        }
    }

    /**
     * Parses the status and branches on resultId. On success, each id gets its own handling. On
     * failure, a non-empty server message is shown when present, otherwise the network failure
     * text.
     */
    @Override
    public void onDone(String result, int resultId) {
        String msg="";
        ServerResponse status = JsonParsing.getStatus(result);
        if(Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + result);
        }
        if (status != null && status.isStatus()) {
            if (SENDFEEDBACK_ID == resultId) {
                msg= ""+status.getMessage();
                Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
                finish();
            } else if (CATEGORY_REQUEST_ID == resultId) {
                // Without categories the complaint tab cannot be filled, so an empty or missing
                // list closes the screen.
                this.categoryList = JsonParsing.complaintCategory(result);
                if (this.categoryList == null || this.categoryList.size() <= 0) {
                    msg="Complain categories not loaded.";
                    Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    setupCategorySpinner();
                }
            } else if (GETFEEDBACKS_ID == resultId) {
                this.feedbackList = JsonParsing.feedbackList(result);
                if (this.feedbackList == null || this.feedbackList.size() <= 0) {
                    msg="No feedback found.";
                    Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
                } else {
                    // An ArrayList goes through the Serializable putExtra overload, so its
                    // elements must be serializable for the list screen to receive them.
                    Intent intent = new Intent(this, FeedbackComplaintListActivity.class);
                    intent.putExtra("list", this.feedbackList);
                    intent.putExtra(getString(R.string.name_key), getString(R.string.feedback));
                    startActivity(intent);
                }
            } else if (GETCOMPLAINTS_ID == resultId) {
                this.complaintList = JsonParsing.complaintList(result);
                if (this.complaintList == null || this.complaintList.size() <= 0) {
                    msg="No feedback found.";
                    Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, FeedbackComplaintListActivity.class);
                    intent.putExtra("list", this.complaintList);
                    intent.putExtra(getString(R.string.name_key), getString(R.string.complain));
                    startActivity(intent);
                }
            } else if (SEND_REQUEST_ID == resultId) {
                msg= ""+status.getMessage();
                Toast.makeText(this, msg+"", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            String dialogMessage = status != null
                    && !status.isStatus()
                    && status.getMessage() != null
                    && !status.getMessage().equalsIgnoreCase("")
                    ? "" + status.getMessage()
                    : getString(R.string.net_fail_message);
            // A failed category request closes the screen on OK, as a missing list does.
            failuerDialog(dialogMessage, CATEGORY_REQUEST_ID == resultId);
        }
    }


    /**
     * Loads districts from the local database and inserts a placeholder with id "0" at index 0,
     * which both form validations reject. Both spinners share one adapter but keep separate
     * selections. If anything throws, the spinners are left without an adapter.
     */
    void loadDistrictSpinners() {
        try {
            ArrayList<DistrictInfo> districtList = DatabaseHandler.showDistrictsInfoList(this);
            DistrictInfo selectDistrict = new DistrictInfo();
            selectDistrict.setId("0");
            selectDistrict.setName(""+getString(R.string.select_districts));
            districtList.add(0,selectDistrict);
            ArrayAdapter<DistrictInfo> districtAdapter = new ArrayAdapter<>(this, R.layout.spinner_prompt, districtList);
            districtAdapter.setDropDownViewResource(R.layout.spinner_item);
            feedbackDistrictSpinner.setAdapter(districtAdapter);
            feedbackDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            complaintDistrictSpinner.setAdapter(districtAdapter);
            complaintDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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

    /**
     * Shows the attachments area only while at least one video or audio name is held. Both lists
     * being null or empty hides it.
     */
    void updateAttachmentsVisibility() {
         int visibility = View.GONE;
        if((this.videoes != null && this.videoes.size()> 0) || (this.audioes != null && this.audioes.size()> 0)) {
            visibility = View.VISIBLE;
        }
        attachmentsLayout.setVisibility(visibility);
    }
    /**
     * Required by OnMapReadyCallback; no map work is done here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Required by AsyncListener; nothing is done when a request starts.
     */
    @Override
    public void onStarted() {
    }

    /**
     * A missing or empty file name from the reply adds nothing and shows no message. Otherwise,
     * the list for the upload type is created if still null, so addFile can append to it.
     */
    @Override
    public void onUploadFileFinish(String response, String uploadType) {
        this.isUploadig = false;
        if (Utile.isDebuggable()) {
            Log.e(""+getClass().getName(), "response = " + response);
        }
        String uploadedfileName = JsonParsing.getUploadFileName(response);
        if (uploadedfileName != null && !uploadedfileName.equalsIgnoreCase("")) {
            if(uploadType.equalsIgnoreCase(FILE_TYPE_VIDEO)) {
                if(this.videoes == null) {
                    this.videoes = new ArrayList();
                }
            }
            if(uploadType.equalsIgnoreCase(FILE_TYPE_AUDIO)) {
                if(this.audioes == null) {
                    this.audioes = new ArrayList();
                }
            }
            addFile(uploadedfileName, uploadType);
        }
    }

    /**
     * Records the name in the list for its type, then inflates a row whose close button carries
     * the name as an AttachmentInfo tag. onClick later uses that tag to undo both steps.
     */
    private void addFile(String uploadedfileName, String uploadType) {
        if(uploadType.equalsIgnoreCase(FILE_TYPE_VIDEO)) {
            this.videoes.add(uploadedfileName);
        } else if(uploadType.equalsIgnoreCase(FILE_TYPE_AUDIO)) {
            this.audioes.add(uploadedfileName);
        }
        showToast(this, getString(R.string.file_uploaded));
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.attachment, null, false);
        Button closeButton = (Button)view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        TextView label = (TextView) view.findViewById(R.id.txtFileName);
        String prefixText="";
        label.setText(prefixText+uploadedfileName);
        AttachmentInfo info = new AttachmentInfo();
        info.setFileName(uploadedfileName);
        closeButton.setTag(info);
        LinearLayout lLayout = (LinearLayout)findViewById(R.id.llFiles);
        ((LinearLayout.LayoutParams) lLayout.getLayoutParams()).bottomMargin = 10;
        view.setPadding(0,2,0,2);
        lLayout.addView(view);
        updateAttachmentsVisibility();
    }

    /**
     * Shows a message whose OK button only dismisses the dialog, leaving the form as it is.
     */
    public void failuerDialog(String msg ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        Dialog alert = builder.create();

        alert.show();
    }

    /**
     * Same dialog, but with exit true OK also finishes the activity. exit is final so the
     * anonymous listener can read it.
     */
    public void failuerDialog(String msg , final boolean exit ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(exit) {
                            finish();
                        }
                    }
                });

        Dialog alert = builder.create();

        alert.show();
    }

    /**
     * Fills the category spinner from categoryList. Selecting type "1" shows the other-category
     * field. Any other type hides the field and clears it, because cSend reads otherCategoryText
     * whether or not it is visible.
     */
    void setupCategorySpinner() {
        try {
            ArrayAdapter<CategoryInfo> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_prompt, categoryList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            categorySpinner.setAdapter(spinnerArrayAdapter);
            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CategoryInfo selectedItem = (CategoryInfo) parent.getItemAtPosition(position);
                    if (selectedItem != null && selectedItem.getType() != null && selectedItem.getType().equals("1") ) {
                        setOtherCategoryVisibility(View.VISIBLE);
                    } else {
                        setOtherCategoryVisibility(View.GONE);
                        otherCategoryText.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Only the other-category text field changes visibility here.
     */
    void setOtherCategoryVisibility(int visibility) {
        otherCategoryText.setVisibility(visibility);
    }

    /**
     * Called when a place is chosen in the location field. The id check ties the call to the
     * GoogleApiResponse made in onCreate, and the reaction is only closing the keyboard.
     */
    @Override
    public void onSelect(LatLng location , int id ) {
        if(id == GOOGLE_API_CLIENT_ID_LOCTION){
            AutoCompleteTextView locText = (AutoCompleteTextView) findViewById(R.id.locationAutoCompleteTextView);
            Utile.closeKeyboard(locText, this );
        }
    }

    /**
     * Reopens the media menu once both storage permissions are granted. On denial, it shows
     * Utile.failureDialog with false, which leaves the screen open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            Map<String, Integer> perms = new HashMap<>();
            // Both entries start as PERMISSION_GRANTED, so any permission missing from the
            // result arrays counts as granted. An empty result leaves both granted and opens the
            // menu.
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            // grantResults is indexed in step with permissions, so each requested permission
            // overwrites its default with the real result.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openMediaMenu();
            } else {
                Utile.failureDialog(getString(R.string.permission_denied_message), this, false);
            }
        }
    }

}
