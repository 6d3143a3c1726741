/*
 * Shows the details of the item that the list screen placed in Constants.NEWSANDEVENTSINFO, so
 * that field must be set before this activity starts. The stored language picks one of two
 * layouts: ll_english holds the title, date-time and description, and ll_urdu holds their
 * other-language versions. loadImages then calls addImage for each gallery URL of the item,
 * inflating an image view into llFiles that ImageLoader fills.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.lazylist.ImageLoader;
import com.valletia.rasta.model.GalleryInfo;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Constants;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

public class NewsAndEventsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    Button backButton;
    /**
     * Created in onCreate before loadImages runs, since addImage calls DisplayImage on it.
     */
    ImageLoader imageLoader;

    /**
     * Inflates one attachment view per URL with no parent; addView on llFiles then gives it its
     * layout params. Any exception is caught, so a bad URL skips only that image.
     */
    void addImage(String url) {
        try {

            LinearLayout llFiles = (LinearLayout) findViewById(R.id.llFiles);

            View viewAttachment = LayoutInflater.from(NewsAndEventsDetailActivity.this).inflate(R.layout.attachment_image, null, false);
            // These are llFiles's own layout params, so the 10-pixel bottom margin applies to the
            // container, not to each image; every call sets the same value.
            LinearLayout.LayoutParams Imageparams = (LinearLayout.LayoutParams) llFiles.getLayoutParams();
            Imageparams.bottomMargin = 10;
            ImageView imgFile = (ImageView) viewAttachment.findViewById(R.id.imgFile);
            // The URL is stored as the view's tag, and onClick reads a String tag from a clicked
            // ImageView as the full-image URL.
            imgFile.setTag(url);
            imageLoader.DisplayImage(url, imgFile);
            llFiles.addView(viewAttachment);
        } catch (Exception ex) {
        }
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView txtTitle = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        // Same language test as onCreate: the english string, ignoring case, selects the first
        // title, and any other value selects the second.
        if (AppSession.get(getApplicationContext(), getString(R.string.language) + "").equalsIgnoreCase(getString(R.string.english) + "")) {
            txtTitle.setText(getString(R.string.news_events) + "");
        } else {
            txtTitle.setText(getString(R.string.news_and_events_urdu) + "");
        }
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

    }

    void loadImages() {
        // A null or empty list adds nothing. Otherwise URLs are added in list order, and a failure
        // on one entry is caught so the rest still load.
        ArrayList<GalleryInfo> files = Constants.NEWSANDEVENTSINFO.getList();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    addImage(files.get(i).getUrl());
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Utile.closeKeyboard(v, this);
        if (v.getId() == R.id.btnBack) {
            finish();
        }

        // Any ImageView with a String tag opens FullImageActivity with that tag as the "url"
        // extra. A missing or non-String tag is ignored.
        if (v instanceof ImageView) {
            Object object = v.getTag();
            if (object != null && object instanceof String) {
                Intent intent = new Intent(this, FullImageActivity.class);
                intent.putExtra("url", (String) object);
                startActivity(intent);

            }
        }
    }

    /**
     * The content view must be set before the text fields are filled and before loadImages,
     * because both look up their views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_events_detail);
        imageLoader = new ImageLoader(this);
        // Shows one language block, hides the other, and fills only the fields of the visible
        // block.
        if (AppSession.get(getApplicationContext(), getString(R.string.language) + "").equalsIgnoreCase(getString(R.string.english) + "")) {
            LinearLayout ll_english = (LinearLayout) findViewById(R.id.ll_english);
            ll_english.setVisibility(View.VISIBLE);
            LinearLayout ll_urdu = (LinearLayout) findViewById(R.id.ll_urdu);
            ll_urdu.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtTitle)).setText(Constants.NEWSANDEVENTSINFO.getTitle());
            ((TextView) findViewById(R.id.txtDateTime)).setText(Constants.NEWSANDEVENTSINFO.getDateTime());
            ((TextView) findViewById(R.id.txtDesc)).setText(Constants.NEWSANDEVENTSINFO.getDesc());
        } else {
            LinearLayout ll_english = (LinearLayout) findViewById(R.id.ll_english);
            ll_english.setVisibility(View.GONE);
            LinearLayout ll_urdu = (LinearLayout) findViewById(R.id.ll_urdu);
            ll_urdu.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtTitleUrdu)).setText(Constants.NEWSANDEVENTSINFO.getTitleUrdu());
            ((TextView) findViewById(R.id.txtDateTimeUrdu)).setText(Constants.NEWSANDEVENTSINFO.getDateTimeUrdu());
            ((TextView) findViewById(R.id.txtDescUrdu)).setText(Constants.NEWSANDEVENTSINFO.getDescUrdu());

        }
        // Images are added after the text, and the action bar is set up last.
        loadImages();
        setupActionBar();
        Utile.setTheme(NewsAndEventsDetailActivity.this);
    }


}
