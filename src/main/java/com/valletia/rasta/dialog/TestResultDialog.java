/*
 * Shows a non-cancelable dialog with a test's status, obtained and total marks, plus one row per
 * wrongly answered question showing its English and Urdu text with the correct and chosen sign
 * images, then posts the result to the server. The constructor only stores the values. onCreate
 * builds the window, binds views, fills them and starts the upload, in that order, because
 * showData writes into the views that bindViews looks up. ServerPostAsyncTask reports back through
 * onDone as an AsyncListener, where failures only raise a toast. The dialog closes only through
 * btnClose, which dismisses it and then notifies the TestResultListener.
 */
package com.valletia.rasta.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.async.ServerPostAsyncTask;
import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.listener.TestResultListener;
import com.valletia.rasta.model.ServerResponse;
import com.valletia.rasta.model.TestInfo;
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.JsonParsing;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestResultDialog extends Dialog implements AsyncListener {

    /**
     * Request id handed to ServerPostAsyncTask and returned as reqId in onDone, which does not
     * branch on it.
     */
    public static final int TEST_RESULT_ID = 111;

    public Activity activity;
    public TextView btnClose;
    TextView statusView;
    TextView obtainedMarksView;
    TextView totalMarksView;
    LinearLayout wrongAttemptsList;
    TestResultListener listener;
    LinearLayout wrongContainer;
    String status;
    int obtainedMarks, totalMarks;

    /**
     * Must be non-null, since showData calls size() on it; each entry's getAns and
     * getChoosenOption are turned into image resources by Utile.getImageByIdSignals.
     */
    ArrayList<TestInfo> wrongAnswers;

    public TestResultDialog(Activity a, TestResultListener testResultListener,
                            String status, int obtainedMarks, int totalMarks,
                            ArrayList<TestInfo> wrongAnswers) {
        super(a);

        this.activity = a;
        this.listener = testResultListener;
        this.status = status;
        this.obtainedMarks = obtainedMarks;
        this.totalMarks = totalMarks;
        this.wrongAnswers = wrongAnswers;
    }

    private void ShowMsg(String text) {
    }

    /**
     * Needs bindViews to have run first. With an empty list the whole wrong-answer container is
     * hidden and no rows are added. Otherwise one leading divider is added, then each item
     * followed by its own divider. For example, two wrong answers give divider, item, divider,
     * item, divider: five child views.
     */
    private void showData() {
        statusView.setText(status + "");
        obtainedMarksView.setText(obtainedMarks + "");
        totalMarksView.setText(totalMarks + "");
        if (wrongAnswers.size() == 0) {
            wrongContainer.setVisibility(View.GONE);
            return;
        }
        View lineView = getLayoutInflater().inflate(R.layout.challan_item_divider, null, false);
        wrongAttemptsList.addView(lineView);
        for (int i = 0; i < wrongAnswers.size(); i++) {
            LayoutInflater li = getLayoutInflater();
            View item = li.inflate(R.layout.item_wrong_attempts, null, false);
            TextView question = item.findViewById(R.id.question);
            ImageView attempted = item.findViewById(R.id.attempted);
            ImageView correct = item.findViewById(R.id.answer);
            // English text on the first line and Urdu text on the second, both in one TextView.
            question.setText(wrongAnswers.get(i).getEng() + "\n" + wrongAnswers.get(i).getUrdu());
            correct.setImageResource(Utile.getImageByIdSignals(wrongAnswers.get(i).getAns()));
            attempted.setImageResource(Utile.getImageByIdSignals(wrongAnswers.get(i).getChoosenOption()));
            wrongAttemptsList.addView(item);
            View line = li.inflate(R.layout.challan_item_divider, null, false);
            wrongAttemptsList.addView(line);
        }
    }

    /**
     * Runs only when Utile.isNetConnected reports a connection; otherwise it shows the
     * net_fail_message toast and sends nothing. Every value is concatenated with "", so a null
     * from AppSession or KeysHidden is sent as the text "null". The user id's form key is itself
     * read from the user_id_key string resource, the same key used to look the value up in
     * AppSession.
     */
    private void uploadTestResult() {
        boolean connected = Utile.isNetConnected(activity);
        if (connected) {
            // Index 0 is sent as latitude and index 1 as longitude, so the array must hold at
            // least two entries.
            double location[] = Utile.getLocation(activity);
            String serviceUrl = KeysHidden.readUrl() + "api/testResult/";
            if (Utile.isDebuggable())
                Log.e(getClass().getName(), "uploadTestResult url =" + serviceUrl);
            Map<String, String> data = new HashMap<>();
            data.put("apiKey", KeysHidden.readApiKey() + "");
            data.put("latitude", location[0] + "");
            data.put("longitude", location[1] + "");
            data.put("districtID", Utile.districtId + "");
            data.put("imei", AppSession.get(getContext(), "imeiKey") + "");
            data.put("totalMarks", totalMarks + "");
            data.put("obtainMarks", obtainedMarks + "");
            data.put("status", status + "");
            data.put("mobileNumber", AppSession.get(getContext(), activity.getString(R.string.contact_number_key)) + "");
            data.put(getContext().getString(R.string.user_id_key), AppSession.get(getContext(), getContext().getString(R.string.user_id_key)) + "");
            // The post runs asynchronously; its response arrives in onDone tagged with
            // TEST_RESULT_ID, and the loading_data string is passed to the task.
            ServerPostAsyncTask serverPostAsyncTask = new ServerPostAsyncTask(activity, this, TEST_RESULT_ID, activity.getString(R.string.loading_data), data);
            serverPostAsyncTask.execute(serviceUrl);
        } else
            Toast.makeText(activity,
                    activity.getString(R.string.net_fail_message) + "", Toast.LENGTH_SHORT).show();

    }

    /**
     * Dismisses first and then informs the listener. Because setCancelable(false) is set in
     * onCreate, this is the only way the dialog closes.
     */
    void closeDialog() {
        dismiss();
        listener.onCloseDialog();
    }

    void bindViews() {
        statusView = findViewById(R.id.txtStatus);
        obtainedMarksView = findViewById(R.id.txtObtainedMarks);
        totalMarksView = findViewById(R.id.txtTotalMarks);
        wrongAttemptsList = findViewById(R.id.wrongAttDetails);
        wrongContainer = findViewById(R.id.wrongCont);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.test_result_dialog);
        // Back presses and outside touches no longer dismiss the dialog, so the listener is
        // reached only through btnClose.
        setCancelable(false);
        bindViews();
        showData();
        // The upload starts each time onCreate runs, right after the data is shown.
        uploadTestResult();
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onDone(String responseResult, int reqId) {
        // Success stays silent. A null wrapper or a false status raises a toast: the server's
        // message when it is non-null and non-empty, otherwise the generic net_fail_message. For
        // example, status false with message "" shows the generic text.
        ServerResponse responseWrapper = JsonParsing.getStatus(responseResult);
        if (Utile.isDebuggable())
            Log.e(getClass().getName(), "onDone response =" + responseResult);
        if (responseWrapper == null || !responseWrapper.isStatus()) {
            if (responseWrapper == null || responseWrapper.isStatus() || responseWrapper.getMessage() == null || responseWrapper.getMessage().equalsIgnoreCase(""))
                Toast.makeText(activity, activity.getString(R.string.net_fail_message) + "", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, responseWrapper.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    }
}
