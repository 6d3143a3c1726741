/*
 * Shows a license record passed in through the launching Intent and lets the user apply for a
 * license verification certificate for it. onCreate reads the LicenseVerifyInfo extra and fills
 * the personal and license fields. It then shows the face image the record carries, or requests
 * one from the server. The user may replace the picture through a permission request, a context
 * menu and an image picker; each result lands in onActivityResult and ends up as a base64 string
 * in faceImage. Applying posts the selected license's details plus faceImage, and onDone routes
 * each server reply by the request code it was started with.
 */
package com.valletia.rasta.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.LicenseInfo;
import com.valletia.rasta.model.LicenseVerifyInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener for the back, picture and apply buttons and the centers text,
 * and as the AsyncListener for both server requests.
 */
public class LicenseVerificationCertificateActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {

	Button backButton, applyButton;
	
	TextView cnicText, nameText, fatherHusbandNameText, licenseCentersText;
	ImageView pictureImage, qrImage;
	Button takePicButton;
	LinearLayout picButtonsLayout;
	private final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Base64 picture sent as faceImage on apply; it starts empty in onCreate and is replaced by
	 * the intent data, the server image or a picked picture, whichever arrives last.
	 */
	String faceImage;

	/**
	 * Request codes handed to ServerPostAsyncTask and matched in onDone to tell the certificate
	 * reply from the picture reply.
	 */
	public static final int APPLY_FOR_CERTIFICATE = 105;
	public static final int GET_PICTURE_CODE = 104;

	private static final int RESULT_LOAD_IMAGE = 201;

	RadioGroup licenseTypeRadioGroup;
	RadioButton nationalRadio, internationalRadio;
	
	TextView typeText, licenseNoText, issueDateText, validToText, vehicleAppliedText;

	/**
	 * Record read from the launching Intent; every screen field and both request bodies are built
	 * from it.
	 */
	LicenseVerifyInfo licenseVerifyInfo;
	private static final int PERMISSION_REQUEST_CODE = 123;

	void findViews(){
		cnicText = (TextView)findViewById(R.id.txtCNIC);
		nameText = (TextView) findViewById(R.id.edtName);
		fatherHusbandNameText = (TextView) findViewById(R.id.edtfhName);
		
		pictureImage = (ImageView) findViewById(R.id.imgPicture);
		qrImage = (ImageView) findViewById(R.id.imgQR);
		picButtonsLayout = (LinearLayout) findViewById(R.id.LLPicButtons);
		licenseCentersText = (TextView) findViewById(R.id.txtLicenseCenters);
		takePicButton = (Button) findViewById(R.id.btnTakePic);

		licenseTypeRadioGroup = (RadioGroup)findViewById(R.id.radioNationalOrInternational);
		nationalRadio = (RadioButton)findViewById(R.id.radioNational);
		internationalRadio = (RadioButton)findViewById(R.id.radioInternational);

		typeText = (TextView) findViewById(R.id.edtType);
		licenseNoText = (TextView) findViewById(R.id.edtLicenseNo);
		issueDateText = (TextView) findViewById(R.id.edtIssueDate);
		validToText = (TextView) findViewById(R.id.edtValidTo);
		vehicleAppliedText = (TextView) findViewById(R.id.edtVehicleApplid);
		
		applyButton = (Button)findViewById(R.id.btnApply);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_verification_certificate);
		
		findViews();
		// Set before readIntentData so that, without any picture, an empty string rather than null
		// is sent on apply.
		faceImage="";
		cnicText.setText("");
        setupActionBar();

