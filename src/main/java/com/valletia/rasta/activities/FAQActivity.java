/*
 * Shows a fixed set of frequently asked questions as an expandable list, with the titles and
 * answers taken from string resources. setGroupParentsUrdu and setChildDataUrdu fill two parallel
 * lists: questions as group titles and, for each question, a one-item list holding its answer.
 * ExpandableAdapter receives both lists. onCreate binds the list, runs setupList to fill and
 * attach the adapter, then swaps in the theme's group indicator and builds the action bar. The
 * action bar's back button closes the screen.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.R;
import com.valletia.rasta.adapters.ExpandableAdapter;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

public class FAQActivity extends AppCompatActivity implements View.OnClickListener {


    ExpandableListView expandableList;
    Button backButton;
    /**
     * Group titles, one per question. Position i must match position i of childItemsUrdu.
     */
    private ArrayList<String> parentItemsUrdu = new ArrayList<String>();

    /**
     * Each element is an ArrayList of strings holding a single answer, so every group has exactly
     * one child row.
     */
    private ArrayList<Object> childItemsUrdu = new ArrayList<Object>();

    /**
     * Must run before setupList, which uses expandableList straight away.
     */
    void bindViews() {

        expandableList = (ExpandableListView) findViewById(R.id.expandableListUrdu);


    }



    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // This call overwrites the earlier display options, including the home flags, so only the
        // custom action_bar view shows and going back relies on its btnBack.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        TextView headingTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        headingTv.setText(getString(R.string.faq));
        backButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);


    }

    void setupList() {


        expandableList.setDividerHeight(2);
        // Hides the indicator for now. onCreate sets the theme's indicator after this method
        // returns, so that later value is the one shown.
        expandableList.setGroupIndicator(null);
        expandableList.setClickable(true);

        // Both lists are filled before the adapter is built from them. Each call appends 31
        // entries to each list.
        setGroupParentsUrdu();
        setChildDataUrdu();

        ExpandableAdapter mNewAdapter = new ExpandableAdapter(
                parentItemsUrdu, childItemsUrdu,true);
        mNewAdapter.setInflater(
                (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE), FAQActivity.this);
        expandableList.setAdapter(mNewAdapter);
        // Opens the first question on start. This needs the adapter set first and at least one
        // group, which the 31 filled above provide.
        expandableList.expandGroup(0);


    }


    /**
     * Only the action bar's back button is given this listener, and a click on it just finishes
     * the activity.
     */
    public void onClick(View v) {

        if (v.getId() == R.id.btnBack) {

            finish();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        bindViews();


        // Runs before the indicator lookup below, so the indicator set here replaces the null one
        // that setupList applied.
        setupList();

        // Reads the theme's expandableListViewStyle first. The groupIndicator drawable is then
        // read from that style, with 0 used as the style id when the theme gives none.
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.expandableListViewStyle});
        TypedArray groupIndicatorStyledAttributes = getTheme()
                .obtainStyledAttributes(styledAttributes.getResourceId(0, 0),
                        new int[]{android.R.attr.groupIndicator});
        expandableList.setGroupIndicator(groupIndicatorStyledAttributes.getDrawable(0));
        // Both TypedArrays are recycled only after the drawable has been taken from them,
        // returning them to the framework for reuse.
        styledAttributes.recycle();
        groupIndicatorStyledAttributes.recycle();

        setupActionBar();
        Utile.setTheme(this);

    }


    /**
     * Html.fromHtml turns each answer's markup into styled text, and appending an empty string
     * converts it back to a plain String. Tags are therefore removed and entities decoded, but
     * styling such as bold or links is lost before the adapter sees it.
     */
    public void setChildDataUrdu() {

        // Every answer gets its own single-item list, added in the same order as the questions in
        // setGroupParentsUrdu.
        ArrayList<String> child1 = new ArrayList<String>();
        child1.add(Html.fromHtml(getString(R.string.faq_ans1_u)) + "");
        childItemsUrdu.add(child1);

        ArrayList<String> child2 = new ArrayList<String>();
        child2.add(Html.fromHtml(getString(R.string.faq_ans2_u)) + "");
        childItemsUrdu.add(child2);


        ArrayList<String> child3 = new ArrayList<String>();
        child3.add(Html.fromHtml(getString(R.string.faq_ans3_u)) + "");
        childItemsUrdu.add(child3);


        ArrayList<String> child4 = new ArrayList<String>();
        child4.add(Html.fromHtml(getString(R.string.faq_ans4_u)) + "");
        childItemsUrdu.add(child4);


        ArrayList<String> child5 = new ArrayList<String>();
        child5.add(Html.fromHtml(getString(R.string.faq_ans5_u)) + "");
        childItemsUrdu.add(child5);


        ArrayList<String> child6 = new ArrayList<String>();
        child6.add(Html.fromHtml(getString(R.string.faq_ans6_u)) + "");
        childItemsUrdu.add(child6);


        ArrayList<String> child7 = new ArrayList<String>();
        child7.add(Html.fromHtml(getString(R.string.faq_ans7_u)) + "");
        childItemsUrdu.add(child7);

        ArrayList<String> child8 = new ArrayList<String>();
        child8.add(Html.fromHtml(getString(R.string.faq_ans8_u)) + "");
        childItemsUrdu.add(child8);

        ArrayList<String> child9 = new ArrayList<String>();
        child9.add(Html.fromHtml(getString(R.string.faq_ans9_u)) + "");
        childItemsUrdu.add(child9);


        ArrayList<String> child10 = new ArrayList<String>();
        child10.add(Html.fromHtml(getString(R.string.faq_ans10_u)) + "");
        childItemsUrdu.add(child10);


        ArrayList<String> child11 = new ArrayList<String>();
        child11.add(Html.fromHtml(getString(R.string.faq_ans11_u)) + "");
        childItemsUrdu.add(child11);

        ArrayList<String> child12 = new ArrayList<String>();
        child12.add(Html.fromHtml(getString(R.string.faq_ans12_u)) + "");
        childItemsUrdu.add(child12);

        ArrayList<String> child13 = new ArrayList<String>();
        child13.add(Html.fromHtml(getString(R.string.faq_ans13_u)) + "");
        childItemsUrdu.add(child13);


        ArrayList<String> child14 = new ArrayList<String>();
        child14.add(Html.fromHtml(getString(R.string.faq_ans14_u)) + "");
        childItemsUrdu.add(child14);


        // There is no answer 15, matching the absent question 15. From here on, group index and
        // answer number differ by two: index 14 holds answer 16.
        ArrayList<String> child16 = new ArrayList<String>();
        child16.add(Html.fromHtml(getString(R.string.faq_ans16_u)) + "");
        childItemsUrdu.add(child16);


        ArrayList<String> child17 = new ArrayList<String>();
        child17.add(Html.fromHtml(getString(R.string.faq_ans17_u)) + "");
        childItemsUrdu.add(child17);


        ArrayList<String> child18 = new ArrayList<String>();
        child18.add(Html.fromHtml(getString(R.string.faq_ans18_u)) + "");
        childItemsUrdu.add(child18);


        ArrayList<String> child19 = new ArrayList<String>();
        child19.add(Html.fromHtml(getString(R.string.faq_ans19_u)) + "");
        childItemsUrdu.add(child19);


        ArrayList<String> child20 = new ArrayList<String>();
        child20.add(Html.fromHtml(getString(R.string.faq_ans20_u)) + "");
        childItemsUrdu.add(child20);


        ArrayList<String> child21 = new ArrayList<String>();
        child21.add(Html.fromHtml(getString(R.string.faq_ans21_u)) + "");
        childItemsUrdu.add(child21);

        ArrayList<String> child22 = new ArrayList<String>();
        child22.add(Html.fromHtml(getString(R.string.faq_ans22_u)) + "");
        childItemsUrdu.add(child22);

        ArrayList<String> child23 = new ArrayList<String>();
        child23.add(Html.fromHtml(getString(R.string.faq_ans23_u)) + "");
        childItemsUrdu.add(child23);


        ArrayList<String> child24 = new ArrayList<String>();
        child24.add(Html.fromHtml(getString(R.string.faq_ans24_u)) + "");
        childItemsUrdu.add(child24);


        ArrayList<String> child25 = new ArrayList<String>();
        child25.add(Html.fromHtml(getString(R.string.faq_ans25_u)) + "");
        childItemsUrdu.add(child25);

        ArrayList<String> child26 = new ArrayList<String>();
        child26.add(Html.fromHtml(getString(R.string.faq_ans26_u)) + "");
        childItemsUrdu.add(child26);

        ArrayList<String> child27 = new ArrayList<String>();
        child27.add(Html.fromHtml(getString(R.string.faq_ans27_u)) + "");
        childItemsUrdu.add(child27);


        ArrayList<String> child28 = new ArrayList<String>();
        child28.add(Html.fromHtml(getString(R.string.faq_ans28_u)) + "");
        childItemsUrdu.add(child28);


        ArrayList<String> child29 = new ArrayList<String>();
        child29.add(Html.fromHtml(getString(R.string.faq_ans29_u)) + "");
        childItemsUrdu.add(child29);

        ArrayList<String> child30 = new ArrayList<String>();
        child30.add(Html.fromHtml(getString(R.string.faq_ans30_u)) + "");
        childItemsUrdu.add(child30);

        ArrayList<String> child31 = new ArrayList<String>();
        child31.add(Html.fromHtml(getString(R.string.faq_ans31_u)) + "");
        childItemsUrdu.add(child31);


        ArrayList<String> child32 = new ArrayList<String>();
        child32.add(Html.fromHtml(getString(R.string.faq_ans32_u)) + "");
        // The last of 31 answers, at index 30, paired with faq_q32_u.
        childItemsUrdu.add(child32);

    }


    /**
     * Questions are added as plain resource text, without the Html.fromHtml pass the answers get.
     */
    public void setGroupParentsUrdu() {


        parentItemsUrdu.add(getString(R.string.faq_q1_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q2_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q3_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q4_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q5_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q6_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q7_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q8_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q9_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q10_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q11_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q12_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q13_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q14_u) + "");
        // Question 15 is skipped here, exactly as answer 15 is in setChildDataUrdu. Adding or
        // removing a question means making the same change in both methods at the same position;
        // otherwise titles and answers shift against each other.
        parentItemsUrdu.add(getString(R.string.faq_q16_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q17_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q18_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q19_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q20_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q21_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q22_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q23_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q24_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q25_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q26_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q27_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q28_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q29_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q30_u) + "");
        parentItemsUrdu.add(getString(R.string.faq_q31_u) + "");
        // Group 30, the last; the list now holds 31 titles.
        parentItemsUrdu.add(getString(R.string.faq_q32_u) + "");

    }
}
