/*
 * Shows a static screen whose custom action bar carries the heading "Coming Soon" and a back
 * button that closes the activity. onCreate sets the layout first, then builds the action bar,
 * then applies the app theme through Utile.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

/**
 * Placeholder for a feature that is not available yet.
 */
public class CommingSoonActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Found in the custom action bar view, not in the content layout, so it stays null until
     * setupActionBar has run.
     */
    Button backButton;

    /**
     * Needs the theme to supply a support action bar, since every call here goes through
     * getSupportActionBar without a null check.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txt = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText("Coming Soon");
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comming_soon);
        setupActionBar();
        Utile.setTheme(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener here, so the id check just limits the
        // action to that button.
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
