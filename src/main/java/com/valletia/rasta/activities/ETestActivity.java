/*
 * Runs a ten-question, three-choice quiz drawn from a fixed bank of 40 entries, each with English
 * and Urdu text. onCreate builds the bank, draws ten distinct entries into selectedTest and
 * shuffles each one's options, then shows the first question. Taps on the option images record the
 * pick on the current TestInfo. The back and next arrows move questionNo, and showQuestion redraws
 * the text, images and any earlier pick. The result button scores every answer and opens
 * TestResultDialog, whose close callback ends the activity.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.dialog.TestResultDialog;
import com.valletia.rasta.listener.TestResultListener;
import com.valletia.rasta.model.TestInfo;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ETestActivity extends AppCompatActivity implements View.OnClickListener,
        TestResultListener {

    /**
     * Shown only on the last question, in place of the next arrow; a tap on it runs submitTest.
     */
    Button resultButton;

    /**
     * Created in onCreate before loadAllTests and pickRandomTests, because anyItem needs it to
     * draw entries.
     */
    private Random randomGenerator;
    /**
     * Zero-based index into selectedTest of the question on screen. Back and next change it with
     * no bounds check. It stays in range only because showQuestion hides the back arrow at 0 and
     * the next arrow on the last question.
     */
    private int questionNo;

    /**
     * Pool of entries not yet drawn. pickRandomTests removes each one it draws, so after a draw of
     * ten from the 40 it holds 30.
     */
    private ArrayList<TestInfo> oTest = null;
    /**
     * The ten entries of this sitting, in question order. Each keeps its shuffled options and the
     * user's chosen option.
     */
    private ArrayList<TestInfo> selectedTest = null;
    /**
     * Rebuilt on each submitTest call. It holds the answered entries whose choice did not match
     * getAns(), and is passed to the result dialog.
     */
    private ArrayList<TestInfo> failTest;

    /**
     * Time on the elapsedRealtime clock of the last accepted click. onClick ignores any click
     * within 200 ms of it.
     */
    private long mLastClickTime = 0;

    TextView questionNoText;
    TextView englishText;
    TextView urduText;
    ImageView option1Image;
    ImageView option2Image;
    ImageView option3Image;

    ImageView selectedMark1;
    ImageView selectedMark2;
    ImageView selectedMark3;

    ImageView backOptionImage;
    ImageView nextOptionImage;

    private Button btnBack;

    /**
     * Returns a uniformly random entry from what is left in oTest, without removing it.
     * Random.nextInt throws IllegalArgumentException if the pool is empty.
     */
    public TestInfo anyItem() {
        int index = randomGenerator.nextInt(oTest.size());
        TestInfo item = oTest.get(index);
        System.out.println("Managers choice this week" + item + "our recommendation to you");
        return item;
    }


    /**
     * Must run before setClickListeners and showQuestion, which use these fields without null
     * checks.
     */
    void bindViews() {
        questionNoText = findViewById(R.id.txtQuestionNo);
        englishText = findViewById(R.id.txtEnglish);
        urduText = findViewById(R.id.txtUrdu);
        option1Image = findViewById(R.id.imgOption1);
        option2Image = findViewById(R.id.imgOption2);
        option3Image = findViewById(R.id.imgOption3);
        selectedMark1 = findViewById(R.id.imgSelected1);
        selectedMark2 = findViewById(R.id.imgSelected2);
        selectedMark3 = findViewById(R.id.imgSelected3);
        backOptionImage = findViewById(R.id.btnBackOption);
        nextOptionImage = findViewById(R.id.btnNextOption);
        resultButton=findViewById(R.id.btnResult);
    }

    /**
     * All six views share this activity's onClick, which tells them apart by view id.
     */
    void setClickListeners() {
        option1Image.setOnClickListener(this);
        option2Image.setOnClickListener(this);
        option3Image.setOnClickListener(this);
        backOptionImage.setOnClickListener(this);
        nextOptionImage.setOnClickListener(this);
        resultButton.setOnClickListener(this);
    }

    /**
     * Clears all three check marks, so at most one can be visible after a caller shows the one for
     * the current choice.
     */
    void hideSelectionMarks() {
        selectedMark1.setVisibility(View.INVISIBLE);
        selectedMark2.setVisibility(View.INVISIBLE);
        selectedMark3.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the title area with the action_bar layout. It sets the heading text and wires that
     * layout's own back button to onClick, where its id leads to finish(). The second
     * setDisplayOptions call replaces the flags set by the first, leaving only
     * DISPLAY_SHOW_CUSTOM.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView textViewTitle = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.txtActionBarHeading);
        textViewTitle.setText(""+getString(R.string.deriver_e_test));

        btnBack = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

    }

    /**
     * Builds a fresh bank of 40 entries on every call, dropping any earlier pool. Each entry
     * passes English text, Urdu text and three numeric strings to TestInfo. Every string is padded
     * with tab characters, and later comparisons use these padded strings as they are.
     */
    void loadAllTests() {
        oTest = new ArrayList<TestInfo>();
        // All possible tests
        oTest.add(new TestInfo("\tAudible warning devices prohibited\t",
                "\t\u06c1\u0627\u0631\u0646 \u0628\u062c\u0627\u0646\u0627 \u0645\u0646\u0639 \t", "\t1\t", "\t2\t",
                "\t27\t"));
        oTest.add(new TestInfo("\tCompulsory roundabout\t",
                "\t\u0679\u0631\u06cc\u0641\u06a9 \u06a9\u0627 \u0686\u06a9\u0631\t", "\t2\t", "\t7\t",
                "\t18\t"));
        oTest.add(new TestInfo("\tDual carriageway ahead\t", "\t\u0688\u0628\u0644 \u0633\u0691\u06a9\t", "\t3\t",
                "\t4\t", "\t31\t"));
        oTest.add(new TestInfo("\tDual carriageway end\t",
                "\t\u0622\u06af\u06d2 \u062f\u0648 \u0637\u0631\u0641\u06c1 \u0679\u0631\u06cc\u0641\u06a9 \u06c1\u06d2\t",
                "\t4\t", "\t3\t", "\t21\t"));
        oTest.add(new TestInfo("\tEnd of 30 km h zone\t",
                "\t 30 \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u0632\u0648\u0646 \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t",
                "\t5\t", "\t8\t", "\t18\t"));
        oTest.add(new TestInfo("\tEnd of all prohibitions imposed\t",
                "\t\u0639\u0627\u0626\u062f \u062a\u0645\u0627\u0645 \u067e\u0627\u0628\u0646\u062f\u06cc\u0648\u06ba \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t",
                "\t6\t", "\t7\t", "\t8\t"));
        oTest.add(new TestInfo("\tEnd of prohibition of overtaking\t",
                "\t\u0622\u06af\u06d2 \u06af\u0632\u0631\u0646\u06d2 \u06a9\u06cc \u0645\u0645\u0627\u0646\u0639\u062a \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t",
                "\t7\t", "\t6\t", "\t38\t"));
        oTest.add(new TestInfo("\tEnd of speed limit imposed\t",
                "\t\u062d\u062f \u0631\u0641\u062a\u0627\u0631 \u06a9\u0627 \u062e\u0627\u062a\u0645\u06c1\t", "\t8\t",
                "\t5\t", "\t18\t"));
        oTest.add(new TestInfo("\tEntry to 30 km h zone\t",
                "\t30 \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u0632\u0648\u0646 \u06a9\u06d2 \u0622\u063a\u0627\u0632 \u0645\u06cc\u06ba\t",
                "\t9\t", "\t5\t", "\t20\t"));
        oTest.add(new TestInfo("\tGive way or stop completely\t",
                "\t\u0631\u0627\u0633\u062a\u06c1 \u062f\u06cc\u06ba \u06cc\u0627 \u0631\u06a9 \u062c\u0627\u0626\u06cc\u06ba\t",
                "\t10\t", "\t40\t", "\t24\t"));
        oTest.add(new TestInfo("\tGo straight ahead\t",
                "\t\u0635\u0631\u0641 \u0633\u0627\u0645\u0646\u06d2 \u062c\u0627 \u0633\u06a9\u062a\u06d2 \t",
                "\t11\t", "\t12\t", "\t20\t"));
        oTest.add(new TestInfo("\tGo straight or left\t",
                "\t\u0633\u0627\u0645\u0646\u06d2 \u06cc\u0627 \u0628\u0627\u0626\u06cc\u06ba \u062c\u0627 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\t",
                "\t12\t", "\t13\t", "\t16\t"));
        oTest.add(new TestInfo("\tGo straight or right\t",
                "\t\u0633\u0627\u0645\u0646\u06d2 \u06cc\u0627 \u062f\u0627\u0626\u06cc\u06ba \u062c\u0627 \u0633\u06a9\u062a\u06d2\t",
                "\t13\t", "\t12\t", "\t26\t"));
        oTest.add(new TestInfo("\tKeep to the left\t",
                "\t\u0628\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0631\u06c1\u06cc\u06d2\t", "\t14\t",
                "\t36\t", "\t28\t"));
        oTest.add(new TestInfo("\tKeep to the right\t",
                "\t\u062f\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0631\u06c1\u06cc\u06d2\t", "\t15\t",
                "\t27\t", "\t39\t"));
        oTest.add(new TestInfo("\tLane control sign\t",
                "\t\u0644\u06cc\u0646 \u06a9\u0646\u0679\u0631\u0648\u0644 \u0646\u0634\u0627\u0646\u06cc\t", "\t16\t",
                "\t12\t", "\t13\t"));
        oTest.add(new TestInfo("\tMaximum speed\t",
                "\t\u0631\u0641\u062a\u0627\u0631 \u06a9\u06cc \u062d\u062f \u067e\u06cc\u0646\u0633\u0679\u06be \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u06c1\u06d2\t",
                "\t17\t", "\t8\t", "\t18\t"));
        oTest.add(new TestInfo("\tMaximum speed limit 50 km h\t",
                "\t\u062d\u062f \u0631\u0641\u062a\u0627\u0631 \u067e\u0686\u0627\u0633 \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631\t",
                "\t18\t", "\t5\t", "\t9\t"));
        oTest.add(new TestInfo("\tNational speed limit applies\t",
                "\t\u0642\u0648\u0645\u06cc \u0631\u0641\u062a\u0627\u0631 \u06a9\u06cc \u062d\u062f \u0644\u0627\u06af\u0648 \u06c1\u0648\u062a\u06cc\t",
                "\t19\t", "\t6\t", "\t8\t"));
        oTest.add(new TestInfo("\tNo entry\t",
                "\t\u062f\u0627\u062e\u0644\u06c1 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t20\t",
                "\t11\t", "\t19\t"));
        oTest.add(new TestInfo("\tNo entry for agricultural vehicle\t",
                "\t\u0632\u0631\u0639\u06cc \u06af\u0627\u0691\u06cc \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639\t",
                "\t21\t", "\t22\t", "\t12\t"));
        oTest.add(new TestInfo("\tNo entry for animal drawn vehicle\t",
                "\t\u062c\u0627\u0646\u0648\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639\t",
                "\t22\t", "\t32\t", "\t16\t"));
        oTest.add(new TestInfo("\tNo entry for cycle\t",
                "\t\u0633\u0627\u0626\u06cc\u06a9\u0644 \u06a9\u0627  \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t",
                "\t23\t", "\t26\t", "\t14\t"));
        oTest.add(new TestInfo("\tNo entry for goods vehicles\t",
                "\t\u0645\u0627\u0644 \u0628\u0631\u0627\u062f\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t",
                "\t24\t", "\t22\t", "\t31\t"));
        oTest.add(new TestInfo("\tNo entry for hand carts\t",
                "\t\u0631\u06cc\u0691\u06be\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t\t",
                "\t25\t", "\t22\t", "\t23\t"));
        oTest.add(new TestInfo("\tNo entry for motor cycle\t",
                "\t\u0645\u0648\u0679\u0631 \u0633\u0627\u0626\u06cc\u06a9\u0644 \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t26\t", "\t23\t", "\t25\t"));
        oTest.add(new TestInfo("\tNo entry for motor vehicle\t",
                "\t\u06af\u0627\u0691\u06cc \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t27\t", "\t24\t", "\t25\t"));
        oTest.add(new TestInfo("\tNo entry for pedestrians\t",
                "\t\u067e\u06cc\u062f\u0644 \u0686\u0644\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t28\t",
                "\t33\t", "\t12\t"));
        oTest.add(new TestInfo("\tNo entry for vehicles exceeding 6 ton one axle\t",
                "\t\u0627\u06cc\u06a9 \u0627\u06cc\u06a9\u0633\u0644 \u067e\u0631 6 \u0679\u0646 \u0633\u06d2 \u0630\u0627\u0626\u062f \u0648\u0632\u0646 \u0648\u0627\u0644\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t29\t", "\t32\t", "\t33\t"));
        oTest.add(new TestInfo("\tNo entry for vehicles exceeding 7 ton laden weight\t",
                "\t\u0633\u0627\u062a \u0679\u0646 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0648\u0632\u0646\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0646\u0639 \u06c1\u06d2\t",
                "\t30\t", "\t29\t", "\t33\t"));
        oTest.add(new TestInfo("\tNo entry for vehicles exceeding 10 meter in length\t",
                "\t\u062f\u0633 \u0645\u06cc\u0679\u0631 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0644\u0645\u0628\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t31\t", "\t32\t", "\t19\t"));
        oTest.add(new TestInfo("\tNo entry for vehicles exceeding height more than 16-6\t",
                "\t 16.6 \u0633\u06d2 \u0627\u0648\u0646\u0686\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t32\t", "\t29\t", "\t12\t"));
        oTest.add(new TestInfo("\tNo entry for vehicles exceeding width more than 8-6\t",
                "\t8-6\u0633\u06d2 \u0686\u0648\u0691\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t33\t", "\t31\t", "\t32\t"));
        oTest.add(new TestInfo("\tNo left turn\t",
                "\t\u0628\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t",
                "\t34\t", "\t14\t", "\t18\t"));
        oTest.add(new TestInfo("\tNo right turn\t",
                "\t\u062f\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t",
                "\t35\t", "\t15\t", "\t29\t"));
        oTest.add(new TestInfo("\tNo stopping clearway\t",
                "\t\u06af\u0627\u0691\u06cc\u0627\u06ba \u0628\u063a\u06cc\u0631 \u06a9\u0633\u06cc \u0648\u062c\u06c1 \u06a9\u06d2 \u0631\u0648\u06a9\u0646\u06d2 \u06a9\u06cc \u0627\u062c\u0627\u0632\u062a \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\t",
                "\t36\t", "\t12\t", "\t24\t"));
        oTest.add(new TestInfo("\tNo u turn\t",
                "\t\u0648\u0627\u067e\u0633 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t37\t",
                "\t2\t", "\t25\t"));
        oTest.add(new TestInfo("\tOvertaking by goods vehicles prohibited\t",
                "\t\u0645\u0627\u0644 \u0628\u0631\u0627\u062f\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u0627\u0653\u06af\u06d2 \u0646\u06a9\u0644\u0646\u0627 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t",
                "\t38\t", "\t27\t", "\t39\t"));
        oTest.add(new TestInfo("\tOvertaking prohibited\t",
                "\t\u0627\u0648\u0648\u0631\u0679\u06cc\u06a9 \u0645\u0645\u0646\u0648\u0639\t", "\t39\t",
                "\t27\t", "\t38\t"));
        oTest.add(new TestInfo("\tParking prohibited\t",
                "\t\u06af\u0627\u0691\u06cc \u06a9\u06be\u0691\u06cc \u06a9\u0631\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t",
                "\t40\t", "\t16\t", "\t27\t"));

    }

    /**
     * Draws ten entries without repeats by removing each pick from oTest, the first entry equal to
     * it, before the next draw. The pool must hold at least ten entries, or anyItem throws once it
     * runs empty.
     */
    void pickRandomTests() {

        selectedTest = new ArrayList<TestInfo>();

        for (int i = 0; i < 10; i++) {
            TestInfo ti = anyItem();
            // A new Random seeded from System.nanoTime() shuffles the list that getOptions()
            // returns. showQuestion and onClick then read positions 0 to 2 of that same list.
            long seed = System.nanoTime();
            Collections.shuffle(ti.getOptions(), new Random(seed));
            selectedTest.add(ti);
            oTest.remove(ti);
        }

        // Debug builds only: with the 40-entry bank this logs 10 selected and 30 left.
        if (Utile.isDebuggable()) {
            Log.e(getClass().getName(), "selectedTest.size()" + selectedTest.size());
            Log.e(getClass().getName(), "oTest.size()" + oTest.size());
        }
    }

    /**
     * Walks the questions in order and stops at the first one with a null or empty choice. That
     * sets attempted to false, so a toast appears instead of the dialog. Each answered question
     * adds one to count if its choice equals getAns(), ignoring case, and is otherwise added to
     * failTest.
     */
    void submitTest() {
        failTest = new ArrayList<TestInfo>();
        boolean attempted = true;
        int count = 0;
        for (int i = 0; i < selectedTest.size(); i++) {

            if (selectedTest.get(i).getChoosenOption() == null || selectedTest.get(i).getChoosenOption().equalsIgnoreCase("")) {
                attempted = false;
                break;
            } else {
                attempted = true;
                if (selectedTest.get(i).getChoosenOption().equalsIgnoreCase(selectedTest.get(i).getAns())) {
                    count++;
                }
                else
                {
                    failTest.add(selectedTest.get(i));
                }
            }
        }

        // Each correct answer is worth 10 points, and the dialog is given 100 as the maximum,
        // matching the ten questions. For example, 7 correct gives 70, which passes, and 6 correct
        // gives 60, which fails.
        count=count*10;
        String finalResult="";

        if(count>=70)
        {
            finalResult="Pass";
        }
        else
        {
            finalResult="Fail";
        }
        // attempted keeps the value from the last question checked. A break on an unanswered
        // question leaves it false, so the dialog opens only when all questions have a choice.
        if (attempted) {
            new TestResultDialog(this, this,
                    finalResult, count, 100,failTest).show();
        } else
            Toast.makeText(this, ""+getString(R.string.e_test_select), Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws everything for questionNo. The arrow visibility set here is the only thing keeping
     * back and next within 0 to size-1. The result button appears only on the last question, index
     * 9 for ten questions.
     */
    void showQuestion() {

        questionNoText.setText("Question No: " + (questionNo + 1));
        hideSelectionMarks();

        if (questionNo == 0) {
            backOptionImage.setVisibility(View.INVISIBLE);
        } else
            backOptionImage.setVisibility(View.VISIBLE);

        if (questionNo ==  selectedTest.size()-1) {
            nextOptionImage.setVisibility(View.INVISIBLE);
            resultButton.setVisibility(View.VISIBLE);
        } else {
            nextOptionImage.setVisibility(View.VISIBLE);
            resultButton.setVisibility(View.INVISIBLE);
        }

        englishText.setText(selectedTest.get(questionNo).getEng());
        urduText.setText(selectedTest.get(questionNo).getUrdu());
        // Positions 0, 1 and 2 of the options list go to the three image views in order. onClick
        // uses the same positions to record a choice, so the mark shown matches what was stored.
        Utile.setImageById(this, option1Image,
                selectedTest.get(questionNo).getOptions().get(0));
        Utile.setImageById(this, option2Image,
                selectedTest.get(questionNo).getOptions().get(1));
        Utile.setImageById(this, option3Image,
                selectedTest.get(questionNo).getOptions().get(2));


        // Restores the check mark when returning to a question answered earlier. It finds which
        // position holds the stored choice, ignoring case. If none matches, it returns with all
        // marks hidden.
        if(selectedTest.get(questionNo).getChoosenOption()!=null)
        {
            ImageView selectedImageView=null;
            if(selectedTest.get(questionNo).getChoosenOption().equalsIgnoreCase(selectedTest.get(questionNo).getOptions().get(0)))
            {
                selectedImageView=selectedMark1;
            }
            else if(selectedTest.get(questionNo).getChoosenOption().equalsIgnoreCase(selectedTest.get(questionNo).getOptions().get(1)))
            {
                selectedImageView=selectedMark2;

            }
            else if(selectedTest.get(questionNo).getChoosenOption().equalsIgnoreCase(selectedTest.get(questionNo).getOptions().get(2)))
            {
                selectedImageView=selectedMark3;
            }
            else
            {
                return;
            }

            selectedImageView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Clicks within 200 ms of the last accepted one are dropped, so a double tap on an arrow
     * cannot skip a question. A dropped click does not update mLastClickTime.
     */
    @Override
    public void onClick(View v) {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 200) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Utile.closeKeyboard(v, this);

        // Back and next change the index first and then redraw. They rely on the arrows being
        // hidden at the ends rather than checking bounds.
        if (v.getId() == R.id.btnBackOption) {
            questionNo--;
            showQuestion();
        } else if (v.getId() == R.id.btnNextOption) {
            questionNo++;
            showQuestion();
        } else if (v.getId() == R.id.imgOption1) {
            // A tap stores the option at that position as the choice, replacing any earlier one.
            // It then shows only that position's mark without a full redraw.
            selectedTest.get(questionNo).setChoosenOption(selectedTest.get(questionNo).getOptions().get(0));
            hideSelectionMarks();
            selectedMark1.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imgOption2) {
            selectedTest.get(questionNo).setChoosenOption(selectedTest.get(questionNo).getOptions().get(1));
            hideSelectionMarks();
            selectedMark2.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imgOption3) {
            selectedTest.get(questionNo).setChoosenOption(selectedTest.get(questionNo).getOptions().get(2));
            hideSelectionMarks();
            selectedMark3.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btnBack) {
            // The back button from the action bar's custom view, wired in setupActionBar, closes
            // the quiz without scoring.
            finish();
        } else if(v.getId()==R.id.btnResult)
        {
            submitTest();
        }
    }

    /**
     * Called through TestResultListener, since this activity was passed as the listener to
     * TestResultDialog. Closing the result dialog ends the quiz screen.
     */
    @Override
    public void onCloseDialog() {
        finish();
    }

    /**
     * The order matters. Views are bound before listeners and the first redraw. The Random exists
     * before the bank is built and drawn from. The bank is built before pickRandomTests takes ten
     * from it. showQuestion needs the drawn list and ends with questionNo at 0, hiding the back
     * arrow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etest);

        bindViews();

        randomGenerator = new Random();

        loadAllTests();
        pickRandomTests();

        setClickListeners();
        showQuestion();
        setupActionBar();
        Utile.setTheme(this);
    }
}
