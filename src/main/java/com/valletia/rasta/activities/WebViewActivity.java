/*
 * Loads the page named by the "url" extra in an embedded WebView with JavaScript enabled, under a
 * heading taken from the "title" extra. onCreate reads title and help_text into fields before
 * calling setupActionBar. setupActionBar uses the title for the heading and helpText to decide
 * whether the help button is shown and wired. The help button forwards both values to
 * ScreenHelpActivity.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

/**
 * Opens the "url" extra inside the app under the "title" extra. The help button shows only when
 * the help_text extra is given.
 */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    Button backButton;
    Button helpButton;
    WebView webView;
    /**
     * Read from the "title" extra. It may be null, which gives an empty heading here and is
     * forwarded as null to the help screen, where it also shows as an empty heading.
     */
    String title;
    /**
     * Null when the help_text extra is absent, which hides the help button.
     */
    String helpText;

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txt = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText(title);
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        helpButton = getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        // When helpText is null the button is hidden and gets no listener, so onClick is never
        // called for btnHelp.
        if (helpText != null) {
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setOnClickListener(this);
        } else {
            helpButton.setVisibility(View.GONE);
        }
    }

    void openUrl(String url) {
        // Looked up here rather than in onCreate, so openUrl must run after setContentView.
        webView = (WebView) findViewById(R.id.webView);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A missing url leaves the page blank but keeps the configured view.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        title = getIntent().getStringExtra("title");
        helpText = getIntent().getStringExtra(getString(R.string.help_text));
        setupActionBar();
        openUrl(getIntent().getStringExtra("url"));
        Utile.setTheme(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
        if (v.getId() == R.id.btnHelp) {
            // Passes the same heading and help text on. ScreenHelpActivity reads them under the
            // same string-resource keys.
            Intent i = new Intent(this, ScreenHelpActivity.class);
            i.putExtra(getString(R.string.help_title), title);
            i.putExtra(getString(R.string.help_text), helpText);
            startActivity(i);
        }
    }
}
