/*
 * Menu screen with four tiles and a custom action bar: three tiles open other screens, and the
 * help-line tile places a phone call. Calling uses a two-step permission flow. onCall asks for
 * CALL_PHONE with request code 123 when it is missing. When that permission is granted,
 * onRequestPermissionsResult calls onCall again, which then starts the call.
 */
package com.valletia.rasta.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.Utile;

public class WorldXINewsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Home and up are turned off, so the custom btnBack handled in onClick is the way back.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText(getString(R.string.world_xi_t_20_series_2017));

        setupClickListeners();
    }
    /**
     * The views are looked up in the activity's layout, so this must run after setContentView,
     * which onCreate does first.
     */
    void setupClickListeners()
    {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.LLAdvisory).setOnClickListener(this);
        findViewById(R.id.LLMap).setOnClickListener(this);
        findViewById(R.id.LLFAQ).setOnClickListener(this);
        findViewById(R.id.LLHelpLine).setOnClickListener(this);
    }


    /**
     * When the permission is not yet granted this call only requests it; the call itself happens
     * on the later invocation from onRequestPermissionsResult.
     */
    public void onCall() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    123);
        } else {
            // ACTION_CALL places the call directly instead of opening the dialer, which is why
            // CALL_PHONE must be granted first.
            Intent intent = new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:15"));

            startActivity(intent);
        }
    }




    @Override
    public void onClick(View view) {


        // Each case breaks after its block; clicks on any other view id do nothing.
        switch (view.getId()) {
            case R.id.LLAdvisory: {
                startActivity(new Intent(WorldXINewsActivity.this, AdvisoryPlanActivity.class));
            }
            break;
            case R.id.LLMap:
            {

                startActivity(new Intent(WorldXINewsActivity.this, GaddafiStadiumMapsActivity.class)) ;
            }
            break;
            case R.id.LLFAQ:
            {
                startActivity(new Intent(WorldXINewsActivity.this, MatchInstructionsActivity.class));

            }
            break;
            case R.id.LLHelpLine:
            {
                onCall();

            }
            break;
            case R.id.btnBack: {
                finish();
            }
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_xinews);
        setupActionBar();
        Utile.setTheme(WorldXINewsActivity.this);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 123 matches the request code passed in onCall; any other code is ignored.
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCall();
                } else {
                    // A denial is only logged in debuggable builds; the user sees nothing.
                    if (Utile.isDebuggable())
                        Log.d("TAG", "Call Permission Not Granted");
                }
                return;
            }
        }
    }


}
