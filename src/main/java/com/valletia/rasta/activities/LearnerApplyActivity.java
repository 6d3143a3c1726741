/*
 * Runs the learner-permit application screen for one citizen whose details arrive in the launching
 * intent. On creation it fills the read-only citizen fields and starts two server requests: one
 * checks for a stored picture and one lists the vehicle types already licensed. Each request
 * carries a request id, and onDone uses that id to hide the picture panel, mark the already-held
 * vehicle types, or confirm the application. The user can pick a photo from the gallery after a
 * runtime permission check, then upload it as a Base64 string. The user then submits chosen
 * vehicle types and a bank challan; local checks on age and district must pass before anything is
 * sent.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for its own buttons and links, and as the callback target for every
 * ServerPostAsyncTask it starts, so request results come back through onStarted and onDone on this
 * instance.
 */
public class LearnerApplyActivity extends AppCompatActivity implements View.OnClickListener,AsyncListener{

	Button backButton;
    ImageView pictureImage;
    Button takePicButton;
    Button uploadPicButton;
    Button applyButton;
    TextView licenseCentersLink;
    TextView declarationLink;
    CheckBox acceptCheckbox;
    TextView dateOfBirthLabel;
    TextView bloodGroupLabel;
    TextView heightLabel;
    TextView genderLabel;
    TextView personalContactLabel;
    TextView presentAddressLabel;
    TextView presentDistrictLabel;
    TextView permanentAddressLabel;
    TextView permanentDistrictLabel;
    TextView cnicView;
    TextView nameView;
    TextView fatherNameView;
    EditText bankChallanField;

    TextView ageValue;
    TextView bloodGroupValue;
    TextView heightValue;
    TextView genderValue;
    TextView personalContactValue;
    TextView presentAddressValue;
    TextView presentDistrictValue;
    TextView permanentAddressValue;
    TextView permanentDistrictValue;

    CheckBox vehicle1Checkbox;
    CheckBox vehicle2Checkbox;
    CheckBox vehicle3Checkbox;
    CheckBox vehicle4Checkbox;
    CheckBox vehicle5Checkbox;
    CheckBox vehicle6Checkbox;
    CheckBox vehicle7Checkbox;
    CheckBox vehicle9Checkbox;
    CheckBox vehicle10Checkbox;

    RelativeLayout pictureLayout;

    LinearLayout vehicle1SelectedLayout;
    LinearLayout vehicle2SelectedLayout;
    LinearLayout vehicle3SelectedLayout;
    LinearLayout vehicle4SelectedLayout;
    LinearLayout vehicle5SelectedLayout;
    LinearLayout vehicle6SelectedLayout;
    LinearLayout vehicle7SelectedLayout;
    LinearLayout vehicle9SelectedLayout;
    LinearLayout vehicle10SelectedLayout;

    LinearLayout vehicle1Layout;
    LinearLayout vehicle2Layout;
    LinearLayout vehicle3Layout;
    LinearLayout vehicle4Layout;
    LinearLayout vehicle5Layout;
    LinearLayout vehicle6Layout;
    LinearLayout vehicle7Layout;
    LinearLayout vehicle9Layout;
    LinearLayout vehicle10Layout;

    /**
     * Mirrors the declaration checkbox and is updated only by that checkbox's click listener. It
     * starts false, so Apply is refused until the user has ticked the box.
     */
    boolean declarationAccepted;
    /**
     * Holds the CNIC with its dashes removed, for example "12345-1234567-1" becomes
     * "1234512345671". Each request builder overwrites it before building its payload.
     */
    String cnicDigits="";
    /**
     * Holds the Base64 text of the most recently loaded photo. onCreate sets it to "", and
     * SavePicture treats empty as no picture chosen.
     */
    String pictureBase64;

