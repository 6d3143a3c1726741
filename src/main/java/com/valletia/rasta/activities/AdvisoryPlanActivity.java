/*
 * Shows a fixed three-item question and answer list in an ExpandableListView, with an action bar
 * whose custom back button closes the screen. onCreate fills the parent and child lists from
 * string resources, hands them to ExpandableAdapter, opens the first group, then swaps in the
 * theme's default group indicator. The lists are matched by index, so question n expands to answer
 * n.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;

public class AdvisoryPlanActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * Each element is an ArrayList<String> holding one answer, at the same index as its question
     * in parentItems.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    ExpandableListView expandableList;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_plan);
        bindExpandableList();
        setupExpandableList();
        //change arrow
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.expandableListViewStyle});
        // Looks up the style used for expandable lists in the current theme, then reads that
        // style's groupIndicator drawable; this replaces the null indicator set in
        // setupExpandableList.
        TypedArray arrow = getTheme().obtainStyledAttributes(styledAttributes.getResourceId(0, 0), new int[]{android.R.attr.groupIndicator});
        Drawable indicator = arrow.getDrawable(0);
        expandableList.setGroupIndicator(indicator);
        // Both TypedArrays are recycled once the drawable is taken, returning them to the shared
        // pool.
        styledAttributes.recycle();
        arrow.recycle();
        setupActionBar();
    }

    void bindExpandableList() {
        expandableList = findViewById(R.id.expandableListUrdu);
    }

    void setupExpandableList() {
        expandableList.setDividerHeight(2);
        expandableList.setGroupIndicator(null);
        expandableList.setClickable(true);

        // Parents and children are both filled before the adapter is built; each call appends, so
        // running setup twice would double the list.
        setGroupParentsUrdu();
        setChildDataUrdu();

        ExpandableAdapter adapter = new ExpandableAdapter(parentItems, childItems, true);
        adapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), AdvisoryPlanActivity.this);
        expandableList.setAdapter(adapter);
        // Opens the first question on launch; three groups exist by this point.
        expandableList.expandGroup(0);


    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // setDisplayOptions with one flag replaces all display options, so after this only the
        // custom view remains shown and its back button handles navigation.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText(getString(R.string.traffic_advisory_plan_urdu));

        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack)
            finish();
    }

    public void setChildDataUrdu() {

        // Child
        ArrayList<String> child = new ArrayList<>();
        // Html.fromHtml parses the markup, and concatenating with an empty string calls toString,
        // which keeps the text but drops any styling spans.
        child.add("" + Html.fromHtml(getString(R.string.ap_ans1_u)));
        childItems.add(child);

        child = new ArrayList<>();
        child.add("" + Html.fromHtml(getString(R.string.ap_ans2_u)));
        childItems.add(child);

        child = new ArrayList<>();
        child.add("" + Html.fromHtml(getString(R.string.ap_ans3_u)));
        childItems.add(child);

    }

    public void setGroupParentsUrdu() {
        parentItems.add("" + getString(R.string.ap_q1_u));
        parentItems.add("" + getString(R.string.ap_q2_u));
        parentItems.add("" + getString(R.string.ap_q3_u));
    }
}
