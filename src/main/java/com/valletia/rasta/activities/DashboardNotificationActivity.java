/*
 * Pages through the banner messages passed in the intent's "list" extra, one at a time, starting
 * at index 0. Each message shown is marked read, and its HTML is shown in a WebView under a
 * numbered title. The upcoming button moves forward. Back, from either the action bar or the
 * system key, moves backward, and from the first message it returns the list with its read flags
 * as the RESULT_OK result and closes.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.model.BannerInfo;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

/**
 * Shows the dashboard notification messages one at a time
 */
public class DashboardNotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<BannerInfo> list;

    /**
     * currentIndex starts at 0, the first message in the list.
     */
    int currentIndex;
    TextView titleText;
    WebView messageView;

    /**
     * For example, at index 2 back shows index 1. At index 0 it returns the same list, now
     * carrying the read flags set by showCurrentMessage, as the activity result.
     */
    void goToPrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            showCurrentMessage();
        } else {
            Intent intent = new Intent();
            intent.putExtra("list", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    Button backButton, upcomingButton;


    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(com.valletia.rasta.R.layout.action_bar);
        TextView txt = getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txt.setText("Message Information");
        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
        upcomingButton = getSupportActionBar().getCustomView().findViewById(R.id.btnUpcoming);
        upcomingButton.setOnClickListener(this);
    }

    @SuppressWarnings("static-access")
    void loadList() {
        list = (ArrayList<BannerInfo>) getIntent().getSerializableExtra("list");
        showCurrentMessage();
    }

    /**
     * Does nothing for an index past the end of the list. The title number is 1-based, so index 0
     * shows "1.". Any exception, such as a null list, is swallowed.
     */
    void showCurrentMessage() {
        try {
            if (list.size() > currentIndex) {
                BannerInfo info = list.get(currentIndex);
                info.setRead(true);
                getIntent().getExtras().getString(getString(R.string.help_title));
                titleText.setText((currentIndex + 1) + ".  " + info.getTitle());

                String mimeType = "text/html";
                String encoding = "utf-8";
                String text = "<html><body style=\"text-align:justify\"> "
                        + info.getMessage()
                        + " </body></Html>";
                messageView.loadDataWithBaseURL(null, String.format(" %s ", text), mimeType, encoding, null);

            }
        } catch (Exception e) {
        }

        try {
            // Upcoming shows only when at least one more message follows. With 3 messages, index 1
            // gives 3 − 1 = 2 and the button is visible, while index 2 gives 1 and the button is
            // hidden.
            if (list.size() - currentIndex > 1) {
                upcomingButton.setVisibility(View.VISIBLE);
            } else {
                upcomingButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_notification);
        titleText = (TextView) findViewById(R.id.textTitle);
        messageView = (WebView) findViewById(R.id.webViewMessage);
        setupActionBar();
        loadList();
        Utile.setTheme(this);
    }

    /**
     * The system back key follows the same path as the action-bar back button, so the result is
     * also returned when leaving from the first message.
     */
    @Override
    public void onBackPressed() {
        goToPrevious();

    }

    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.btnBack) {
            goToPrevious();
        }
        if (v.getId() == R.id.btnUpcoming) {
            // Guards the forward step. The hidden button normally stops it at the last message,
            // and showCurrentMessage skips any index past the end.
            if (list.size() > currentIndex) {
                currentIndex++;
                showCurrentMessage();
            }
        }
    }
}