    /**
     * Request ids passed to ServerPostAsyncTask and returned in onDone, where they decide which
     * result handler runs.
     */
    public static final int GET_PICTURE_ID=102;
    public static final int GET_LICENSE_ID=103;
    public static final int SAVE_PICTURE_ID=104;
    public static final int APPLY_FOR_LEARNER_ID=105;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult to tell a camera
     * thumbnail, a full camera capture and a gallery pick apart.
     */
    private final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int RESULT_LOAD_IMAGE = 201;
    /**
     * Holds the output target for a full camera capture, and is replaced by the picked image's URI
     * after a gallery pick. onActivityResult reads it after the other activity returns.
     */
    private Uri fileUri; // file url to store image
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;
    /**
     * Identifies this screen's permission request in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE=123;

    /**
     * Checks the form and, when every check passes and the network is up, posts the application;
     * otherwise it shows one error dialog. The server's answer is handled in onDone under
     * APPLY_FOR_LEARNER_ID.
     */
    private void ApplyForLearner()
    {
        String CNIC              =cnicView.getText().toString();
        ArrayList<Integer> vehicleTypes           =new ArrayList<>();

        // The vehicle type codes are added in checkbox order: 1 to 7, then 9 and 10.
        if(vehicle1Checkbox.isChecked()){
            vehicleTypes.add(1);
        }
        if(vehicle2Checkbox.isChecked()){
            vehicleTypes.add(2);
        }
        if(vehicle3Checkbox.isChecked()){
            vehicleTypes.add(3);
        }
        if(vehicle4Checkbox.isChecked()){
            vehicleTypes.add(4);
        }
        if(vehicle5Checkbox.isChecked()){
            vehicleTypes.add(5);
        }
        if(vehicle6Checkbox.isChecked()){
            vehicleTypes.add(6);
        }
        if(vehicle7Checkbox.isChecked()){
            vehicleTypes.add(7);
        }
        if(vehicle9Checkbox.isChecked()){
            vehicleTypes.add(9);
        }
        if(vehicle10Checkbox.isChecked()){
            vehicleTypes.add(10);
        }
        String bankChallan=bankChallanField.getText().toString();

        String errorMessage = "";

        // Each later check overwrites errorMessage, so when several checks fail the dialog shows
        // the last failing one in this order: CNIC, vehicles or age, district, then bank challan.
        if(CNIC == null || CNIC.equalsIgnoreCase("")){
            errorMessage = getString(R.string.cnic_correct);
        }
        if(vehicleTypes.size()==0)
        {
            errorMessage = "Please, select at least vehicle";
        }
        else{//Check if age is OK
            // The age check runs only when at least one vehicle type is chosen. It sets
            // errorMessage to "" when all chosen types pass, which also clears an earlier CNIC
            // message.
            errorMessage=buildAgeLimitErrors(vehicleTypes);
        }
        // Passes when either the permanent or the present district reads "LAHORE", ignoring case.
        // The check fails only when neither does.
        if(!permanentDistrictValue.getText().toString().equalsIgnoreCase("LAHORE")
            &&!presentDistrictValue.getText().toString().equalsIgnoreCase("LAHORE"))
        {
            errorMessage =getString(R.string.psnt_prmt_dist_not_lhr);
        }
        if(bankChallan ==null || bankChallan.equalsIgnoreCase("")){
            errorMessage = "Please, enter bank challan";
        }


        // The stripped CNIC is stored even when validation fails, because cnicDigits is a shared
        // field.
        cnicDigits=CNIC.replace("-","");

        if(errorMessage.equalsIgnoreCase("")){
            if(Utile.isNetConnected(LearnerApplyActivity.this)){
                String method = "/learner/apply";
                String url = KeysHidden.readUrl() +"rasta_api"+ method;

                if(Utile.isDebuggable()) {
                    Log.e(getClass().getName(), "ApplyForLearner url =" + url);
                }
                // Sends the dash-free CNIC, the list of chosen vehicle codes under "appliedFor",
                // and the challan text exactly as typed.
                Map<String, Object> map = new HashMap<>();
                map.put("cnic", "" + cnicDigits);
                map.put("appliedFor", vehicleTypes);
                map.put("bankChallan", bankChallan);
                ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(LearnerApplyActivity.this, LearnerApplyActivity.this,APPLY_FOR_LEARNER_ID, 4, getString(R.string.applying),map);
                serverPostAsyncTask.execute(url);
            }
            else{
                Utile.failuerDialog(this, getString(R.string.net_fail_message));
            }
        }
        else{
            Utile.failuerDialog(this,errorMessage);
        }

    }


