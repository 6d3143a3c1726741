/*
 * Shows vehicle registration details passed in by the launching activity as a serialized FetchInfo
 * extra under the key "fetchInfo". onCreate binds the views, reads the extra and fills the views
 * from its MVRS part. The MVRS section is hidden only when FetchInfo exists but holds no MVRS
 * data; a missing extra leaves that section as the layout declares it. The only interaction is the
 * action bar's back button, which closes the screen.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.model.FetchInfo;
import com.valletia.rasta.model.MvrsInfo;
import com.valletia.rasta.utils.Utile;

public class ShowVehicleInfoActivity extends AppCompatActivity implements View.OnClickListener{
    TextView  ownerNameView;
    TextView  ownerAddressView;
    TextView  taxPaidUpToView;
    TextView  ownerCnicView;
    TextView  registrationNumberView;
    TextView  modelView;
    TextView  engineNumberView;
    TextView  chassisNumberView;
    TextView  statusView;
    TextView  numberPlateFeeStatusView;
    TextView  makeView;
    TextView  makerView;
    Button backButton;
    FetchInfo fetchInfo;
    private String CNIC;

    /**
     * OK only dismisses the dialog. Any exception while building or showing it is logged with its
     * message instead of propagating.
     */
    public void failuerDialog(String message){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.create().show();
        }
        catch(Exception e){
            Log.e(getClass().getName(), "failuerDialog e.getMessage()= "+e.getMessage());
        }
    }

    /**
     * Must run after setContentView and before showMvrsInfo, which writes into these fields.
     */
    void bindViews(){
        ownerNameView = (TextView)findViewById(R.id.txtOwnerName);
        ownerAddressView = (TextView)findViewById(R.id.txtOwnerAddress);
        taxPaidUpToView = (TextView)findViewById(R.id.txtTaxPaidUpTo);
        ownerCnicView = (TextView)findViewById(R.id.txtOwnerCNIC);
        registrationNumberView = (TextView)findViewById(R.id.txtMVRSRegistrationNumber);
        modelView = (TextView)findViewById(R.id.txtModel);
        engineNumberView = (TextView)findViewById(R.id.txtEngineNumber);
        chassisNumberView = (TextView)findViewById(R.id.txtChassisNumber);
        statusView = (TextView)findViewById(R.id.txtStatus);
        numberPlateFeeStatusView =(TextView)findViewById(R.id.txtNumberPlatefeePaidStatus);
        makeView = (TextView)findViewById(R.id.txtMake);
        makerView=(TextView)findViewById(R.id.txtMaker);
    }
    /**
     * Leaves fetchInfo null when the extra is absent; the cast throws ClassCastException if
     * another Serializable type is stored under that key.
     */
    void readFetchInfo(){
        fetchInfo = (FetchInfo) getIntent().getSerializableExtra("fetchInfo");
    }

    void setupActionBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView textBarHeading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        textBarHeading.setText(getString(R.string.my_car));


        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    /**
     * With no FetchInfo nothing is written, so the views keep their layout defaults.
     */
    void showFetchInfo() {
        if(fetchInfo!=null) {
            showMvrsInfo(fetchInfo.getMvrs());}
    }

    /**
     * Makes the MVRS section visible and copies each field into its view; the owner CNIC is also
     * set as that view's tag. A null mvrsInfo removes the section from the layout with GONE.
     */
    void showMvrsInfo(MvrsInfo mvrsInfo){
        if(mvrsInfo!=null) {
            findViewById(R.id.llMVRS).setVisibility(View.VISIBLE);
            ownerNameView.setText(mvrsInfo.getOwnerName());
            ownerAddressView.setText(mvrsInfo.getOwnerAddress());
            taxPaidUpToView.setText(mvrsInfo.getTaxPaidUpTo());
            ownerCnicView.setText(mvrsInfo.getOwnerCNIC());
            ownerCnicView.setTag(mvrsInfo.getOwnerCNIC());
            registrationNumberView.setText(mvrsInfo.getRegistrationNumber());
            engineNumberView.setText(mvrsInfo.getEngineNumber());
            chassisNumberView.setText(mvrsInfo.getChassisNumber());
            modelView.setText(mvrsInfo.getModel());
            statusView.setText(mvrsInfo.getStatus());
            makeView.setText(mvrsInfo.getMake());
            makerView.setText(mvrsInfo.getMaker());
            numberPlateFeeStatusView.setText(mvrsInfo.getNumberPlateFeePaid());
        }
        else{
            findViewById(R.id.llMVRS).setVisibility(View.GONE);
        }
    }

    /**
     * Only the back button is handled, and it closes the activity.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btnBack){
            finish();
        }
    }

    /**
     * Views are bound before the data is shown, and the data is shown before the action bar is set
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_vehicle_info);
        bindViews();
        CNIC = "";
        readFetchInfo();
        showFetchInfo();
        setupActionBar();
        Utile.setTheme(this);
    }
}
