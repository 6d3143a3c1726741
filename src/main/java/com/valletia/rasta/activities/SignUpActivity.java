/*
 * Runs the sign-up screen: validateAndSignUp reads and checks the name, CNIC, email and phone
 * fields and saves the chosen language, then signUp posts them with the API key, location and
 * stored IMEI through ServerPostAsyncTask. The reply comes back to onDone, which parses the status
 * and, on success, stores the returned user's fields in AppSession and opens DrawerActivity. On
 * failure, it shows the server's message or a generic one in a dialog. The fields name, cnic,
 * email and phoneNumber are shared state: validateAndSignUp must fill them before signUp reads
 * them.
 */
package com.valletia.rasta.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.User;
import com.valletia.rasta.textwatcher.TextWatcherCNIC;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener, AsyncListener{

    /**
     * Request id given to the post task for this registration; onDone receives it as id but does
     * not branch on it.
     */
    public static final int SIGNUP_ID = 112;
    EditText nameEdit,cnicEdit,emailEdit,phoneEdit;
    RadioButton englishRadio,urduRadio;
    private String cnicWithUnerscore,phoneNumber;
    private String name,email,cnic;
    Button backButton,signUpButton;
    void bindViews(){
        nameEdit=(EditText)findViewById(R.id.edtName);
        cnicEdit=(EditText)findViewById(R.id.edtCNIC);
        emailEdit=(EditText)findViewById(R.id.edtEmail);
        phoneEdit=(EditText)findViewById(R.id.edtPhoneNumber);
        englishRadio=(RadioButton)findViewById(R.id.radioEnglish);
        urduRadio=(RadioButton)findViewById(R.id.radioUrdu);
        signUpButton=(Button)findViewById(R.id.btnSignUp);
    }
    /**
     * The second setDisplayOptions call replaces the first set of flags, leaving only the custom
     * view shown. The sign-up click listener is attached here too, so bindViews must run first or
     * signUpButton is still null.
     */
    void setupActionBar(){
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        //set custom action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        backButton=(Button)getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setVisibility(View.INVISIBLE);
        signUpButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed for every click, before the button id is checked.
        Utile.closeKeyboard(v,this);
        if(v.getId()==R.id.btnSignUp){
            validateAndSignUp();
        }


    }



    private void gotoDashboardActivity(){
        startActivity(new Intent(this,DrawerActivity.class));
        finish();
    }

    private void signUp(){
        if(Utile.isNetConnected(this)){
            // Index 0 is sent as latitude and index 1 as longitude, so the returned array needs at
            // least two entries.
            double loc[]=Utile.getLocation(this);
            String url = KeysHidden.readUrl() +"Api/registration/";
            if(Utile.isDebuggable()){
                Log.e(getClass().getName(),"signUp url ="+url);
            }
            // Every value is prefixed with an empty string, so a null field is sent as the text
            // "null" rather than being left out.
            Map<String, String> map=new HashMap<>();
            map.put("apiKey",""+ KeysHidden.readApiKey());
            map.put("latitude",""+loc[0]);
            map.put("longitude",""+loc[1]);
            map.put("imei",""+ AppSession.get(getApplicationContext(),"imeiKey"));
            map.put("name",""+name);
            map.put("cnic",""+cnic);
            map.put("email",""+email);
            map.put("deviceType","android");
            map.put("mobileNumber",""+phoneNumber);
            // The activity itself is passed to the task, so the server reply is handled by onDone
            // with SIGNUP_ID.
            ServerPostAsyncTask serverPostAsyncTask= new ServerPostAsyncTask(this,SignUpActivity.this,SIGNUP_ID,getString(R.string.registering),map);
            serverPostAsyncTask.execute(url);
        }else{
            failuerDialog(getString(R.string.net_fail_message));
        }

    }
    /**
     * Shows msg with a single OK button whose handler does nothing, so tapping it only closes the
     * dialog.
     */
    public void failuerDialog(String msg){
        //show alert
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(msg).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onDone(String data, int id) {
        // Success needs both a parsed status and a true flag; an unparseable reply gives a null sr
        // and falls to the error branch.
        ServerResponse sr= JsonParsing.getStatus(data);
        if(Utile.isDebuggable()){
            Log.e(getClass().getName(),"onDone response ="+data);
        }
        if(sr!=null && sr.isStatus()==true){
            User user=JsonParsing.parseUser(data);
            // Each user field is stored under a key taken from a string resource, so readers
            // elsewhere must use the same resources.
            AppSession.put(getApplicationContext(),""+getString(R.string.user_id_key),""+user.getId());
            AppSession.put(getApplicationContext(),""+getString(R.string.name_key),""+user.getName());
            AppSession.put(getApplicationContext(),""+getString(R.string.contact_number_key),""+user.getPhoneNumber());
            AppSession.put(getApplicationContext(),""+getString(R.string.email_key),""+user.getEmail());
            AppSession.put(getApplicationContext(),""+getString(R.string.cnic_key),""+user.getCnic());
            // gotoDashboardActivity finishes this screen, so Back from the dashboard does not
            // return to sign-up.
            gotoDashboardActivity();
        }else{
            String erroMsg;
            // The server message is shown only when the status is false and the message is
            // non-empty; for example, a null sr or a blank message gives the generic failure text.
            if(sr!=null && sr.isStatus()==false  && sr.getMessage()!=null && sr.getMessage().equalsIgnoreCase("")==false)
                erroMsg=sr.getMessage();
            else erroMsg=""+ getString(R.string.net_or_app_fail_message);
            failuerDialog(erroMsg);
        }


    }


    /**
     * Checks run in a fixed order (name, CNIC, email, phone) and only the first failure is
     * reported in one toast; signUp runs only when none fail.
     */
    public void validateAndSignUp(){
        Utile.closeKeyboard(getCurrentFocus(),this);

        Log.d(getClass().getName(),"validateAndAddVisit");
        String errMsg="";
        name=nameEdit.getText().toString();
        try{
            name=name.trim();
        }catch (Exception e){

        }

        cnic=cnicEdit.getText().toString();
        try{
            cnic=cnic.trim();
        }catch (Exception e){

        }

        email=emailEdit.getText().toString();
        phoneNumber=phoneEdit.getText().toString();

        // Language defaults to the English string; when both radios report checked, Urdu wins
        // because it is tested last.
        String language=getString(R.string.english)+"";
        if(englishRadio.isChecked()){
            language=englishRadio.getText().toString();
        }
        if(urduRadio.isChecked()){
            language=urduRadio.getText().toString();
        }
        // The language is saved before validation, so it is stored even when the form is rejected.
        AppSession.put(getApplicationContext(),""+getString(R.string.language),""+language);


        Log.e(getClass().getName(),"= ");

        if(name==null || name.equalsIgnoreCase("")){
            errMsg=getString(R.string.enter_name);
        }
        else if(cnic==null || cnic.equalsIgnoreCase("")||cnic.length()!=15|| Utile.strAllZero(cnic)){
            if(cnic==null || cnic.equalsIgnoreCase("")) errMsg=getString(R.string.enter_cnic);
            else errMsg=getString(R.string.cnic_correct);
        }
        else if(Utile.isValidEmail(email)==false){
            if(email==null || email.equalsIgnoreCase(""))
            errMsg= getString(R.string.enter_email);
            else errMsg= getString(R.string.email_correct);
        }
        else if(phoneNumber==null || phoneNumber.equalsIgnoreCase("")||phoneNumber.length()<11|| Utile.strAllZero(phoneNumber)){
            if(phoneNumber==null || phoneNumber.equalsIgnoreCase("")) errMsg= getString(R.string.enter_phone);
            else errMsg=getString(R.string.phone_correct);
        }


        if(errMsg.equalsIgnoreCase("")){
           signUp();
        }else{
            Toast.makeText(this,""+errMsg,Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Views are bound before the CNIC watcher and action bar setup, both of which use them.
        bindViews();
        cnicEdit.addTextChangedListener(new TextWatcherCNIC(cnicEdit));
        setupActionBar();
        Utile.setTheme(this);
    }
}