    /**
     * Posts the dash-free CNIC to the license endpoint under GET_LICENSE_ID. onDone later passes
     * the parsed map to showVehicleTypes to mark the types already held.
     */
    private void GetLicense(String cnic)
    {

        Log.e(getClass().getName(), "GetLicense url = cnic");
        cnicDigits=cnic.replace("-","");
        if(Utile.isNetConnected(LearnerApplyActivity.this)) {

            String method = "/license";
            String url = KeysHidden.readUrl() +"rasta_api"+ method;

            Map<String, Object> map = new HashMap<>();
            map.put("cnic", "" + cnicDigits);
            if(Utile.isDebuggable())
            {
                Log.e(getClass().getName(), "GetLicense url =" + url);
            }



            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(LearnerApplyActivity.this, LearnerApplyActivity.this, GET_LICENSE_ID, 4, getString(R.string.searching), map);
            serverPostAsyncTask.execute(url);


        }
        else{
            Utile.failuerDialog(this,getString(R.string.net_fail_message));
        }

    }

    /**
     * Posts the dash-free CNIC to the picture endpoint under GET_PICTURE_ID. onDone later passes
     * the parsed value to setPicture, which hides the picture panel if a picture is already
     * stored.
     */
    private void GetPicture(String cnic)
    {

        Log.e(getClass().getName(), "GetPicture url = cnic");
        cnicDigits=cnic.replace("-","");
        if(Utile.isNetConnected(LearnerApplyActivity.this)) {

            String method = "/picture";
            String url = KeysHidden.readUrl() +"rasta_api"+ method;

            Map<String, Object> map = new HashMap<>();
            map.put("cnic", "" + cnicDigits);
            if(Utile.isDebuggable())
            {
                Log.e(getClass().getName(), "GetPicture url =" + url);
            }

            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(LearnerApplyActivity.this, LearnerApplyActivity.this, GET_PICTURE_ID, 4, getString(R.string.searching), map);
            serverPostAsyncTask.execute(url);


        }
        else{
            Utile.failuerDialog(this,getString(R.string.net_fail_message));
        }

    }


