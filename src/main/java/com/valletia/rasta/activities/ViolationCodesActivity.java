/*
 * Shows the list of violation categories fetched from the server. On creation it posts an API key,
 * the device location, and the contact number and user id stored in the session to a configured
 * URL through a background post task. The result comes back in onDone, which either parses the
 * categories into the list or shows an error dialog that closes the screen when OK is pressed. The
 * custom action bar has back and help buttons, and help opens the shared help screen with this
 * screen's title and text.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.valletia.rasta.adapters.ViolationCodeAdapter;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.ViolationCatagoriesInfo;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViolationCodesActivity extends AppCompatActivity implements
		View.OnClickListener,AsyncListener {
	private ListView listView;
	List<ViolationCatagoriesInfo> violationCategories;

	ViolationCodeAdapter adapter;

	Button backButton,helpButton;
	/**
	 * Only starts the request and returns; its result arrives later in onDone. With no connection
	 * it shows the network failure dialog with flag true, so pressing OK finishes the activity.
	 */
	private void loadForms() {
		if (Utile.isNetConnected(this)) {

			// Index 0 is sent as latitude and index 1 as longitude; the "" + concatenation turns
			// each double, and each session value, into a string.
			double[] latLng = Utile.getLocation(ViolationCodesActivity.this);
			String url = KeysHidden.readEchallaningUrl() + "/";
			if (Utile.isDebuggable())
				Log.e(getClass().getName(), "loadForms url =" + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("apiKey", "" + KeysHidden.readApiKey());
			params.put("latitude", "" + latLng[0]);
			params.put("longitude", "" + latLng[1]);
			params.put("mobileNumber", ""
					+ AppSession.get(getApplicationContext(),
							"" + getString(R.string.contact_number_key)));

			// The same string resource is both the request parameter name and the session key the
			// user id is read from.
			params.put(getString(R.string.user_id_key), ""
					+ AppSession.get(getApplicationContext(),
							"" + getString(R.string.user_id_key)));

			// The activity is passed twice, as the context and as the AsyncListener that gets
			// onDone; 0 is the service id handed back to onDone, which does not use it.
			ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(
					ViolationCodesActivity.this, ViolationCodesActivity.this,
					0, getString(R.string.loading_data), params);
			serverPostAsyncTask.execute(url);

		}

		else {

			failuerDialog(getString(R.string.net_fail_message), true);
		}

	}

	/**
	 * A null or empty parse result leaves the list without an adapter, so the screen stays blank
	 * and no message is shown.
	 */
	private void setAdapter()
	{

		if(violationCategories!=null && violationCategories.size()>0)

		{
			adapter = new ViolationCodeAdapter(ViolationCodesActivity.this,violationCategories);
			listView.setAdapter(adapter);


		}
	}

	/**
	 * OK only dismisses the dialog; the activity stays open.
	 */
	public void failuerDialog(String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.app_name))
				.setMessage(message)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * With flag true the OK button finishes the activity, which every call in this class uses so a
	 * failed load does not leave an empty screen.
	 */
	public void failuerDialog(String message, final boolean flag) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getString(R.string.app_name))
				.setMessage(message)
				.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (flag)
									finish();

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	void setupActionBar() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar);
	(	(TextView)getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText(""+getString(R.string.offence_type_detail));
		// Both buttons live inside the custom action bar view, so they can only be found after
		// setCustomView above.
		backButton =(Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		helpButton= (Button)getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// The keyboard is closed on every click, before the button is checked.
		Utile.closeKeyboard(v, this);
		if (v.getId() == R.id.btnBack) {
			finish();

		}

		if (v.getId() == R.id.btnHelp) {
			Intent intent = new Intent(ViolationCodesActivity.this,
					ScreenHelpActivity.class);
			// The help screen gets its title and body text as extras keyed by string resources.
			intent.putExtra(getString(R.string.help_title),
					getString(R.string.offence_type_detail));
			intent.putExtra(getString(R.string.help_text),
					getString(R.string.help_offence_type_detail));

			startActivity(intent);

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_violation_codes);
		listView = findViewById(R.id.listView);
		// The request starts before the action bar is set up; both need only the content view set
		// above.
		loadForms();
		setupActionBar();

		Utile.setTheme(ViolationCodesActivity.this);
	}

	@Override
	public void onDone(String response, int serviceId) {

		// A null status (unparseable response) and a false status both take the error path. For
		// example, status false with message "X" shows "X", while status false with an empty or
		// null message shows the network failure text.
		ServerResponse serverResponse = JsonParsing.getStatus(response);
		if (Utile.isDebuggable())
			Log.e(getClass().getName(), "onDone response =" + response);
		if (serverResponse == null || !serverResponse.isStatus()) {
			String message = "";
			if (serverResponse != null && !serverResponse.isStatus()
					&& serverResponse.getMessage() != null
					&& !serverResponse.getMessage().equalsIgnoreCase(""))
				message = serverResponse.getMessage();
			else {
				message = getString(R.string.net_fail_message);
			}

			failuerDialog(message, true);
		} else {

			// Only on success is the same response text parsed a second time for the categories.
			violationCategories = JsonParsing
					.parseViolationCatagoriesInfo(response);
			setAdapter();
		}

	}

	@Override
	public void onStarted() {

	}
}
