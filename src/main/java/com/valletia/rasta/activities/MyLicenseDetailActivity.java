/*
 * Shows the driving license details for a CNIC passed in the starting intent. onCreate reads the
 * extras, builds the action bar, then sends two POST requests through ServerPostAsyncTask: a
 * license verification (request code 101) and a challan count (request code 103). Both results
 * come back to onDone, which routes each by its request code, so the order they arrive in does not
 * matter. The verification result is kept in verifyInfo. It fills the personal fields, face and QR
 * images and the first license entry, and later serves the radio buttons that switch between the
 * first and second license entries.
 */
package com.valletia.rasta.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.LicenseInfo;
import com.valletia.rasta.model.LicenseVerifyInfo;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyLicenseDetailActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener {
    TextView pointsText, licenseStatusText, pointsMessageText, cnicText, nameText, fatherNameText, licenseTypeText, licenseNoText, issueDateText, validToText, vehiclesText;
    ImageView pictureImage, qrImage;
    RadioGroup nationalityGroup;

    Button backButton, helpButton;

    /**
     * faceImageBase64 holds the face image with its data-URI prefix removed; it starts empty and
     * is filled only by setLicenseVerifyInfoData.
     */
    String heading, cnicExtra, faceImageBase64;

    /**
     * Stays null until a successful verification response is parsed in onDone.
     */
    LicenseVerifyInfo verifyInfo;

    void readIntentExtras() {
        try {
            heading = getIntent().getStringExtra(getString(R.string.name_key));
            cnicExtra = getIntent().getStringExtra(getString(R.string.cnic_key));
        } catch (Exception ex) {

        }
    }

    void initViews() {
        pointsText = (TextView) findViewById(R.id.txtPoints);
        licenseStatusText = (TextView) findViewById(R.id.txtLicenseStatus);
        pointsMessageText = (TextView) findViewById(R.id.txtPointsMessage);

        cnicText = (TextView) findViewById(R.id.txtCNIC);
        nameText = (TextView) findViewById(R.id.edtName);
        fatherNameText = (TextView) findViewById(R.id.edtfhName);

        pictureImage = (ImageView) findViewById(R.id.imgPicture);
        qrImage = (ImageView) findViewById(R.id.imgQR);

        nationalityGroup = (RadioGroup) findViewById(R.id.radioNationalOrInternational);

        licenseTypeText = (TextView) findViewById(R.id.edtType);
        licenseNoText = (TextView) findViewById(R.id.edtLicenseNo);
        issueDateText = (TextView) findViewById(R.id.edtIssueDate);
        validToText = (TextView) findViewById(R.id.edtValidTo);
        vehiclesText = (TextView) findViewById(R.id.edtVehicleApplid);
    }

    /**
     * Decodes only strings longer than 40 characters; shorter or null values leave the picture
     * unchanged.
     */
    void showFaceImage() {
        if (faceImageBase64 != null && faceImageBase64.length() > 40) {
            Bitmap bitmap = Utile.decodeBase64(faceImageBase64);
            pictureImage.setImageBitmap(bitmap);
        }
    }

    /**
     * A null entry blanks all five license fields rather than leaving values from the previously
     * shown entry.
     */
    void showLicenseInfo(LicenseInfo licenseInfo) {
        if (licenseInfo != null) {
            licenseTypeText.setText(getLicenseTypeName(licenseInfo.getLicenseTypeId()));
            licenseNoText.setText(licenseInfo.getLpNo());
            issueDateText.setText(licenseInfo.getIssueDate());
            validToText.setText(licenseInfo.getValidTo());
            vehiclesText.setText(getVehicleTypeNames(licenseInfo.getVehApplied()));
        } else {
            licenseTypeText.setText("");
            licenseNoText.setText("");
            issueDateText.setText("");
            validToText.setText("");
            vehiclesText.setText("");
        }

    }

    /**
     * Reads index 3 as points and index 4 as license status. A null, empty or missing element
     * hides its label; an array of length 4 shows points but hides the status, because index 4
     * throws and is caught.
     */
    void showChallanCounts(String[] points) {
        try {
            if (points[3] != null && !points[3].equalsIgnoreCase("")) {
                pointsText.setText("Points: " + points[3]);
            } else {
                pointsText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            pointsText.setVisibility(View.INVISIBLE);
        }

        try {
            if (points[4] != null && !points[4].equalsIgnoreCase("")) {
                licenseStatusText.setText("License Status: " + points[4]);
            } else {
                licenseStatusText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            licenseStatusText.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Splits the comma-separated ids and joins their names with three spaces; for "1,4" the result
     * is name(1) + "   " + name(4). Each part is passed on as split, untrimmed.
     */
    String getVehicleTypeNames(String vId) {
        String names = "";
        String vIds[] = vId.split(",");
        for (int i = 0; i < vIds.length; i++) {

            Log.e(getClass().getName(), " vIds = " + vIds[i]);

            if (i == 0) {
                names = names + "" + Utile.getVehicletypeName(vIds[i]);
            } else {
                names = names + "   " + Utile.getVehicletypeName(vIds[i]);
            }

        }

        return names;

    }

    /**
     * "2" and any unknown id give National; only "3" gives Inter-National.
     */
    String getLicenseTypeName(String licenseTypeId) {
        if (licenseTypeId.equalsIgnoreCase("2")) {
            return "National";
        } else if (licenseTypeId.equalsIgnoreCase("3")) {
            return "Inter-National";
        } else {
            return "National";
        }
    }

    /**
     * Same custom action bar setup as the CNIC screen, plus a visible help button and a click
     * listener on the points message label.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView headingText = (TextView) getSupportActionBar().getCustomView().findViewById
                (R.id.txtActionBarHeading);

        headingText.setText(heading);

        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        pointsMessageText.setOnClickListener(this);

        helpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        Utile.closeKeyboard(view, this);

        // The three checks are separate ifs, but each view id matches at most one of them.
        if (view.getId() == R.id.btnBack) {
            finish();
        }

        // Opens the violation codes screen and finishes this one, so going back from there does
        // not return here.
        if (view.getId() == R.id.txtPointsMessage) {

            Intent intent = new Intent(MyLicenseDetailActivity.this, ViolationCodesActivity.class);
            startActivity(intent);

            finish();
        }

        if (view.getId() == R.id.btnHelp) {

            Intent intent = new Intent(MyLicenseDetailActivity.this, ScreenHelpActivity.class);
            // The help screen receives its title and body text under the help_title and help_text
            // keys.
            intent.putExtra(getString(R.string.help_title), getString(R.string.my_License));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_my_License));
            startActivity(intent);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_license_detail);
        initViews();

        // Clears the face data and CNIC label before any response arrives.
        faceImageBase64 = "";
        cnicText.setText("");

        // points_msg is rendered as HTML, so markup in that string shows as formatting.
        pointsMessageText.setText(Html.fromHtml("" + getString(R.string.points_msg)));

        // Extras must be read before the action bar (which shows heading) and before the two
        // requests (which send cnicExtra).
        readIntentExtras();

        setupActionBar();

        GetVerify(cnicExtra);

        getChallanCount(cnicExtra);

        Utile.setTheme(this);

    }

    /**
     * National shows entry 0 and International entry 1. The group is hidden when the list has
     * fewer than two entries, so index 1 is only reachable when it exists.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioNational:
                if (checked) {
                    if (verifyInfo.getLicenseList() != null && verifyInfo.getLicenseList().size() > 0) {
                        showLicenseInfo(verifyInfo.getLicenseList().get(0));
                    } else {
                        showLicenseInfo(null);
                    }
                }
                break;
            case R.id.radioInternational:
                if (checked) {
                    if (verifyInfo.getLicenseList() != null && verifyInfo.getLicenseList().size() > 0) {
                        showLicenseInfo(verifyInfo.getLicenseList().get(1));
                    } else {
                        showLicenseInfo(null);
                    }
                }
                break;
        }
    }

    /**
     * Needs a non-empty license list; otherwise shows the no_license_message dialog and fills
     * nothing.
     */
    public void setLicenseVerifyInfoData() {
        if (verifyInfo != null && verifyInfo.getLicenseList() != null && verifyInfo.getLicenseList().size() > 0) {
            cnicText.setText(verifyInfo.getCnic());
            nameText.setText(verifyInfo.getfName());
            fatherNameText.setText(verifyInfo.getFhName());

            if (verifyInfo.getFaceImage() != null && !verifyInfo.getFaceImage().equalsIgnoreCase("")) {
                faceImageBase64 = verifyInfo.getFaceImage();
                // Removes the "data:image/jpg;base64," prefix so the rest can be base64-decoded;
                // the QR string below is decoded as received.
                faceImageBase64 = faceImageBase64.replace("data:image/jpg;base64,", "");
                showFaceImage();
            }

            if (verifyInfo.getQrCode() != null) {
                Bitmap bitmap = Utile.decodeBase64(verifyInfo.getQrCode());
                qrImage.setImageBitmap(bitmap);
            }

            // Shows the first license entry by default, matching the National radio button.
            showLicenseInfo((verifyInfo.getLicenseList() != null && verifyInfo.getLicenseList().size() > 0) ?
                    verifyInfo.getLicenseList().get(0) : null);

            // Hides the National/International toggle when there are fewer than two entries to
            // switch between.
            if (verifyInfo.getLicenseList() == null || verifyInfo.getLicenseList().size() < 2) {
                nationalityGroup.setVisibility(View.GONE);
            }

            try {
                Utile.closeKeyboard(getCurrentFocus(), this);
            } catch (Exception e) {
            }

        } else {
            Utile.failuerDialog(this, "" + getString(R.string.no_license_message), true);
        }

    }

    /**
     * Request codes passed to ServerPostAsyncTask and returned to onDone to tell the two responses
     * apart.
     */
    public static final int GET_CITIZEN_ID = 101;
    public static final int GET_CHALLAN_COUNT_CODE = 103;

    /**
     * A null or empty CNIC gives a cnic_correct dialog, and no network gives net_fail_message;
     * otherwise dashes are stripped, so 12345-1234567-1 becomes 1234512345671, and it is posted as
     * the cnic form field.
     */
    private void GetVerify(String cnic) {
        String val = "";
        if (cnic == null || cnic.equalsIgnoreCase("")) {
            val = getString(R.string.cnic_correct);
        }

        if (val.length() == 0) {
            cnicDigits = cnic.replace("-", "");
            if (Utile.isNetConnected(this)) {

                String url = KeysHidden.readUrl() + "rasta_api/verify/license";

                if (Utile.isDebuggable())
                    Log.e(getClass().getName(), "verifyCnic url =" + url);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("cnic", "" + cnicDigits));
                String key = KeysHidden.readApiKeyNew();
                new ServerPostAsyncTask(MyLicenseDetailActivity.this, MyLicenseDetailActivity.this,
                        GET_CITIZEN_ID, 3, key, getString(R.string.retrieving), nameValuePairs).execute(url);
            } else {
                Utile.failuerDialog(MyLicenseDetailActivity.this, "" + getString(R.string.net_fail_message), true);

            }


        } else {
            Utile.failuerDialog(MyLicenseDetailActivity.this, "" + val, true);

        }
    }

    /**
     * Holds the dash-free CNIC from the last GetVerify call.
     */
    String cnicDigits = "";

    @Override
    public void onStarted() {

    }

    /**
     * Status is parsed first and must be true for either branch to run. On failure the server's
     * message is shown if non-empty, otherwise net_fail_message. Any exception during parsing or
     * display is silently dropped.
     */
    @Override
    public void onDone(String result, int requestCode) {
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + result);

        try {
            ServerResponse serverResponse = JsonParsing.getStatus(result);
            if (serverResponse != null && serverResponse.isStatus()) {
                if (GET_CITIZEN_ID == requestCode) {
                    verifyInfo = JsonParsing.parseLicenseVerifyInfo(result);
                    if (verifyInfo != null) {
                        setLicenseVerifyInfoData();
                    } else {
                        // A successful status whose body yields no LicenseVerifyInfo gives only a
                        // toast, leaving the screen empty.
                        Toast.makeText(this, "No data found.", Toast.LENGTH_SHORT).show();
                    }
                }

                if (GET_CHALLAN_COUNT_CODE == requestCode) {
                    String[] points = JsonParsing.getChallanCounts(result);
                    showChallanCounts(points);
                }
            } else {
                String msg = getString(R.string.net_fail_message);
                if (serverResponse != null && !serverResponse.isStatus() && serverResponse.getMessage() != null && !serverResponse.getMessage().equalsIgnoreCase("")) {
                    msg = serverResponse.getMessage();

                }
                Utile.failuerDialog(MyLicenseDetailActivity.this, "" + msg, true);
            }

        } catch (Exception e) {

        }

    }


    /**
     * Unlike GetVerify, it does nothing when offline and shows no message. Indexes 0 and 1 of the
     * location array are sent as latitude and longitude, along with the session's imeiKey value
     * and an empty licenseNumber.
     */
    public void getChallanCount(String cnic) {

        if (Utile.isNetConnected(this)) {

            double latLng[] = Utile.getLocation(this);

            Map<String, String> map = new HashMap<String, String>();
            map.put("apiKey", "YOUR_API_KEY");
            map.put("latitude", "" + latLng[0]);
            map.put("longitude", "" + latLng[1]);
            map.put("imei", "" + AppSession.get(getApplicationContext(), "imeiKey"));
            map.put("cnic", "" + cnic);
            map.put("licenseNumber", "");
            String url = "https://traffic-api.example/Police/getChallanCount/";

            Log.e(getClass().getName(), "getChallanCount url =" + url);

            new ServerPostAsyncTask(this, this, GET_CHALLAN_COUNT_CODE, "", map).execute(url);
        }
    }
}