    /**
     * Uploads the loaded photo together with the dash-free CNIC under SAVE_PICTURE_ID. On success,
     * onDone hides both picture buttons.
     */
    private void SavePicture()
    {
        String CNIC              =cnicView.getText().toString();
        String bankChallan=bankChallanField.getText().toString();

        String errorMessage = "";

        if(CNIC == null || CNIC.equalsIgnoreCase("")){
            errorMessage = getString(R.string.cnic_correct);
        }
        // This check comes second, so a missing picture takes priority over a missing CNIC in the
        // error dialog.
        if(pictureBase64 == null || pictureBase64.equalsIgnoreCase("")){
            errorMessage = "Please, select picture.";
        }


        cnicDigits=CNIC.replace("-","");

        if(errorMessage.equalsIgnoreCase("")){
            if(Utile.isNetConnected(LearnerApplyActivity.this)){
                String method = "/picture/save";
                String url = KeysHidden.readUrl() +"rasta_api"+ method;

                if(Utile.isDebuggable()) {
                    Log.e(getClass().getName(), "ApplyForLearner url =" + url);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("cnic", cnicDigits);
                map.put("picture", pictureBase64);
                ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(LearnerApplyActivity.this, LearnerApplyActivity.this, SAVE_PICTURE_ID, 4, getString(R.string.saving),map);
                serverPostAsyncTask.execute(url);
            }
            else{
                Utile.failuerDialog(this, getString(R.string.net_fail_message));
            }
        }
        else{
            Utile.failuerDialog(this,errorMessage);
        }

    }

    /**
     * Starting a request needs no work on this screen; all handling happens in onDone.
     */
    @Override
    public void onStarted() {

    }

    /**
     * Asks a camera app to write the full-size photo to a new file. The file's URI is kept in
     * fileUri because the result intent does not return it, and onActivityResult loads it under
     * CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // start the image capture Intent
        fileUri = getOutputMediaFileUri(1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Starts a camera intent with no output file, so the result carries only a small thumbnail in
     * the "data" extra. It does nothing when no activity can handle the intent.
     */
    private void dispatchTakePictureIntent(final int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, requestCode);
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so the picture menu opens
     * directly. On M and later it asks at runtime, and onRequestPermissionsResult opens the menu
     * when the permissions are granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionRequest() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openPictureMenu();
        } else {
            this.requestPermissions(DrawerActivity.permissions(), PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * Decodes an image scaled down by a power of two, so that both sides stay at or above
     * requiredSize where possible. For a 2000×1500 image and a size of 300, the dimensions halve
     * to 1000×750 (scale 2) and then to 500×375 (scale 4). The next halving would make the height
     * 187, below 300, so decoding uses inSampleSize 4. The image is read twice: once for its
     * bounds, once for its pixels.
     */
    public Bitmap decodeUri(Context c, Uri uri, final int requiredSize) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions into o, without loading any pixels.
        o.inJustDecodeBounds = true;
        InputStream boundsStream = getApplicationContext().getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(boundsStream, null, o);
        boundsStream.close();

        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;

        // Stops before either side would drop below requiredSize. An image already smaller than
        // that keeps a scale of 1.
        while (true) {
            if (width_tmp / 2 < requiredSize
                    || height_tmp / 2 < requiredSize) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o2);
        imageStream.close();
        return bitmap;
    }

    /**
     * Returns the file URI for a new media file
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(Utile.getOutputMediaFile(type));
    }



    /**
     * Binds every field to its view in the layout. It must run before setupActionBar and any other
     * method that uses these fields.
     */
    void initViews()
    {
        cnicView=findViewById(R.id.txtCNIC);
        nameView=findViewById(R.id.edtName);
        fatherNameView=findViewById(R.id.edtfhName);

        //Personal Details Fields
        dateOfBirthLabel=findViewById(R.id.txtDateofBirth);
        bloodGroupLabel=findViewById(R.id.txtBloodGroup);
        heightLabel=findViewById(R.id.txtHeight);
        genderLabel=findViewById(R.id.txtGender);
        personalContactLabel=findViewById(R.id.txtPersonalContact);
        presentAddressLabel=findViewById(R.id.txtPresentAddress);
        presentDistrictLabel=findViewById(R.id.txtPresentDistrict);
        permanentAddressLabel=findViewById(R.id.txtPermanentAddress);
        permanentDistrictLabel=findViewById(R.id.txtPermanentDistrict);


        // This view holds the citizen's age as text. getAgeLimitMessage parses it as an integer,
        // even after hideDetailFields hides the view.
        ageValue=findViewById(R.id.edtDateofBirth);
        bloodGroupValue =findViewById(R.id.edtBloodGroup);
        heightValue=findViewById(R.id.edtHeight);
        genderValue=findViewById(R.id.edtGender);
        bloodGroupLabel=findViewById(R.id.txtBloodGroup);
        heightLabel=findViewById(R.id.txtHeight);
        genderLabel=findViewById(R.id.txtGender);
        personalContactValue=findViewById(R.id.edtPersonalContact);
        presentAddressValue=findViewById(R.id.edtPresentAddress);
        presentDistrictValue=findViewById(R.id.edtPresentDistrict);
        permanentAddressValue=findViewById(R.id.edtPermanentAddress);
        permanentDistrictValue=findViewById(R.id.edtPermanentDistrict);

        pictureImage=findViewById(R.id.imgPicture);
        pictureLayout=findViewById(R.id.rlPicture);

        vehicle1SelectedLayout=findViewById(R.id.LLV1_A);
        vehicle2SelectedLayout=findViewById(R.id.LLV2_A);
        vehicle3SelectedLayout=findViewById(R.id.LLV3_A);
        vehicle4SelectedLayout=findViewById(R.id.LLV4_A);
        vehicle5SelectedLayout=findViewById(R.id.LLV5_A);
        vehicle6SelectedLayout=findViewById(R.id.LLV6_A);
        vehicle7SelectedLayout=findViewById(R.id.LLV7_A);
        vehicle9SelectedLayout=findViewById(R.id.LLV9_A);
        vehicle10SelectedLayout=findViewById(R.id.LLV10_A);

        vehicle1Layout=findViewById(R.id.LLV1);
        vehicle2Layout=findViewById(R.id.LLV2);
        vehicle3Layout=findViewById(R.id.LLV3);
        vehicle4Layout=findViewById(R.id.LLV4);
        vehicle5Layout=findViewById(R.id.LLV5);
        vehicle6Layout=findViewById(R.id.LLV6);
        vehicle7Layout=findViewById(R.id.LLV7);
        vehicle9Layout=findViewById(R.id.LLV9);
        vehicle10Layout=findViewById(R.id.LLV10);

        bankChallanField=findViewById(R.id.edtBankChallan);
        vehicle1Checkbox=findViewById(R.id.checkBoxV1);
        vehicle2Checkbox=findViewById(R.id.checkBoxV2);
        vehicle3Checkbox=findViewById(R.id.checkBoxV3);
        vehicle4Checkbox=findViewById(R.id.checkBoxV4);
        vehicle5Checkbox=findViewById(R.id.checkBoxV5);
        vehicle6Checkbox=findViewById(R.id.checkBoxV6);
        vehicle7Checkbox=findViewById(R.id.checkBoxV7);
        vehicle9Checkbox=findViewById(R.id.checkBoxV9);
        vehicle10Checkbox=findViewById(R.id.checkBoxV10);

        licenseCentersLink=findViewById(R.id.txtLicenseCenters);
        declarationLink=findViewById(R.id.txtDeclaraion);

        acceptCheckbox=findViewById(R.id.checkBoxAccept);

        takePicButton =findViewById(R.id.btnTakePic);
        uploadPicButton=findViewById(R.id.btnUploadPic);
        applyButton =findViewById(R.id.btnApply);



    }

    /**
     * Item 1 from onCreateContextMenu opens the gallery picker. Item 2 only falls through to the
     * default handling, which closes the menu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {

            pickFromGallery();
        }

        return super.onContextItemSelected(item);

    }

    /**
     * Registers the take-picture button for a context menu and opens the menu at once, so
     * onCreateContextMenu supplies its items.
     */
    void openPictureMenu() {
        registerForContextMenu(takePicButton);
        openContextMenu(takePicButton);
    }

    void hidePictureButtons()
    {
        takePicButton.setVisibility(View.GONE);
        uploadPicButton.setVisibility(View.GONE);
    }

    /**
     * Returns "" when the age meets the minimum for the given vehicle code; otherwise it returns
     * the localized message naming the vehicle type and its age limit. The age text must parse as
     * an integer, or Integer.parseInt throws NumberFormatException.
     */
    String getAgeLimitMessage(String vehicleType)
    {
        String message="";

        int maxDateLimit=Utile.getAgeLimitDateForLicenseLearnerInYears(vehicleType);
        String ageText = ageValue.getText().toString();
        Log.e(getClass().getName(), "maxDateLimit = " +maxDateLimit );
        Log.e(getClass().getName(), "ageText = " +ageText );


        // The check fails only when the age is strictly below the limit; an age equal to the limit
        // passes.
        if(Integer.parseInt(ageText) < maxDateLimit)
        {
            message=getString(R.string.license_learner_age_limit, Utile.getVehicletypeName(vehicleType), Utile.getAgeLimitForLicenseLearner(vehicleType));
        }

        return message;
    }

    /**
     * Replaces the default action bar with the custom action_bar layout, sets the screen title and
     * wires the back button. It also connects this activity as the click listener for the form
     * buttons and links.
     */
    void setupActionBar()
    {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView screenTitle=(TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        screenTitle.setText(getString(R.string.applylearner));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        // These views come from initViews, so setupActionBar has to run after it.
        takePicButton.setOnClickListener(this);
        uploadPicButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        licenseCentersLink.setOnClickListener(this);
        declarationLink.setOnClickListener(this);
    }

    /**
     * Decodes the captured file at a target size of 300, fixes its orientation, then stores it as
     * Base64 and shows it. On any exception it only logs, and pictureBase64 keeps its previous
     * value.
     */
    void loadPictureFromUri(Uri uri)
    {
        Bitmap bitmap=null;
        try {
            bitmap=Utile.modifyOrientation(this, decodeUri(this, uri, 300),uri);

            if(bitmap!=null){
                pictureBase64=Utile.encodeTobase64(bitmap, 0);
                pictureImage.setImageBitmap(bitmap);
            }
        }
        catch (Exception e){
            Log.e(getClass().getName(), ""+e.getMessage());
        }

    }

    /**
     * Used for gallery picks. It reads the rotation in degrees from the MediaStore orientation
     * column, then decodes the image at a target size of 300 and rotates it by that amount before
     * storing and showing it.
     */
    void loadRotatedPicture(Uri uri)
    {
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = getContentResolver().query(uri, columns, null, null, null);
        // Stays 0 when the query returns no cursor, no rows or no orientation column.
        int orientation = 0;
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(columns[0]) >= 0) {
            orientation = cursor.getInt(cursor.getColumnIndex(columns[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.e("Utile","orint orientation = " +orientation);

        Matrix matrix = new Matrix();
        // With an orientation of 0 the matrix leaves the image unrotated, so createBitmap returns
        // an image with the same orientation.
        matrix.postRotate(orientation);
        try {
            Bitmap bitmap=decodeUri(this, uri, 300);
            // Any exception from decoding or rotating is swallowed, so the preview and
            // pictureBase64 stay as they were.
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if(bmRotated!=null){
                pictureBase64=Utile.encodeTobase64(bmRotated, 0);
                pictureImage.setImageBitmap(bmRotated);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Keeps declarationAccepted in step with the checkbox after each click, so onClick can check
     * it without reading the view.
     */
    void setAcceptListener()
    {
        acceptCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                declarationAccepted = cb.isChecked() ? true : false;
            }
        });
    }


    /**
     * Routes results by request code: the thumbnail capture, the full capture into fileUri, or a
     * gallery pick. Results with any other request code are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK )

        {
            // A thumbnail capture returns its bitmap in the "data" extra, not in a file.
            Bundle extras           = data.getExtras();
            Bitmap imageBitmap      = (Bitmap) extras.get("data");
            pictureBase64=Utile.encodeTobase64(imageBitmap, 0);
            pictureImage.setImageBitmap(imageBitmap);
        }

        else if(requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view
                loadPictureFromUri(fileUri);
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                showToast(this, getString(R.string.cancelled_image_capture));

            } else {
                // failed to capture image
                showToast(this, getString(R.string.failed_image_capture));
            }
        }

        else if(requestCode==RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null)
        {
            // The picked image's content URI replaces fileUri before it is decoded and rotated.
            fileUri=data.getData();
            loadRotatedPicture(fileUri);
        }
    }


    /**
     * Closes the keyboard before handling any click, then dispatches on the view id.
     */
    @Override
    public void onClick(View view) {
        Utile.closeKeyboard(view, this);

        if(view.getId()==R.id.btnBack){
            finish();
        }
        else if(view.getId()==R.id.btnApply){
            // Apply is allowed only after the declaration checkbox has been ticked. Otherwise a
            // dialog asks the user to accept it.
            if(declarationAccepted==true){
                ApplyForLearner();
            }
            else{
                Utile.failuerDialog(this, getString(R.string.declaration_accept_message));
            }

        }

        else if(view.getId()==R.id.txtDeclaraion){
            Intent declarationActivity = new Intent(this, DeclarationActivity.class);
            startActivity(declarationActivity);
        }

        else if(view.getId()==R.id.btnTakePic){
            permissionRequest();
        }

        else if(view.getId()==R.id.btnUploadPic){

            SavePicture();

        }

        else if(view.getId()==R.id.txtLicenseCenters){
            Intent licenseCentersActivity = new Intent(this, LicenceCenterMapsActivity.class);
            startActivity(licenseCentersActivity);
        }
    }


    /**
     * Builds the two-item menu opened by openPictureMenu: id 1 opens the gallery and id 2 cancels.
     * onContextItemSelected acts on these ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "Choose from Gallery");
        menu.add(0, 2, 0, "Cancel");
    }

    /**
     * Receives every server result, with requestCode set to the id given when the task was built.
     * A true status runs the handler for that id. Otherwise a dialog shows the server's message,
     * or the network-failure text when there is no parsed response or no message.
     */
    @Override
    public void onDone(String response, int requestCode) {
        ServerResponse serverResponse=JsonParsing.getStatusElicense(response);
        if(Utile.isDebuggable()) {
            Log.e(getClass().getName(), "onDone response =" + response);
        }

        if(serverResponse!=null  && serverResponse.isStatus()==true){

            if(GET_PICTURE_ID==requestCode) {
                setPicture(JsonParsing.parsePicture(response));
            }
            else if(GET_LICENSE_ID==requestCode){

                HashMap<String,String> map = JsonParsing.parseGetLicense(response);
                if(map!=null && map.size()>0){
                    showVehicleTypes(map);
                }
            }
            else if(APPLY_FOR_LEARNER_ID==requestCode){

                if(Utile.isDebuggable()) {
                    Log.e(getClass().getName(), "onDone APPLY_FOR_CERTIFICATE =" + response);
                }


                Utile.failuerDialog(this,getString(R.string.visit_license_center_onpopup),true);
            }
            else if(SAVE_PICTURE_ID==requestCode){
                hidePictureButtons();
            }

        }
        else{

            String failureMessage="";
            // A failure message is shown only when the response parsed, its status is false, and
            // its message is non-empty.
            if(serverResponse!=null && serverResponse.isStatus()!=true && serverResponse.getMessage()!=null && !serverResponse.getMessage().equalsIgnoreCase("")){
                // A "not found" message, in any letter case, ends the handler with no dialog.
                if(serverResponse.getMessage().equalsIgnoreCase("not found"))
                {
                    return;
                }
                failureMessage= serverResponse.getMessage();
            }
            else{
                failureMessage= getString(R.string.net_fail_message);
            }
            Utile.failuerDialog(this, failureMessage);

        }


    }

    /**
     * Hides every personal-detail label and value. Their text remains set, so the age and district
     * checks can still read it.
     */
    void hideDetailFields()
    {
        dateOfBirthLabel.setVisibility(View.GONE);
        bloodGroupLabel.setVisibility(View.GONE);
        heightLabel.setVisibility(View.GONE);
        genderLabel.setVisibility(View.GONE);
        personalContactLabel.setVisibility(View.GONE);
        presentAddressLabel.setVisibility(View.GONE);
        presentDistrictLabel.setVisibility(View.GONE);
        permanentAddressLabel.setVisibility(View.GONE);
        permanentDistrictLabel.setVisibility(View.GONE);

        ageValue.setVisibility(View.GONE);
        bloodGroupValue.setVisibility(View.GONE);
        heightValue.setVisibility(View.GONE);
        genderValue.setVisibility(View.GONE);
        personalContactValue.setVisibility(View.GONE);
        presentAddressValue.setVisibility(View.GONE);
        presentDistrictValue.setVisibility(View.GONE);
        permanentAddressValue.setVisibility(View.GONE);
        permanentDistrictValue.setVisibility(View.GONE);
    }

    /**
     * Opens the system picker for external images. onActivityResult receives the result under
     * RESULT_LOAD_IMAGE.
     */
    void pickFromGallery()
    {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Views are bound first, because every later step uses them. pictureBase64 and the CNIC text
     * are reset before loadCitizenData fills them, and the details are hidden only after they have
     * been filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learner_apply);

        initViews();
        pictureBase64="";
        cnicView.setText("");
        setupActionBar();
        loadCitizenData();
        setAcceptListener();

        hideDetailFields();

        licenseCentersLink.setText(Html.fromHtml(""+getString(R.string.visit_license_center_onscreen)));

        Utile.setTheme(this);
        Utile.setButtonTheme(this,takePicButton);
        Utile.setButtonTheme(this,uploadPicButton);
        Utile.setButtonTheme(this,applyButton);

    }

    /**
     * Requires a CitizenInfo in the "citizenInfo" intent extra. It starts the picture and license
     * requests before filling the views; both run in the background and report back through
     * onDone.
     */
    void loadCitizenData()
    {
        Intent callerIntent=getIntent();
        CitizenInfo citizenInfo=(CitizenInfo)callerIntent.getSerializableExtra("citizenInfo");
        GetPicture(citizenInfo.getCnic());
        GetLicense(citizenInfo.getCnic());

        setCitizenInfoData(citizenInfo);

    }

    /**
     * A non-empty value other than "false" means a picture is already stored, so the upload panel
     * is hidden. The picture itself is not shown.
     */
    void setPicture(String picureBase64)
    {
        if(Utile.isDebuggable()) {
            Log.e(getClass().getName(), "setPicture() = base64 = " +picureBase64);
        }
        try {

            if(picureBase64!=null && !picureBase64.equalsIgnoreCase("") && !picureBase64.equalsIgnoreCase("false")){
                pictureLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            Log.e(getClass().getName(), "e.getMessage() = " +e.getMessage());
        }
    }

    /**
     * Copies the CNIC, names and age into the views, and maps both district values through
     * Utile.getDistrict. ApplyForLearner later compares those district texts with "LAHORE".
     */
    public void setCitizenInfoData(CitizenInfo citizenInfo)
    {
        cnicView.setText(citizenInfo.getCnic());
        nameView.setText(citizenInfo.getfName());
        fatherNameView.setText(citizenInfo.getFhName());
        //Personal Details
        ageValue.setText(citizenInfo.getAge());

        presentDistrictValue.setText(Utile.getDistrict(citizenInfo.getPrsntDistrict()));

        permanentDistrictValue.setText(Utile.getDistrict(citizenInfo.getPermntDistrict()));



        // Any exception from closing the keyboard is ignored, since getCurrentFocus may return no
        // view.
        try {
            View view = getCurrentFocus();
            Utile.closeKeyboard(view,this);
        }
        catch (Exception e){}
    }

    /**
     * Shows a long toast only when the message is non-null and non-empty.
     */
    void showToast(Context context, String message)
    {
        if(!(message==null || message.equalsIgnoreCase("") )){

            Toast.makeText(context, ""+message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * For each value in the map that equals a vehicle code, it shows that type's "already held"
     * layout and hides its checkbox row. Only codes 1 to 7, 9 and 10 are matched; any other value
     * changes nothing.
     */
    void showVehicleTypes(HashMap<String,String> map)
    {
        for (String vehicleType : map.values()) {
            if( vehicleType.equalsIgnoreCase("1")){
                vehicle1SelectedLayout.setVisibility(View.VISIBLE);
                vehicle1Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("2")){
                vehicle2SelectedLayout.setVisibility(View.VISIBLE);
                vehicle2Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("3")){
                vehicle3SelectedLayout.setVisibility(View.VISIBLE);
                vehicle3Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("4")){
                vehicle4SelectedLayout.setVisibility(View.VISIBLE);
                vehicle4Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("5")){
                vehicle5SelectedLayout.setVisibility(View.VISIBLE);
                vehicle5Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("6")){
                vehicle6SelectedLayout.setVisibility(View.VISIBLE);
                vehicle6Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("7")){
                vehicle7SelectedLayout.setVisibility(View.VISIBLE);
                vehicle7Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("9")){
                vehicle9SelectedLayout.setVisibility(View.VISIBLE);
                vehicle9Layout.setVisibility(View.GONE);
            }
            if( vehicleType.equalsIgnoreCase("10")){
               vehicle10SelectedLayout.setVisibility(View.VISIBLE);
               vehicle10Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks each chosen vehicle code in list order and returns the first non-empty age message,
     * or "" when all pass or the list is empty.
     */
    String buildAgeLimitErrors(ArrayList<Integer> vehicleTypes)
    {
        String errorMessage = "";
        // The first vehicle type whose age limit is not met gives the returned text.
        for(int pos=0; pos<vehicleTypes.size();pos++)
        {
            String strVehicleType=""+vehicleTypes.get(pos);
            errorMessage=getAgeLimitMessage(strVehicleType);
            if(errorMessage.length()>0) break;

        }
        return errorMessage;
    }

    /**
     * Unlocks the picture menu once the camera and both storage permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // All three permissions start out as granted, so a permission missing from the
                // result arrays counts as granted; only returned results can overwrite these
                // defaults.
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check that camera and storage permissions are granted
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    openPictureMenu();
                } else {
                    // If any one of the three permissions is denied, a dialog explains the denial
                    // and the menu stays closed.
                    Utile.failureDialog(getString(R.string.permission_denied_message), this, false);
                }
                break;
        }
    }

}
