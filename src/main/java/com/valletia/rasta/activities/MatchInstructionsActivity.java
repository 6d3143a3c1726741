/*
 * Builds an expandable question-and-answer list of match-day guidance from two lists filled in
 * code, and shows it under a custom action bar with a back button. onCreate binds the list view,
 * fills parentItems and childItems, attaches an ExpandableAdapter, then puts the theme's default
 * arrow back as the group indicator, and only then sets up the action bar and theme. The two lists
 * must stay the same length and in the same order, because the adapter pairs the heading at index
 * i with the answer list at index i.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

/**
 * Match-day instructions for spectators, shown as an expandable list: each question is a group
 * with one child holding its answer.
 */
public class MatchInstructionsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Group headings, one per question; the entry at index i goes with the entry at the same index
     * in childItems.
     */
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * Each element is an ArrayList<String> holding one answer. It is typed Object because the
     * adapter casts each entry back to ArrayList<String>.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    ExpandableListView expandableList;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_instructions);
        bindExpandableList();
        setupExpandableList();
        //change arrow
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.expandableListViewStyle});
        TypedArray arrow = getTheme().obtainStyledAttributes(styledAttributes.getResourceId(0, 0), new int[]{android.R.attr.groupIndicator});
        Drawable indicator = arrow.getDrawable(0);
        expandableList.setGroupIndicator(indicator);
        // Both TypedArrays are recycled only after the drawable has been taken from them, as the
        // framework requires for obtainStyledAttributes results.
        styledAttributes.recycle();
        arrow.recycle();
        setupActionBar();
        Utile.setTheme(this);
    }

    void bindExpandableList() {
        expandableList = findViewById(R.id.expandableListEnglish);
    }

    void setupExpandableList() {
        // A 2-pixel divider between rows.
        expandableList.setDividerHeight(2);
        expandableList.setGroupIndicator(null);
        expandableList.setClickable(true);

        // Child list i belongs to group i.
        setGroupParents();
        setChildData();

        // false keeps the adapter's rows left-aligned.
        ExpandableAdapter adapter = new ExpandableAdapter(parentItems, childItems, false);
        // Rows are drawn only after setAdapter, and both row methods inflate through this
        // inflater, so the inflater is set before the adapter is attached.
        adapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), MatchInstructionsActivity.this);
        expandableList.setAdapter(adapter);
        // Opens the first question on start. This needs at least one group, and setGroupParents
        // always adds five.
        expandableList.expandGroup(0);
    }

    void setupActionBar() {
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // setDisplayOptions(int) replaces the whole option set, so after this call only the custom
        // view is shown, whatever the first call set.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading)).setText("Match Instructions");

        backButton = getSupportActionBar().getCustomView().findViewById(R.id.btnBack);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack)
            finish();
    }

    /**
     * Appends one single-answer list per question, in the same order as setGroupParents. Adding or
     * removing a question means changing both methods together.
     */
    public void setChildData() {

        ArrayList<String> child = new ArrayList<>();
        child.add("Reach the stadium well before the match starts. Roads around the stadium are closed to general traffic on match day, and the gates close before the first ball.");
        childItems.add(child);

        child = new ArrayList<>();
        child.add("Leave your vehicle at the designated parking areas only and use the shuttle service to the stadium. Vehicles parked elsewhere are removed.");
        childItems.add(child);

        child = new ArrayList<>();
        child.add("Carry your match ticket and your original CNIC. Both are checked at the entry points.");
        childItems.add(child);

        child = new ArrayList<>();
        child.add("Bags, food, drinks, bottles, lighters, banners with poles and any sharp or dangerous object are not allowed inside the stadium.");
        childItems.add(child);

        child = new ArrayList<>();
        child.add("Follow the directions of the traffic police and security staff, and use the Help Line in this menu for any traffic problem.");
        childItems.add(child);

    }

    /**
     * Each call appends again, so a second call would duplicate every heading; onCreate calls it
     * once per activity instance.
     */
    public void setGroupParents() {
        parentItems.add("When should I reach the stadium?");
        parentItems.add("Where do I park?");
        parentItems.add("What must I carry?");
        parentItems.add("What is not allowed?");
        parentItems.add("Whom do I contact for help?");
    }
}
