/*
 * Shows a screen with two choices that both open BookTestActivity, told apart by a "data" extra of
 * "1" or "2", plus a custom action bar with back and help buttons. onCreate inflates the layout,
 * binds the two body buttons, makes this activity their click listener, then builds the action
 * bar, which binds and listens to the back and help buttons, so onClick routes every tap on the
 * screen. Button labels depend on the language stored in AppSession: the plain strings when it
 * matches R.string.english ignoring case, the _urdu strings for any other value.
 */
package com.valletia.rasta.activities.etesting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.activities.BookTestActivity;
import com.valletia.rasta.activities.ScreenHelpActivity;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

public class TestAppointmentActivity extends AppCompatActivity implements View.OnClickListener

{

	Button bookTestButton, testYourselfButton,helpButton;
	private Button btnBack;

	void bindViews()
	{
		bookTestButton = (Button) findViewById(R.id.btnBookTest);
		testYourselfButton = (Button) findViewById(R.id.btnTestYourself);
	}
	void setupActionBar()
	{
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME |ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

		// This second call replaces the whole option mask set above, so only DISPLAY_SHOW_CUSTOM
		// stays on and the custom action_bar layout supplies the back button.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar);

		TextView txtActionBarHeading = ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading));
		txtActionBarHeading.setText("" + getString(R.string.e_test));
		btnBack = ((Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack));
		btnBack.setOnClickListener(this);

		helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(this);
	}

	void setListeners()
	{
		bookTestButton.setOnClickListener(this);
		testYourselfButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// Runs before routing, so the keyboard is closed for every tap, including back and help.
		Utile.closeKeyboard(view,this);

		if (view.getId() == R.id.btnBookTest) {
			// The screen moves on only when Utile.showLocationEnableDialog returns true; otherwise
			// nothing else happens and this activity stays open.
			if(Utile.showLocationEnableDialog(this)){
				Intent intent = new Intent(TestAppointmentActivity.this, BookTestActivity.class);
				intent.putExtra("data", "1");
				startActivity(intent);
				// Finishing after starting the next screen takes this activity off the back stack,
				// so going back from BookTestActivity does not return here.
				finish();
			}
		} else if (view.getId() == R.id.btnTestYourself) {
			if(Utile.showLocationEnableDialog(this)){
				Intent intent = new Intent(TestAppointmentActivity.this, BookTestActivity.class);
				intent.putExtra("data", "2");
				startActivity(intent);
				finish();
			}
		} else if (view.getId() == R.id.btnBack) {
			finish();
		}
		// A separate if rather than part of the chain above; the ids differ, so only one branch
		// runs. Help opens on top without finishing this screen, and its title and text travel
		// under keys read from string resources.
		if (view.getId() == R.id.btnHelp) {
			Intent intent = new Intent(TestAppointmentActivity.this, ScreenHelpActivity.class);
			intent.putExtra(getString(R.string.help_title), getString(R.string.e_test));
			intent.putExtra(getString(R.string.help_text), getString(R.string.help_e_test));
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etest_appointment);
		// bindViews must run before setListeners, which dereferences the two button fields;
		// setupActionBar assigns btnBack and helpButton on its own.
		bindViews();
		setListeners();
		setupActionBar();
		if (AppSession.get(getApplicationContext(), getString(R.string.language)).equalsIgnoreCase(getString(R.string.english))) {
			bookTestButton.setText(getString(R.string.driving_test_appointment));
			testYourselfButton.setText(getString(R.string.learner_permit));
		}else {
			bookTestButton.setText(getString(R.string.driving_test_appointment_urdu));
			testYourselfButton.setText(getString(R.string.learner_permit_urdu));
		}
		Utile.setTheme(this);

	}

}
