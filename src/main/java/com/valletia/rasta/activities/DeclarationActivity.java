/*
 * Shows the learner-application and declaration texts in English or Urdu, depending on the
 * language stored in the session, and hides the headings of the other language. The action-bar
 * back button closes the screen.
 */
package com.valletia.rasta.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

/**
 * Declaration screen
 */
public class DeclarationActivity extends AppCompatActivity implements View.OnClickListener {
	private Button btnBack;

	/**
	 * Builds the custom action bar with a fixed title and wires its back button to onClick.
	 */
	void setupActionBar(){
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.action_bar);
		TextView txt =  getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
		txt.setText("Declaration");
		btnBack=(Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		if(v.getId() == R.id.btnBack ){
			finish();
		}

	}
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_declaration);
		setupActionBar();

		TextView applyLearnerText =(TextView) findViewById(R.id.txtApplyLearner);
		TextView declarationText =(TextView) findViewById(R.id.txtDeclaraion);
		TextView heading1 = (TextView) findViewById(R.id.txtApplyLearnerHeading);
		TextView heading1_urdu = (TextView) findViewById(R.id.txtApplyLearnerHeadingUrdu);

		TextView heading2 = (TextView) findViewById(R.id.txtDeclaraionHeading);
		TextView heading2_urdu = (TextView) findViewById(R.id.txtDeclaraionHeadingUrdu);
		// The language is read from AppSession using the string resource R.string.language as the
		// key.
		String language = AppSession.get(getApplicationContext(),getString(R.string.language) + "");

		// show appropriate heading and text on behalf of language selected
		if (language.equalsIgnoreCase("" + getString(R.string.english))) {
			// Prepending "" turns the Spanned result of Html.fromHtml into a plain String, so this
			// text loses its HTML styling. The declaration text below keeps its spans through
			// BufferType.SPANNABLE.
			applyLearnerText.setText("" + Html.fromHtml(getString(R.string.detail0)));
			declarationText.setText(Html.fromHtml(getString(R.string.declaration) + ""),TextView.BufferType.SPANNABLE);


			heading2_urdu.setVisibility(View.GONE);
			heading1_urdu.setVisibility(View.GONE);

		} else if (language.equalsIgnoreCase("" + getString(R.string.urdu))) {
			applyLearnerText.setText("" + Html.fromHtml(getString(R.string.detail0_u)));
			declarationText.setText(Html.fromHtml(getString(R.string.declaration_urdu) + ""),TextView.BufferType.SPANNABLE);

			heading2.setVisibility(View.GONE);
			heading1.setVisibility(View.GONE);
		}
		Utile.setTheme(this);
	}

}
