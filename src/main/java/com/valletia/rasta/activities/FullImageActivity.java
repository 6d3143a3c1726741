/*
 * Full-screen image viewer that reads the "url" extra from the launching intent and hands it to
 * ImageLoader to show in the layout's ImageView.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.lazylist.ImageLoader;

public class FullImageActivity extends AppCompatActivity {

    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        imageLoader = new ImageLoader(this);
        Bundle bundle =getIntent().getExtras();
     // The launching intent must carry extras, since the bundle is used without a null check.
     String url= bundle.getString("url");
        ImageView image =(ImageView)findViewById(R.id.imageView);
        imageLoader.DisplayImage(url, image);
    }

}
