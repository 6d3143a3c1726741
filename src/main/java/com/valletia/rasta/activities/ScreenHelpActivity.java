/*
 * Shows a heading and an HTML help body taken from the intent that opened the screen, with a back
 * button in the custom action bar. onCreate reads both extras, replaces null with an empty string,
 * puts the heading in the action bar and passes the body to showHelp. showHelp wraps the body in a
 * minimal HTML page and loads it into the WebView.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

/**
 * Help screen opened by the help button of other screens. The extra keys are the string
 * resources help_title (heading) and help_text (body, shown as HTML).
 */
public class ScreenHelpActivity extends AppCompatActivity implements View.OnClickListener {

    Button backButton;
    WebView helpView;

    /**
     * The title is placed as plain text in the action bar heading, unlike the body, which is
     * rendered as HTML.
     */
    void setupActionBar(String title) {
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
    }

    /**
     * The text goes into the page unchanged, so any tags in it are rendered as markup and the
     * whole body is justified.
     */
    void showHelp(String text) {
        String mimeType = "text/html";
        String encoding = "utf-8";
        String html = "<html><body style=\"text-align:justify\"> "
                + text
                + " </body></Html>";
        // The page is passed as the argument of " %s ", not as the format string. A % inside the
        // help text is therefore not read as a format specifier; the page just gains a space on
        // each side.
        helpView.loadData(String.format(" %s ", html), mimeType, encoding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_help);
        // Looked up before showHelp is called, because showHelp writes into this view.
        helpView = (WebView) findViewById(R.id.webViewHelp);
        // A missing extra shows as an empty heading or body.
        String title = getIntent().getStringExtra(getString(R.string.help_title));
        String text = getIntent().getStringExtra(getString(R.string.help_text));
        setupActionBar(title == null ? "" : title);
        showHelp(text == null ? "" : text);
        Utile.setTheme(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
