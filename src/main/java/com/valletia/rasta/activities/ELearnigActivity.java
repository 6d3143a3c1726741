/*
 * Shows a fixed list of 40 entries one at a time. Each entry has an English text, the text from
 * getUrdu and three option images, with back and next arrows to move between entries. onCreate
 * binds the views, fills testList, makes this activity the single click listener, draws entry 0
 * and then installs a custom action bar whose back button closes the screen. currentIndex is the
 * only navigation state. refreshQuestion reads it to set both texts, the three images and which
 * arrows are shown. Tapping an option image shows its paired selected image and clears any earlier
 * mark.
 */
package com.valletia.rasta.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.model.TestInfo;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

/**
 * Activity that also serves as the OnClickListener for every clickable view it owns, so all taps
 * arrive in onClick and are told apart by view id.
 */
public class ELearnigActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until loadTestData runs, so refreshQuestion must not be called before it or
     * testList.size() throws a NullPointerException.
     */
    ArrayList<TestInfo> testList = null;

    /**
     * Starts at the int default 0, the first entry, and is kept within 0..testList.size()-1 only
     * because refreshQuestion hides the arrow that would step past either end.
     */
    int currentIndex;

    /**
     * Must run after setContentView, because findViewById searches the layout set there. Any view
     * missing from that layout stays null and makes the later listener or refresh calls throw.
     */
    void bindViews() {
        englishText = findViewById(R.id.txtEnglish);
        urduText = findViewById(R.id.txtUrdu);

        option1Image = findViewById(R.id.imgOption1);
        option2Image = findViewById(R.id.imgOption2);
        option3Image = findViewById(R.id.imgOption3);

        selected1Image = findViewById(R.id.imgSelected1);
        selected2Image = findViewById(R.id.imgSelected2);
        selected3Image = findViewById(R.id.imgSelected3);

        backOptionImage = findViewById(R.id.btnBackOption);
        nextOptionImage = findViewById(R.id.btnNextOption);
    }

    /**
     * Each selectedNImage is the marker paired with optionNImage: onClick shows selectedN when
     * optionN is tapped.
     */
    ImageView option1Image, option2Image, option3Image, selected1Image, selected2Image, selected3Image;
    ImageView backOptionImage, nextOptionImage;

    TextView englishText, urduText;

    /**
     * Only the three option images and the two arrows get the listener here; the action bar's back
     * button gets it in setupActionBar.
     */
    void setClickListeners() {
        option1Image.setOnClickListener(this);
        option2Image.setOnClickListener(this);
        option3Image.setOnClickListener(this);

        backOptionImage.setOnClickListener(this);
        nextOptionImage.setOnClickListener(this);

    }

    /**
     * INVISIBLE hides the markers but keeps their layout space, so showing one later does not
     * shift the option images.
     */
    void hideSelectedImages() {
        selected1Image.setVisibility(View.INVISIBLE);
        selected2Image.setVisibility(View.INVISIBLE);
        selected3Image.setVisibility(View.INVISIBLE);
    }

    /**
     * Lives inside the custom action bar view, not the activity layout, so bindViews cannot find
     * it; setupActionBar assigns it.
     */
    Button backButton;

    /**
     * The later setDisplayOptions call replaces the flag set from the first one. The heading and
     * back button come from the custom action_bar layout set right after it.
     */
    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        // The heading view is looked up in the custom view, so this must follow setCustomView or
        // getCustomView gives no such child.
        TextView txtScroll = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        txtScroll.setText("" + getString(R.string.e_learn));
        // Tapping this button reaches the btnBack branch of onClick, which finishes the activity.
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);
    }

    /**
     * Each call builds a new list and drops the old one. The add order is the order the arrows
     * walk through, so entry 0 is shown first and entry 39 last. Each TestInfo gets the English
     * text, the second text and three number strings, all wrapped in tab characters. The code
     * shown here does not read those numbers directly; refreshQuestion only reads getOptions()
     * from the built objects.
     */
    void loadTestData() {
        testList = new ArrayList<>();
        testList.add(new TestInfo("\tAudible warning devices prohibited\t", "\t\u06c1\u0627\u0631\u0646 \u0628\u062c\u0627\u0646\u0627 \u0645\u0646\u0639 \t", "\t1\t", "\t2\t", "\t27\t"));
        testList.add(new TestInfo("\tCompulsory roundabout\t", "\t\u0679\u0631\u06cc\u0641\u06a9 \u06a9\u0627 \u0686\u06a9\u0631\t", "\t2\t", "\t7\t", "\t18\t"));
        testList.add(new TestInfo("\tDual carriageway ahead\t", "\t\u0645\u062e\u0627\u0644\u0641 \u0633\u0645\u062a\u0648\u06ba \u0645\u06cc\u06ba \u0679\u0631\u06cc\u0641\u06a9 \u06a9\u06d2 \u062f\u0631\u0645\u06cc\u0627\u0646 \u062a\u0642\u0633\u06cc\u0645 \u06a9\u06cc \u067e\u0679\u06cc \u06a9\u06d2 \u0633\u0627\u062a\u06be \u0622\u06af\u06d2 \u0627\u06cc\u06a9 \u0633\u0691\u06a9\t", "\t3\t", "\t4\t", "\t31\t"));
        testList.add(new TestInfo("\tDual carriageway end\t", "\t\u0645\u062e\u0627\u0644\u0641 \u0633\u0645\u062a\u0648\u06ba \u0645\u06cc\u06ba \u0679\u0631\u06cc\u0641\u06a9 \u06a9\u06d2 \u062f\u0631\u0645\u06cc\u0627\u0646 \u062a\u0642\u0633\u06cc\u0645 \u06a9\u06cc \u067e\u0679\u06cc \u06a9\u06d2 \u0633\u0627\u062a\u06be \u0633\u0691\u06a9 \u06cc\u06c1\u0627\u06ba \u062e\u062a\u0645 \u06c1\u0648 \u062c\u0627\u062a\u06cc \u06c1\u06d2\t", "\t4\t", "\t3\t", "\t21\t"));
        testList.add(new TestInfo("\tEnd of 30 km h zone\t", "\t 30 \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u0632\u0648\u0646 \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t", "\t5\t", "\t8\t", "\t18\t"));
        testList.add(new TestInfo("\tEnd of all prohibitions imposed\t", "\t\u0639\u0627\u0626\u062f \u062a\u0645\u0627\u0645 \u067e\u0627\u0628\u0646\u062f\u06cc\u0648\u06ba \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t", "\t6\t", "\t7\t", "\t8\t"));
        testList.add(new TestInfo("\tEnd of prohibition of overtaking\t", "\t\u0622\u06af\u06d2 \u06af\u0632\u0631\u0646\u06d2 \u06a9\u06cc \u0645\u0645\u0627\u0646\u0639\u062a \u06a9\u0627 \u0627\u062e\u062a\u062a\u0627\u0645\t", "\t7\t", "\t6\t", "\t38\t"));
        testList.add(new TestInfo("\tEnd of speed limit imposed\t", "\t\u062d\u062f \u0631\u0641\u062a\u0627\u0631 \u06a9\u0627 \u062e\u0627\u062a\u0645\u06c1\t", "\t8\t", "\t5\t", "\t18\t"));
        testList.add(new TestInfo("\tEntry to 30 km h zone\t", "\t30\u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u0632\u0648\u0646 \u06a9\u06d2 \u0622\u063a\u0627\u0632 \u0645\u06cc\u06ba\t", "\t9\t", "\t5\t", "\t20\t"));
        testList.add(new TestInfo("\tGive way or stop completely\t", "\t\u0631\u0627\u0633\u062a\u06c1 \u062f\u06cc\u06ba \u06cc\u0627 \u0631\u06a9 \u062c\u0627\u0626\u06cc\u06ba\t", "\t10\t", "\t40\t", "\t24\t"));
        testList.add(new TestInfo("\tGo straight ahead\t", "\t\u0635\u0631\u0641 \u0633\u0627\u0645\u0646\u06d2 \u062c\u0627 \u0633\u06a9\u062a\u06d2 \t", "\t11\t", "\t12\t", "\t20\t"));
        testList.add(new TestInfo("\tGo straight or left\t", "\t\u0633\u0627\u0645\u0646\u06d2 \u06cc\u0627 \u0628\u0627\u0626\u06cc\u06ba \u062c\u0627 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\t", "\t12\t", "\t13\t", "\t16\t"));
        testList.add(new TestInfo("\tGo straight or right\t", "\t\u0633\u0627\u0645\u0646\u06d2 \u06cc\u0627 \u062f\u0627\u0626\u06cc\u06ba \u062c\u0627 \u0633\u06a9\u062a\u06d2\t", "\t13\t", "\t12\t", "\t26\t"));
        testList.add(new TestInfo("\tKeep to the left\t", "\t\u0628\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0631\u06c1\u06cc\u06d2\t", "\t14\t", "\t36\t", "\t28\t"));
        testList.add(new TestInfo("\tKeep to the right\t", "\t\u062f\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0631\u06c1\u06cc\u06d2\t", "\t15\t", "\t27\t", "\t39\t"));
        testList.add(new TestInfo("\tLane control sign\t", "\t\u0644\u06cc\u0646 \u06a9\u0646\u0679\u0631\u0648\u0644 \u0646\u0634\u0627\u0646\u06cc\t", "\t16\t", "\t12\t", "\t13\t"));
        testList.add(new TestInfo("\tMaximum speed\t", "\t\u0631\u0641\u062a\u0627\u0631 \u06a9\u06cc \u062d\u062f \u0633\u0627\u0679\u06be \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631 \u06c1\u06d2\t", "\t17\t", "\t8\t", "\t18\t"));
        testList.add(new TestInfo("\tMaximum speed limit 50 km h\t", "\t\u062d\u062f \u0631\u0641\u062a\u0627\u0631 \u067e\u0686\u0627\u0633 \u06a9\u0644\u0648\u0645\u06cc\u0679\u0631\t", "\t18\t", "\t5\t", "\t9\t"));
        testList.add(new TestInfo("\tNational speed limit applies\t", "\t\u0642\u0648\u0645\u06cc \u0631\u0641\u062a\u0627\u0631 \u06a9\u06cc \u062d\u062f \u0644\u0627\u06af\u0648 \u06c1\u0648\u062a\u06cc\t", "\t19\t", "\t6\t", "\t8\t"));
        testList.add(new TestInfo("\tNo entry\t", "\t\u062f\u0627\u062e\u0644\u06c1 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t20\t", "\t11\t", "\t19\t"));
        testList.add(new TestInfo("\tNo entry for agricultural vehicle\t", "\t\u0632\u0631\u0639\u06cc \u06af\u0627\u0691\u06cc \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639\t", "\t21\t", "\t22\t", "\t12\t"));
        testList.add(new TestInfo("\tNo entry for animal drawn vehicle\t", "\t\u062c\u0627\u0646\u0648\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639\t", "\t22\t", "\t32\t", "\t16\t"));
        testList.add(new TestInfo("\tNo entry for cycle\t", "\t\u0633\u0627\u0626\u06cc\u06a9\u0644 \u06a9\u0627  \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t", "\t23\t", "\t26\t", "\t14\t"));
        testList.add(new TestInfo("\tNo entry for goods vehicles\t", "\t\u0645\u0627\u0644 \u0628\u0631\u0627\u062f\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t", "\t24\t", "\t22\t", "\t31\t"));
        testList.add(new TestInfo("\tNo entry for hand carts\t", "\t\u0631\u06cc\u0691\u06be\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \t\t", "\t25\t", "\t22\t", "\t23\t"));
        testList.add(new TestInfo("\tNo entry for motor cycle\t", "\t\u0645\u0648\u0679\u0631 \u0633\u0627\u0626\u06cc\u06a9\u0644 \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t26\t", "\t23\t", "\t25\t"));
        testList.add(new TestInfo("\tNo entry for motor vehicle\t", "\t\u06af\u0627\u0691\u06cc \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t27\t", "\t24\t", "\t25\t"));
        testList.add(new TestInfo("\tNo entry for pedestrians\t", "\t\u067e\u06cc\u062f\u0644 \u0686\u0644\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t28\t", "\t33\t", "\t12\t"));
        testList.add(new TestInfo("\tNo entry for vehicles exceeding 6 ton one axle\t", "\t\u0686\u06be \u0679\u0646 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0648\u0632\u0646\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t29\t", "\t32\t", "\t33\t"));
        testList.add(new TestInfo("\tNo entry for vehicles exceeding 7 ton laden weight\t", "\t\u0633\u0627\u062a \u0679\u0646 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0648\u0632\u0646\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t30\t", "\t29\t", "\t33\t"));
        testList.add(new TestInfo("\tNo entry for vehicles exceeding 10 meter in length\t", "\t\u062f\u0633 \u0645\u06cc\u0679\u0631 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0644\u0645\u0628\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t31\t", "\t32\t", "\t19\t"));
        testList.add(new TestInfo("\tNo entry for vehicles exceeding height more than 16-6\t", "\t16.6\u0633\u06d2 \u0627\u0648\u0646\u0686\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t32\t", "\t29\t", "\t12\t"));
        testList.add(new TestInfo("\tNo entry for vehicles exceeding width more than 8-6\t", "\t8-6\u0633\u06d2 \u0686\u0648\u0691\u06cc \u06af\u0627\u0691\u06cc\u0648\u06ba \u06a9\u0627 \u062f\u0627\u062e\u0644\u06c1 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t33\t", "\t31\t", "\t32\t"));
        testList.add(new TestInfo("\tNo left turn\t", "\t\u0628\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t34\t", "\t14\t", "\t18\t"));
        testList.add(new TestInfo("\tNo right turn\t", "\t\u062f\u0627\u0626\u06cc\u06ba \u0637\u0631\u0641 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t35\t", "\t15\t", "\t29\t"));
        testList.add(new TestInfo("\tNo stopping clearway\t", "\t\u06af\u0627\u0691\u06cc\u0627\u06ba \u0628\u063a\u06cc\u0631 \u06a9\u0633\u06cc \u0648\u062c\u06c1 \u06a9\u06d2 \u0631\u0648\u06a9\u0646\u06d2 \u06a9\u06cc \u0627\u062c\u0627\u0632\u062a \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\t", "\t36\t", "\t12\t", "\t24\t"));
        testList.add(new TestInfo("\tNo u turn\t", "\t\u0648\u0627\u067e\u0633 \u0645\u0691\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t37\t", "\t2\t", "\t25\t"));
        testList.add(new TestInfo("\tOvertaking by goods vehicles prohibited\t", "\t\u0645\u0627\u0644 \u0628\u0631\u0627\u062f\u0631 \u06af\u0627\u0691\u06cc\u0648\u06ba \u0633\u06d2 \u0627\u0653\u06af\u06d2 \u0646\u06a9\u0644\u0646\u0627 \u0645\u0645\u0646\u0648\u0639 \u06c1\u06d2\t", "\t38\t", "\t27\t", "\t39\t"));
        testList.add(new TestInfo("\tOvertaking prohibited\t", "\t\u0627\u0648\u0648\u0631\u0679\u06cc\u06a9 \u0645\u0645\u0646\u0648\u0639\t", "\t39\t", "\t27\t", "\t38\t"));
        testList.add(new TestInfo("\tParking prohibited\t", "\t\u06af\u0627\u0691\u06cc \u06a9\u06be\u0691\u06cc \u06a9\u0631\u0646\u0627 \u0645\u0646\u0639 \u06c1\u06d2\t", "\t40\t", "\t16\t", "\t27\t"));
    }

    /**
     * Called on start and after each arrow tap, so any option mark from the previous entry is
     * cleared before the new one is drawn.
     */
    void refreshQuestion() {
        hideSelectedImages();

        // On the first entry the back arrow is hidden. An INVISIBLE view gets no clicks, so
        // currentIndex cannot be decremented below 0.
        if (currentIndex == 0) {
            backOptionImage.setVisibility(View.INVISIBLE);
        } else {
            backOptionImage.setVisibility(View.VISIBLE);
        }

        // With 40 entries, the next arrow is hidden once currentIndex is 39. From 38, a tap moves
        // to 39, and this check then hides the arrow, so the index never reaches 40.
        if (currentIndex == testList.size() - 1) {
            nextOptionImage.setVisibility(View.INVISIBLE);
        } else {
            nextOptionImage.setVisibility(View.VISIBLE);
        }

        // Both texts come from the same entry, so they always change together.
        englishText.setText(testList.get(currentIndex).getEng());
        urduText.setText(testList.get(currentIndex).getUrdu());

        // Reads positions 0, 1 and 2 of getOptions(), so every entry must yield at least three
        // options or get throws IndexOutOfBoundsException. Each value goes to Utile.setImageById
        // along with this activity and the target view.
        Utile.setImageById(this, option1Image, testList.get(currentIndex).getOptions().get(0));
        Utile.setImageById(this, option2Image, testList.get(currentIndex).getOptions().get(1));
        Utile.setImageById(this, option3Image, testList.get(currentIndex).getOptions().get(2));
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, before the id checks, so it also runs for the action bar's back
        // button.
        Utile.closeKeyboard(v, this);

        // Each arrow branch changes currentIndex by one and redraws at once. The return keeps the
        // later id checks from running.
        if (v.getId() == R.id.btnBackOption) {
            currentIndex = (currentIndex - 1);
            refreshQuestion();
            return;
        }

        if (v.getId() == R.id.btnNextOption) {
            currentIndex = (currentIndex + 1);
            refreshQuestion();
            return;
        }

        // Hiding all three markers before showing one means at most one option is marked at a
        // time. Tapping the already marked option just shows its marker again.
        if (v.getId() == R.id.imgOption1) {
            hideSelectedImages();
            selected1Image.setVisibility(View.VISIBLE);
            return;
        }
        if (v.getId() == R.id.imgOption2) {
            hideSelectedImages();
            selected2Image.setVisibility(View.VISIBLE);
            return;
        }
        if (v.getId() == R.id.imgOption3) {
            hideSelectedImages();
            selected3Image.setVisibility(View.VISIBLE);
            return;
        }

        // Reached only by the action bar button registered in setupActionBar. Clicks from views
        // with any other id fall through and do nothing.
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because bindViews looks up its views right after.
        setContentView(R.layout.activity_elearnig);
        bindViews();
        loadTestData();
        setClickListeners();
        // Needs bindViews and loadTestData to have run, since it uses the view fields and
        // testList. currentIndex is still 0 here, so the first entry is drawn.
        refreshQuestion();
        setupActionBar();

        // Called after both the layout and the action bar are in place, so whatever Utile.setTheme
        // changes can reach the views set up above.
        Utile.setTheme(ELearnigActivity.this);

    }
}
