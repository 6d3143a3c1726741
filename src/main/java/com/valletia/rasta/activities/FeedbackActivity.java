/*
 * Collects a feedback form (subject, location, area, email, description) with optional audio or
 * video attachments, and posts it to the server's feedback endpoint. Attachments are picked from
 * the gallery through a context menu and checked against a size limit. They are then uploaded one
 * at a time with UploadFileToServer, and onUploadFileFinish adds the server-side name to the
 * videoes or audioes list and inflates a removable row into the files layout. The send button
 * validates the fields and calls sendFeedback, which sends both name lists with the form; onDone
 * closes the screen on success or shows a dialog. fileUri is shared between the picker result and
 * uploadFile, so it must be set before each upload starts.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.GoogleApiResponse;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, server-result, map, place-selection and upload listener, so each async
 * helper reports back through the methods below.
 */
public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener,
		OnMapReadyCallback,LatLngListener,UploadFileListener{
    // LogCat tag
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed to GoogleApiResponse in onCreate; onSelect reacts only to callbacks
     * carrying this code.
     */
    private  final static int GOOGLE_API_CLIENT_ID_LOCTION =111;

    /**
     * Server-side names of uploaded videos; it stays null until the first successful video upload
     * creates it in onUploadFileFinish, so every reader null-checks it.
     */
    private ArrayList<String> videoes =null;
    /**
     * Same as videoes for audio, created lazily on the first successful audio upload.
     */
    private ArrayList<String> audioes =null;
    public static final String FILE_TYPE_VIDEO ="video";
    public static final String FILE_TYPE_AUDIO ="audio";
    // Camera activity request codes
    private  final static int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 101;
    private  final static int CAMERA_CAPTURE_AUDIO_REQUEST_CODE = 100;
    private static final int RESULT_LOAD_VIDEO = 102;
    private static final int RESULT_LOAD_AUDIO = 103;
    /**
     * Set either just before launching the camera or from a gallery pick's path; uploadFile reads
     * its path, so it must hold the latest chosen file when an upload starts.
     */
    private  Uri fileUri; // file url to store video/audio
    AutoCompleteTextView locationInput;
    EditText subjectInput;
    EditText areaInput;
    EditText emailInput;
    EditText descriptionInput;
    Button audioButton;
    Button videoButton;
    LinearLayout filesLayout;
    Button sendButton;
    Button backButton;
    private boolean isUploadig;
    /**
     * Called only after a successful upload, with the name the server returned; the matching list
     * must already exist, which onUploadFileFinish ensures. A type other than video or audio still
     * gets a row but joins neither list.
     */
    private void addFile(String fileNmae,String type){
    	if(type.equalsIgnoreCase(FILE_TYPE_VIDEO)){
		videoes.add(fileNmae);
    } else if(type.equalsIgnoreCase(FILE_TYPE_AUDIO)){
    	audioes.add(fileNmae);
    }
        showToast(this, getString(R.string.file_uploaded));

		LayoutInflater layoutInflater
        = LayoutInflater.from(this);
		 View view=layoutInflater.inflate(R.layout.attachment, null,false);

			 // The close button carries an AttachmentInfo tag holding the file name; onClick uses
			 // that tag to know which name to drop and which row to remove.
			 final Button btnRemove=(Button)view.findViewById(R.id.btnClose);
			 btnRemove.setOnClickListener(this);
			 TextView txtFileName=(TextView)view.findViewById(R.id.txtFileName);
			 txtFileName.setText(""+fileNmae);

		    AttachmentInfo info=new AttachmentInfo();
			info.setFileName(fileNmae);
			btnRemove.setTag(info);
		   LinearLayout  attachmentLayout=(LinearLayout)findViewById(R.id.llFiles);
		    // The 10 px bottom margin is set on the files container's own layout params, not on
		    // the new row.
		    LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)attachmentLayout.getLayoutParams();
		    lp.bottomMargin=10;
		    view.setPadding(0, 2, 0, 2);
		    attachmentLayout.addView(view);
		    // Runs after the row is added so the container becomes visible once the first name is
		    // in a list.
		    updateFilesVisibility();
	}

	// Recording video
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // create a file to save the video
           fileUri = getOutputMediaFileUri(2);
        // Quality 1 asks the camera app for its high-quality setting.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
         intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // start the Video Capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_VIDEO_REQUEST_CODE);
    }

    /**
     * Builds the form map, prefixing each field with "" so a null value becomes the text "null"
     * instead of failing. It adds the current location and stored user identifiers and posts the
     * map with request number 0, and the result arrives in onDone. With no network it only shows
     * the failure dialog.
     */
    private void sendFeedback(String subject,String location,String description,String area,String email){
    	if(Utile.isNetConnected(this)){
				// Index 0 is sent as latitude and index 1 as longitude.
				double [] currentLocation= Utile.getLocation(this);
			String url=KeysHidden.readUrl()+""+"Api/feedback"+"/";
			 if(Utile.isDebuggable()){Log.e(getClass().getName(), "sendFeedback url ="+url);}
			 Map map = new HashMap<>();
		     map.put("apiKey",""+KeysHidden.readApiKey());
		     map.put("latitude",""+currentLocation[0]);
		     map.put("longitude",""+currentLocation[1]);
		     map.put("imei",""+AppSession.get(getApplicationContext(), "imeiKey"));
		     map.put("category",""+subject);
		     map.put("areaLocation",""+location);
		     map.put("area",""+area);
		     map.put("email",""+email);
		     map.put("description",""+description);
		     // The lists go in unconverted, unlike the string fields, and are null when no file of
		     // that kind has been uploaded.
		     map.put("audioes",audioes);
		     map.put("videoes",videoes);
		     map.put("mobileNumber",""+AppSession.get(getApplicationContext(), getString(R.string.contact_number_key)));
		     map.put(getString(R.string.user_id_key),""+AppSession.get(getApplicationContext(), getString(R.string.user_id_key)));
			ServerPostAsyncTask task=new ServerPostAsyncTask(this,this,0,getString(R.string.sending),map);
			task.execute(url);
		} else {
			 failuerDialog(getString(R.string.net_fail_message));
		}
    }

    private void uploadFile(String fileType) {
		isUploadig=true;
		// Uploads from fileUri's path; the file type is passed to execute, and onUploadFileFinish
		// receives a file type that decides which list gets the returned name.
		UploadFileToServer uploadFile=new UploadFileToServer(this,this,fileUri.getPath(),"api/upload_file");
		uploadFile.execute(fileType);
	}
	/**
	 * Shows a one-button dialog titled with the app name; the OK handler is empty because pressing
	 * the button already dismisses the dialog.
	 */
	public void failuerDialog(String message){
	    AlertDialog.Builder dialog=new AlertDialog.Builder(this);
	    dialog.setTitle(getString(R.string.app_name)).setMessage(message)
	                    .setPositiveButton(getString(R.string.ok),
	                            new DialogInterface.OnClickListener() {
	                                public void onClick(DialogInterface dialog,
	                                                    int which) {
	                                }
	                            });
	    AlertDialog dialog2 = dialog.create();
		dialog2.show();
	 }
	/*___________________________ video and audio capturing start ___________________________*/

	 /*
     * returning image / video
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(Utile.getOutputMediaFile(type));
    }


	/**
	 * Must run after setContentView and before setupActionBar, which attaches listeners to these
	 * buttons.
	 */
	void initViews()
	{
		locationInput=(AutoCompleteTextView)findViewById(R.id.locationAutoCompleteTextView);
		subjectInput=(EditText)findViewById(R.id.edtSubject);
		areaInput=(EditText)findViewById(R.id.edtArea);
		emailInput=(EditText)findViewById(R.id.edtEmail);
		descriptionInput=(EditText)findViewById(R.id.edtDescription);
		audioButton=(Button)findViewById(R.id.btnAudio);
		videoButton=(Button)findViewById(R.id.btnVideo);
		filesLayout=(LinearLayout)findViewById(R.id.llFiles);
		sendButton=(Button)findViewById(R.id.btnSend);

	}
	void setupActionBar()
	{
		//action bar custom view Start
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

		// setDisplayOptions(int) replaces all flags, so after this call only the custom view
		// option remains set.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		getSupportActionBar().setCustomView(R.layout.action_bar);

		TextView textTitle = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
		textTitle.setText(""+"Feedback/Suggestion");

		backButton=(Button)getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		//action bar custom view End
		sendButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		// Every click first closes the keyboard and then branches on the view id; the video and
		// audio buttons open the menus built in onCreateContextMenu.
		Utile.closeKeyboard(view, this);
		int id=view.getId();
		if(id==R.id.btnSend){
			send();
		} else if (id==R.id.btnBack)
		{
			finish();
		} else if (id==R.id.btnVideo)
		{
			// openContextMenu needs the view registered for context menus, so registration happens
			// right before opening.
			registerForContextMenu(videoButton);
	        openContextMenu(videoButton);
		}
		else if (id==R.id.btnAudio)
		{
			registerForContextMenu(audioButton);
	        openContextMenu(audioButton);
		}
		// Remove the attachment whose close button was tapped
		try
		{
			// Runs for every clicked view, not only the branches above; only attachment close
			// buttons carry an AttachmentInfo tag, so other buttons pass through.
			Object tag=view.getTag();
			if (tag!=null)
			{

				if(tag instanceof AttachmentInfo)
				{
					AttachmentInfo FileInfo=(AttachmentInfo)tag;
					String name=FileInfo.getFileName();
					// The name is removed from both lists because the tag holds no type;
					// ArrayList.remove drops only the first equal entry, so with two identical
					// names one stays listed.
					if(videoes!=null){videoes.remove(name);}
					if(audioes!=null){audioes.remove(name);}
					// The row removed is the close button's grandparent, which relies on the
					// button sitting two levels inside the inflated attachment layout; any error
					// here is caught and logged below.
					View thisView=(View)view.getParent().getParent();
					 LinearLayout  ll=(LinearLayout)findViewById(R.id.llFiles);
					 ll.removeView(thisView);
					 updateFilesVisibility();

				}
			}

		}
		catch (Exception e) {
			Log.e(""+getClass().getName(), "error "+e.getMessage());
		}


	}
	/**
	 * Fills the email field from the stored session value unless it equals the "blank_string_key"
	 * marker; any exception, such as a null stored value, is swallowed and leaves the field empty.
	 */
	void prefillEmail()
	{

		try
		{
			String savedEmail=AppSession.get(getApplicationContext(), ""+getString(R.string.email_key));
			if(!savedEmail.equalsIgnoreCase("blank_string_key"))
			{
				emailInput.setText(AppSession.get(getApplicationContext(), ""+getString(R.string.email_key)));
			}
		}
		catch (Exception e) {
		}

	}
	/**
	 * Shows the files area when either list has at least one name and hides it otherwise; null
	 * lists count as empty.
	 */
	void updateFilesVisibility() {
		if ((videoes!=null && videoes.size()>0) ||  (audioes!=null && audioes.size()>0))
		{
			filesLayout.setVisibility(View.VISIBLE);
		}
		else{
			filesLayout.setVisibility(View.GONE);
		}
	}

	void showFileSizeLimit(int mb) {
		Toast.makeText(this,"File size limit is "+mb+"MB",Toast.LENGTH_LONG).show();
	}
	void showToast(Context context,String message)
	{
		// Null or empty messages are ignored, so no blank toast appears.
		if(message!=null && !message.equalsIgnoreCase("")){
		Toast.makeText(context,""+message,Toast.LENGTH_LONG).show();
		}
	}



	/**
	 * Opens the system picker over external audio media; the chosen item's content Uri returns to
	 * onActivityResult under RESULT_LOAD_AUDIO.
	 */
	void pickAudio()
	{
		Intent audioIntent = new Intent(Intent.ACTION_PICK,MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(audioIntent, RESULT_LOAD_AUDIO);
	}

	/**
	 * Same as pickAudio for external video, returning under RESULT_LOAD_VIDEO.
	 */
	void pickVideo()
	{
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		   startActivityForResult(galleryIntent, RESULT_LOAD_VIDEO);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Camera results upload straight from the fileUri set before launch; gallery results
         // first resolve a file path and check its size.
         if (requestCode == CAMERA_CAPTURE_AUDIO_REQUEST_CODE) {
        	 String type=FILE_TYPE_AUDIO;
            if (resultCode == RESULT_OK) {
                uploadFile(type);
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled capture
            	showToast(this,getString(R.string.cancelled_image_capture));
            } else {
                // failed to capture
            	showToast(this,getString(R.string.failed_image_capture));
            }
        } else if (requestCode == CAMERA_CAPTURE_VIDEO_REQUEST_CODE)
        {
        	String type=FILE_TYPE_VIDEO;
            if (resultCode == RESULT_OK) {
            	// video successfully recorded
                uploadFile(type);
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled recording
            	showToast(this,getString(R.string.cancelled_video_recording));
            } else {
                // failed to record video
            	showToast(this,getString(R.string.failed_video_recording));
            }
        } else if (requestCode == RESULT_LOAD_VIDEO) {
		        if (resultCode == RESULT_OK && null != data) {


		            Uri selectedImage = data.getData();
		            // Reads the DATA column to get a file-system path, since the uploader works
		            // from a path and not from a content Uri.
		            String[] filePathColumn = { MediaStore.Video.Media.DATA };
		            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		            // A pick with no row or no file path is dropped, as missing data is.
		            String filePath = null;
		            if (cursor != null && cursor.moveToFirst()) {
		                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		                filePath = cursor.getString(columnIndex);
		            }
		            if (cursor != null) {
		                cursor.close();
		            }
		            if (filePath == null) {
		                return;
		            }
		            File file=new File(filePath);
		            // fileUri now holds a plain path Uri, so fileUri.getPath() in uploadFile gives
		            // back filePath.
		            fileUri =Uri.parse(file.toString());
		        	String type=FILE_TYPE_VIDEO;
		        	if(Utile.isDebuggable()){Log.e(getClass().getName(), "File Size = "+Utile.calculateFileSizeBytes(filePath));}
		        	// videos are limited to 10 MB
		        	if(Utile.calculateFileSizeBytes(filePath)<=Constants.VIDEO_SIZE_LIMIT_BYTES){
		            uploadFile(type);
		        	}
		        	else{showFileSizeLimit(Constants.VIDEO_SIZE_LIMIT_MB);}
		        }

		    } else if (requestCode == RESULT_LOAD_AUDIO) {
		        if (resultCode == RESULT_OK && null != data) {
		            Uri selectedImage = data.getData();
		            String[] filePathColumn = { MediaStore.Audio.Media.DATA };
		            Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		            // A pick with no row or no file path is dropped, as missing data is.
		            String filePath = null;
		            if (cursor != null && cursor.moveToFirst()) {
		                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		                filePath = cursor.getString(columnIndex);
		            }
		            if (cursor != null) {
		                cursor.close();
		            }
		            if (filePath == null) {
		                return;
		            }
		            File file=new File(filePath);
		            fileUri =Uri.parse(file.toString());
		        	String type=FILE_TYPE_AUDIO;
		        	if(Utile.isDebuggable()){Log.e(getClass().getName(), "File Size = "+Utile.calculateFileSizeBytes(filePath));}
		        	// audio files are limited to 5 MB
		        	if(Utile.calculateFileSizeBytes(filePath)<=Constants.AUDIO_SIZE_LIMIT_BYTES){
		            uploadFile(type);
		        	}
		        	else{showFileSizeLimit(Constants.AUDIO_SIZE_LIMIT_MB);}
		        }

		    }
    }

	/*___________________________ video and audio capturing End ___________________________*/

	/*__________________________________ Context Menu_________________________*/
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handle item selection
		   switch (item.getItemId()) {
	          // Ids 3 and 4 come from onCreateContextMenu; Cancel uses 11, which no case handles,
	          // so choosing it only closes the menu.
	          case 1:
	        	  recordVideo();
	              break;
	          case 3:

	        	  pickAudio();
	              break;
	          case 4:
	        	  pickVideo();
	              break;
	          default:
	      }
	      return super.onContextItemSelected(item);
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initViews();
		 // The helper gets the location field and this request code, and its selection callback
		 // comes back through onSelect.
		 new GoogleApiResponse(this, this, locationInput, GOOGLE_API_CLIENT_ID_LOCTION);
		setupActionBar();
		prefillEmail();
		 Utile.setTheme(this);


	}
	
	/*__________________________________ Context Menu_________________________*/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		  // Each menu gets a gallery item and a Cancel item; these ids must stay in step with
		  // onContextItemSelected.
		  if(v.getId() == R.id.btnVideo) {
		      menu.add(0, 4, 0, "Choose from Gallery");
		     
		      menu.add(0, 11, 0, "Cancel");

		    } else if(v.getId() == R.id.btnAudio) {
		    	  menu.add(0, 3, 0, "Choose from Gallery");
			     
			      menu.add(0, 11, 0, "Cancel");

		    }


	}

	@Override
	public void onDone(String response, int requestNumber) {


	// A null parse result is handled as a failure below.
	ServerResponse serverResponse=	JsonParsing.getStatus(response);
		if(Utile.isDebuggable()){Log.e(getClass().getName(), "onDone response ="+response);}
			if (serverResponse!=null && serverResponse.isStatus())
			{

								Toast.makeText(this, ""+serverResponse.getMessage(), Toast.LENGTH_SHORT).show();
									finish();

			} else
			{
				String message=getString(R.string.net_fail_message);
				// The server's message replaces the generic network message only when the status
				// is false and the message is non-empty.
				if (serverResponse!=null && !serverResponse.isStatus() && serverResponse.getMessage()!=null && !serverResponse.getMessage().equalsIgnoreCase(""))
				{
					message=serverResponse.getMessage();
				}
				failuerDialog(message);
			}


	}

	@Override
	public void onStarted() { }

	@Override
	public void onMapReady(GoogleMap arg0) { }

	@Override
	public void onSelect(LatLng latlng, int requestCode) {
		if(requestCode==GOOGLE_API_CLIENT_ID_LOCTION)
		{
			Utile.closeKeyboard((AutoCompleteTextView)findViewById(R.id.locationAutoCompleteTextView), this);
		}
		
	}
	/**
	 * Checks the fields in a fixed order and reports only the first problem. For example, with
	 * subject and area both empty, only the subject message shows. Feedback is sent only when no
	 * message was set.
	 */
	public void send() {
		Utile.closeKeyboard(this.getCurrentFocus(), this);
			Log.d(this.getClass().getName(), "validateAndAddVisit");

		String subject=subjectInput.getText().toString();
		String location=locationInput.getText().toString();
		String area=areaInput.getText().toString();
		String email=emailInput.getText().toString();
		String description=descriptionInput.getText().toString();
		String errorMessage="";
		if(subject==null || subject.equals("")){
		  errorMessage = "Please, enter subject.";
		} else if(location==null || location.equals("")){
			  errorMessage = "Please, enter location.";
		} else if(area==null || area.equals("")){
		  errorMessage = "Please, enter area.";
		} else if(description==null || description.equals("")){
		  errorMessage = "Please, enter description.";
		} else if(!Utile.isValidEmail(email) ){
			// An empty email asks the user to enter one, and a non-empty but invalid one asks for
			// a correct one.
			errorMessage = (email!=null && !email.equalsIgnoreCase(""))? getString(R.string.email_correct):getString(R.string.enter_email);
		}
		if (errorMessage.equals("")){
			sendFeedback(subject, location, description, area, email);
		} else {
		  Toast.makeText(this, ""+errorMessage, Toast.LENGTH_SHORT).show(); 
		}
    }


	@Override
	public void onUploadFileFinish(String response,String fileType) {
			isUploadig=false;
			if(Utile.isDebuggable()){Log.e(""+getClass().getName(), "response = "+response);}
			String uploadName=JsonParsing.getUploadFileName(response);

			if(uploadName!=null && !uploadName.equalsIgnoreCase(""))
			{
							if ( fileType.equalsIgnoreCase(FILE_TYPE_VIDEO)&& videoes==null )
							{
								videoes=new ArrayList<String>();
							}

							if (fileType.equalsIgnoreCase(FILE_TYPE_AUDIO) && audioes==null)
							{
								audioes=new ArrayList<String>();

							}
							addFile(uploadName,fileType);
			}

	}



	
	

	
	
}