        // Must run before setLicenseVerifyInfoData, which reads licenseVerifyInfo.
        readIntentData();
		setLicenseVerifyInfoData();
		// Utile.districtId picks which centers text resource is shown; any ID other than the two
		// checked here gets the default text.
		if(Utile.districtId.equals("2")){
			licenseCentersText.setText(Html.fromHtml("" + getString(R.string.visit_license_verification_certificate_center_multan)));
		}
		else if(Utile.districtId.equals("19")){
			licenseCentersText.setText(Html.fromHtml("" + getString(R.string.visit_license_verification_certificate_center_faisalabad)));
		}
		else{
			licenseCentersText.setText(Html.fromHtml(""+getString(R.string.visit_license_verification_certificate_center)));
		}
		Utile.setTheme(this);

		Utile.setButtonTheme(this,takePicButton);
		Utile.setButtonTheme(this,applyButton);

	}

    /**
     * Replaces the action bar with a custom layout holding the heading and back button, and also
     * wires the click listeners, so findViews must run first or takePicButton, applyButton and
     * licenseCentersText would still be null.
     */
    void setupActionBar(){
    	getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar);
		TextView actionBarHeadingText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
		actionBarHeadingText.setText(getString(R.string.license_verification_certificate));

		backButton = (Button)getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
		
		backButton.setOnClickListener(this);
		takePicButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);

		licenseCentersText.setOnClickListener(this);
	 }

	@Override
	public void onClick(View v) {
		// The keyboard is closed on every click before the view ID is dispatched.
		Utile.closeKeyboard(v, this);
		if(v.getId()==R.id.btnBack){
			finish();
		}
		else if(v.getId() == R.id.btnApply){
			// "-1" means the record has no licenses; any other value is the list index of the
			// chosen license, parsed for ApplyForCertificate.
			String licenseId = getSelectedLicenseTypeId();
			if(licenseId.equalsIgnoreCase("-1")){
				Utile.failuerDialog(this,getString(R.string.no_license_message));
			}
			else{
				ApplyForCertificate(Integer.parseInt(licenseId));
			}
		}
		else if(v.getId()==R.id.btnTakePic){
			// Picture options open only after the permission step, either directly below Android M
			// or from onRequestPermissionsResult.
			permissionRequest();
		}
		else if(v.getId()==R.id.txtLicenseCenters)
		{
			// Opens a map of the office; its coordinates are string resources and are passed as
			// strings under "lat" and "log".
			Intent intent = new Intent(this,MapsLocationActivity.class);
			intent.putExtra("title",""+getString(R.string.cto_office_map));
			intent.putExtra("name",""+getString(R.string.cto_office_address));

			intent.putExtra("lat",""+getString(R.string.cto_office_address_lat));
			intent.putExtra("log",""+getString(R.string.cto_office_address_log));
			startActivity(intent);
		}
		
	}

	@Override
	public void onStarted() {
		
	}

	@Override
	public void onDone(String response, int code) {

		if(Utile.isDebuggable())
			Log.e(getClass().getName(), "onDone response =" + response);

		// A null status falls to the failure branch, which shows the generic network message.
		ServerResponse status = JsonParsing.getStatus(response);
		
		if(status!=null && status.isStatus()){

			if(APPLY_FOR_CERTIFICATE == code){
				if(Utile.isDebuggable())
				Log.e(getClass().getName(), "onDone APPLY_FOR_CERTIFICATE =" + response);
				Toast.makeText(this, "You have successfully applied for license verification certificate.", Toast.LENGTH_SHORT).show();
				finish();
			}
			if(GET_PICTURE_CODE == code){
				if(Utile.isDebuggable())
					Log.e(getClass().getName(), "onDone GET_PICTURE_CODE =" + response);
				faceImage = JsonParsing.parseFaceImage(response);
				Toast.makeText(this, "Picture loaded successfully", Toast.LENGTH_SHORT).show();
				showFaceImage();
			}
		}
		else{
			String failueMessage = getString(R.string.net_fail_message);

			// The server's message replaces the generic one only when the reply parsed, reports
			// failure and carries a non-empty message.
			if(status!=null && !status.isStatus() && status.getMessage()!=null && !status.getMessage().equalsIgnoreCase("")){
				failueMessage = status.getMessage();
			}
			failuerDialog(failueMessage);
		}
		
	}

	/**
	 * Informational dialog whose OK button only dismisses it.
	 */
	public void failuerDialog(String message){
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle(getString(R.string.app_name)).setMessage(message)
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		adb.create().show();

	}
	/**
	 * Target of the full-size camera capture, also overwritten by gallery picks; onActivityResult
	 * reads it when the camera returns, so captureImage must set it before the camera starts.
	 */
	private Uri fileUri;
	private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;

	/**
	 * Asks the camera app to write the full-size photo to fileUri; the result arrives under
	 * CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
	 */
	private void captureImage() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFileUri(1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

		startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

	}

	public Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(Utile.getOutputMediaFile(type));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Thumbnail path: the camera returns a small bitmap in the "data" extra, which is encoded
		// as it is.
		if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
			Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
			faceImage = Utile.encodeTobase64(imageBitmap, 0);
			pictureImage.setImageBitmap(imageBitmap);
		}
		else if(requestCode ==CAMERA_CAPTURE_IMAGE_REQUEST_CODE){
			if (resultCode == RESULT_OK) {
				loadPictureFromUri(fileUri);

			}else if (resultCode == RESULT_CANCELED) {
				showToast(this, getString(R.string.cancelled_image_capture));
			} else {
				showToast(this, getString(R.string.failed_image_capture));
			}
		}
		else if(requestCode ==RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
			/* When an Image is picked */
			Uri selectedImage = data.getData();
			// The DATA column gives a file path, used here only for the size check.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
			fileUri = Uri.parse((new File(filePath).toString()));
			cursor.close();
			if (Utile.isDebuggable())
				Log.e(getClass().getName(), "File Size = " + Utile.calculateFileSizeBytes(filePath));
			// The picker's content URI replaces the path-based one, because the orientation query
			// and decodeUri both go through the ContentResolver.
			fileUri = data.getData();
			// Pictures over Constants.IMAGE_SIZE_LIMIT_BYTES get a toast instead and faceImage is
			// left unchanged.
			if (Utile.calculateFileSizeBytes(filePath) > Constants.IMAGE_SIZE_LIMIT_BYTES) {
				showSizeLimitToast(Constants.IMAGE_SIZE_LIMIT_MB);

			} else {
				loadRotatedPicture(fileUri);

			}
		}

	}

	/**
	 * Decodes the camera file through decodeUri with a required size of 300, lets
	 * Utile.modifyOrientation correct its rotation, then stores and shows it; any exception is
	 * only logged, leaving the previous picture in place.
	 */
	void loadPictureFromUri(Uri fileUri){
		try{
			Bitmap image = decodeUri(this,fileUri, 300);

			Bitmap modifiedImage = Utile.modifyOrientation(this,image, fileUri);

			if (modifiedImage != null) {
				faceImage = Utile.encodeTobase64(modifiedImage, 0);
				pictureImage.setImageBitmap(modifiedImage);
			}
		}
		catch(Exception e){
			Log.e(getClass().getName(),""+e.getMessage());
		}
	}

	/**
	 * Rotates the decoded gallery picture by the degrees in MediaStore's ORIENTATION column.
	 * rotateImage keeps 0 when the cursor is null or has no row or no orientation column.
	 */
	void loadRotatedPicture(Uri fileUri){
		String mImageOrientation = null;
		int rotateImage = 0;
		mImageOrientation = MediaStore.Images.Media.ORIENTATION;

		String[] projection = { mImageOrientation };
		Cursor cursor = this.getContentResolver().query( fileUri, projection   , null, null, null);

		if( cursor != null && cursor.moveToFirst() && cursor.getColumnIndex( projection[0] ) >= 0) {
			rotateImage = cursor.getInt( cursor.getColumnIndex( projection[0] ) );
		}
		if( cursor != null) {
			cursor.close();
		}
		Log.e("Utile" , "orint orientation = " + rotateImage );
		// The matrix carries the MediaStore angle, so a value of 90 turns the decoded bitmap a
		// quarter turn while 0 applies no rotation.
		Matrix m = new Matrix();
		m.postRotate(rotateImage);
		Bitmap image2 = null;
		// Any decode failure is swallowed, leaving faceImage and the shown picture as they were.
		try {
			image2 = decodeUri(this,fileUri, 300);
			Bitmap bmp = Bitmap.createBitmap(image2, 0, 0, image2.getWidth(), image2.getHeight(), m, true);

			if (bmp != null) {
				faceImage = Utile.encodeTobase64(bmp, 0);
				pictureImage.setImageBitmap(bmp);
			}

		}
		catch (Exception e) {

		}


	}


	/**
	 * Null when the Intent lacks the "LicenseVerifyInfo" extra; setLicenseVerifyInfoData then
	 * shows the no-license dialog.
	 */
	void readIntentData(){
		licenseVerifyInfo = (LicenseVerifyInfo) getIntent().getSerializableExtra("LicenseVerifyInfo");
	}
	public void setLicenseVerifyInfoData(){
		// Fields are filled only when at least one license exists; otherwise Utile.failuerDialog
		// is shown with its extra true argument.
		if(licenseVerifyInfo!=null && licenseVerifyInfo.getLicenseList()!=null && licenseVerifyInfo.getLicenseList().size()>0){
			cnicText.setText(licenseVerifyInfo.getCnic());
			nameText.setText(licenseVerifyInfo.getfName());
			fatherHusbandNameText.setText(licenseVerifyInfo.getFhName());

			if(licenseVerifyInfo.getFaceImage()!=null && !licenseVerifyInfo.getFaceImage().equalsIgnoreCase("")){
				faceImage = licenseVerifyInfo.getFaceImage();
				// Strips the data-URI prefix so Utile.decodeBase64 receives plain base64.
				faceImage = faceImage.replace("data:image/jpg;base64,", "");
				showFaceImage();
			}
			else{
				// api call for face image
				getFaceImage();
			}
			if(licenseVerifyInfo.getQrCode()!=null){
				Bitmap bitmap = Utile.decodeBase64(licenseVerifyInfo.getQrCode());
				qrImage.setImageBitmap(bitmap);
			}
			LicenseInfo licenseInfo = null;
			if(licenseVerifyInfo.getLicenseList()!=null && licenseVerifyInfo.getLicenseList().size()>0){
				// The first license is shown by default, the same entry the national option
				// selects.
				licenseInfo = licenseVerifyInfo.getLicenseList().get(0);
			}
			fillLicenseFields(licenseInfo);
			// With fewer than two licenses there is no choice to make, so the radio group is
			// hidden.
			if(licenseVerifyInfo.getLicenseList()==null || licenseVerifyInfo.getLicenseList().size()<2){
				licenseTypeRadioGroup.setVisibility(View.GONE);
			}
			try {
				View view = this.getCurrentFocus();
				Utile.closeKeyboard(view,this);
			} catch (Exception e) {

			}

		}
		else
		{
			Utile.failuerDialog(this,""+getString(R.string.no_license_message), true );
		}

	}

	/**
	 * Radio click handler: national shows list entry 0, international shows entry 1, and an event
	 * for a button that is now unchecked is ignored.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch(view.getId()) {
			case R.id.radioNational:
				if (!checked) {
					return;
				}
				if (licenseVerifyInfo.getLicenseList() != null && licenseVerifyInfo.getLicenseList().size() > 0) {
					LicenseInfo licenseInfo = licenseVerifyInfo.getLicenseList().get(0);
					fillLicenseFields(licenseInfo);
					return;
				}
				break;
			case R.id.radioInternational:
				if (!checked) {
					return;
				}
				if (licenseVerifyInfo.getLicenseList() != null && licenseVerifyInfo.getLicenseList().size() > 0) {
					LicenseInfo licenseInfo = licenseVerifyInfo.getLicenseList().get(1);
					fillLicenseFields(licenseInfo);
					return;
				}
				break;
			default:
				return;
		}
		// No license available for the checked option
		fillLicenseFields(null);

	}
	/**
	 * A null license clears all five fields so values from a previously shown license never
	 * linger.
	 */
	void fillLicenseFields(LicenseInfo licenseInfo){
		if(licenseInfo!=null){
			typeText.setText(getLicenseTypeName(licenseInfo.getLicenseTypeId()));
			licenseNoText.setText(licenseInfo.getLpNo());
			issueDateText.setText(licenseInfo.getIssueDate());
			validToText.setText(licenseInfo.getValidTo());
			vehicleAppliedText.setText(getVehicleTypeNames(licenseInfo.getVehApplied()));
		}
		else{
			typeText.setText("");
			licenseNoText.setText("");
			issueDateText.setText("");
			validToText.setText("");
			vehicleAppliedText.setText("");
		}
	}
	/**
	 * Only "3" yields "Inter-National"; "2" and every other value give "National".
	 */
	String getLicenseTypeName(String lType){
		String name = "National";
		if(lType.equalsIgnoreCase("2")){
			name = "National";
		}
		else if(lType.equalsIgnoreCase("3")){
			name = "Inter-National";
		}
		return name;
	}
	/**
	 * Returns the list index as a string: "0" for national and also when neither button is
	 * checked, "1" for international, "-1" when the list is null or empty.
	 */
	String getSelectedLicenseTypeId(){
		String name = "0";
			if(licenseVerifyInfo.getLicenseList()!=null && licenseVerifyInfo.getLicenseList().size()!=0){
				if (nationalRadio.isChecked()) {
					name = "0";

				} else if (internationalRadio.isChecked()) {
					name = "1";

				}
			}
			else{
				name = "-1";
			}

		return name;
	}
	/**
	 * Splits a comma list of vehicle IDs and joins their names with three spaces; for "1,3" the
	 * result is the name for "1", three spaces, then the name for "3", and an empty input gives a
	 * single lookup of "".
	 */
	String getVehicleTypeNames(String lType){
		String name = "";
		String vIds[] = lType.split(",");
		for(int i=0;i<vIds.length;i++){
			Log.e(getClass().getName(), " vIds = "+vIds[i]);
			if(i==0){
				name = name+""+Utile.getVehicletypeName(vIds[i]);
			}
			else{
				name = name+"   "+Utile.getVehicletypeName(vIds[i]);
			}
		}
		return name;
	}
	void showFaceImage()
	{
		// Strings of 40 characters or fewer are not decoded, so the picture buttons stay visible;
		// a shown image hides the picture buttons layout.
		if(faceImage!=null && faceImage.length() > 40)
		{
			Bitmap bmp = Utile.decodeBase64(faceImage);
			pictureImage.setImageBitmap(bmp);
			hidePicButtons();
		}
		
	}
	void hidePicButtons(){
		picButtonsLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Registering just before opening makes onCreateContextMenu build the menu for takePicButton,
	 * and the choice then arrives in onContextItemSelected.
	 */
	void showPictureContextMenu() {
		registerForContextMenu(takePicButton);
		openContextMenu(takePicButton);
	}
	void showSizeLimitToast(int exceedSize){
		Toast.makeText(this, "Maximum attached picture size limit is "+exceedSize+" MB", Toast.LENGTH_LONG).show();
	}

	void showToast(Context context, String message){
		// Null or empty messages show nothing.
		if(message!=null && !message.equalsIgnoreCase("")){
			Toast.makeText(context, ""+message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The result returns under RESULT_LOAD_IMAGE carrying the picked image's content URI.
	 */
	void pickFromGallery()
	{
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Item 1 starts the camera capture, 2 opens the gallery picker, and 3 or any other ID does
		// nothing beyond the default handling.
		switch (item.getItemId()) {
			case 1:
				captureImage();
				break;
			case 2:
				pickFromGallery();
				break;
			case 3:

				break;
			default:
				break;
		}
		return super.onContextItemSelected(item);
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	private void permissionRequest() {

		// Below Android M permissions are granted at install time, so the menu opens straight
		// away; otherwise it waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			showPictureContextMenu();
		} else {
			requestPermissions(DrawerActivity.permissions(), PERMISSION_REQUEST_CODE);
		}
	}


	/**
	 * Two passes over the URI: the first reads only the dimensions, the second decodes with a
	 * power-of-two inSampleSize. For a 2000x1500 image and requiredSize 300, the loop halves to
	 * 1000x750 (scale 2), then 500x375 (scale 4), and stops because 250 is below 300, giving a
	 * bitmap of about 500x375.
	 */
	public Bitmap decodeUri(Context c, Uri uri, final int requiredSize)throws IOException {

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
		o.inJustDecodeBounds = true;
		InputStream boundsStream = getApplicationContext().getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(boundsStream , null, o);
		boundsStream.close();

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// Largest power-of-two sample size that keeps both sides at least requiredSize
		while (true) {

			// Stops when one more halving would bring either side below requiredSize, so images
			// already that small keep scale 1.
			if (width_tmp / 2 < requiredSize || height_tmp / 2 < requiredSize) {
				break;
			}

			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		// A fresh stream is opened because the bounds pass has already consumed the first one.
		InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o2);
		imageStream.close();
		return bitmap;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Both storage entries are seeded with PackageManager.PERMISSION_GRANTED. A permission
		// absent from the result therefore counts as granted.
		Map<String, Integer> perms = new HashMap<String, Integer>();
		if(requestCode==PERMISSION_REQUEST_CODE){
			perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);
			perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);
			for (int i = 0; i < permissions.length; i++) {
				// Entries from the result override the seeds, so a storage permission reported as
				// denied fails the check below.
				perms.put(permissions[i], grantResults[i]);
			}
			if (perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
			) {
				showPictureContextMenu();
			}
			else{
				Utile.failureDialog(getString(R.string.permission_denied_message), this, false);
			}

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Builds the menu opened by showPictureContextMenu; the item IDs given here are the ones
		// onContextItemSelected switches on.
		menu.add(0, 2, 0, "Choose from Gallery");
		menu.add(0, 3, 0, "Cancel");
	}

	/**
	 * Posts the CNIC with device and session details to fetch the stored face image; the reply
	 * reaches onDone under GET_PICTURE_CODE, where it is parsed into faceImage and shown. Without
	 * a network the failure dialog is shown and no request is sent.
	 */
	private void getFaceImage(){
		if (Utile.isNetConnected(this)) {

			// Latitude and longitude are taken from the first two entries of Utile.getLocation's
			// array.
			double[] locationArray = Utile.getLocation(this);

			String url = KeysHidden.readUrl() + "api/getLicenseVerificationImage/";
			Log.e(getClass().getName(), "sendFeedback url =" + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("apiKey", "" + KeysHidden.readApiKey());
			params.put("latitude", "" + locationArray[0]);
			params.put("longitude", "" + locationArray[1]);
			params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
			params.put("cnic", "" + licenseVerifyInfo.getCnic());
			params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
			params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));

			new ServerPostAsyncTask(this, this, GET_PICTURE_CODE, getString(R.string.loading), params).execute(new String[]{url});
		} else {
			failuerDialog(getString(R.string.net_fail_message));
		}
	}

	/**
	 * licenseId is the list index from getSelectedLicenseTypeId; the chosen license's fields go
	 * into the body with the person's details and faceImage. The post is sent only when
	 * isNotExpired accepts that license's VALID_TO, otherwise the expiry dialog is shown.
	 */
	private void ApplyForCertificate(int licenseId) {
		if (Utile.isNetConnected(this)) {

			double[] locationArray = Utile.getLocation(this);

			String url = KeysHidden.readUrl() + "api/license_certification/";
			Log.e(getClass().getName(), "sendFeedback url =" + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("apiKey", "" + KeysHidden.readApiKey());
			params.put("latitude", "" + locationArray[0]);
			params.put("longitude", "" + locationArray[1]);
			params.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));

			params.put("NEW_NIC", "" + licenseVerifyInfo.getCnic());
			params.put("FIRST_NAME", "" + licenseVerifyInfo.getfName());
			params.put("FATH_HUSB_NAME", "" + licenseVerifyInfo.getFhName());
			params.put("DATE_OF_BIRTH", "" + licenseVerifyInfo.getDateOfBirth());
			params.put("PERMNT_STREET", "" + licenseVerifyInfo.getPermntStreet());
			params.put("PERMNT_DISTRICT", "" + licenseVerifyInfo.getPermntDistrict());

			params.put("faceImage", "" + faceImage);
			params.put("qrCode", "" + licenseVerifyInfo.getQrCode());
			params.put("districtID", "" + Utile.districtId);


			params.put("ISSUE_DATE", "" + licenseVerifyInfo.getLicenseList().get(licenseId).getIssueDate());
			params.put("LICENSE_TYPE_ID", "" + licenseVerifyInfo.getLicenseList().get(licenseId).getLicenseTypeId());
			params.put("LP_NO", "" + licenseVerifyInfo.getLicenseList().get(licenseId).getLpNo());
			params.put("VALID_TO", "" + licenseVerifyInfo.getLicenseList().get(licenseId).getValidTo());
			params.put("VEH_APPLIED", "" + licenseVerifyInfo.getLicenseList().get(licenseId).getVehApplied());

			params.put("mobileNumber", "" + AppSession.get(getApplicationContext(), "" + getString(R.string.contact_number_key)));
			params.put(getString(R.string.user_id_key), "" + AppSession.get(getApplicationContext(), "" + getString(R.string.user_id_key)));
			boolean licenseStatus = isNotExpired(licenseVerifyInfo.getLicenseList().get(licenseId).getValidTo());

			if(licenseStatus) {
				new ServerPostAsyncTask(this, this, APPLY_FOR_CERTIFICATE, getString(R.string.applying), params).execute(new String[]{url});
			}
			else{
				failuerDialog(getString(R.string.licese_expire_message));
			}

		} else {
			failuerDialog(getString(R.string.net_fail_message));
		}
	}

	/**
	 * Parses validTo as yyyy-MM-dd, which yields midnight at the start of that day, and returns
	 * true only when that instant is after the current time. So a license valid to tomorrow
	 * passes, while one whose VALID_TO is today fails once that midnight has passed.
	 */
	boolean isNotExpired(String validTo){
		 boolean isNotExpired = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		Date currentDate = null;
		Date validateTo = null;
		try{
			currentDate = calendar.getTime();
			Log.e(getClass().getName(),"currentDate = "+ currentDate.toString());
			calendar.setTime(sdf.parse(validTo));
			validateTo = calendar.getTime();
			Log.e(getClass().getName(),"validTo = "+ validateTo.toString());
		}
		catch(Exception e){
			if(Utile.isDebuggable())
			Log.e(getClass().getName(),"error = "+ e.getMessage());
		}
		Log.e(getClass().getName(),"currentDate.compareTo(currentDate)  = "+ currentDate.compareTo(currentDate));
		Log.e(getClass().getName(),"currentDate.compareTo(validTo)  = "+ currentDate.compareTo(validateTo));
		Log.e(getClass().getName(),"validTo.compareTo(currentDate)  = "+ validateTo.compareTo(currentDate));
		if(validateTo.compareTo(currentDate)>0){
			Log.e(getClass().getName()," if(validTo.compareTo(currentDate)>0)");
			isNotExpired = true;
		}
		else{
			isNotExpired = false;
		}
		return isNotExpired;
	}

}
