/*
 * Presents licence information as two expandable lists, one English and one Urdu, built from
 * string resources with seven headings each and one detail text under every heading. onCreate
 * binds the views, fills and attaches both lists, and replaces their group indicator with the
 * theme's default. It then shows the list that matches the saved language, and the English and
 * Urdu buttons switch lists directly. Two further buttons open the learner and licence CNIC
 * verification screens when Utile.showLocationEnableDialog returns true, closing this screen.
 */
package com.valletia.rasta.activities;

import android.content.Context;
import android.content.Intent;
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
import com.valletia.rasta.utils.AppSession;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

public class LicenseInformationActivity extends AppCompatActivity implements View.OnClickListener {

    Button englishButton;
    Button urduButton;
    Button applyLearnerButton;
    Button certificateButton;
    ExpandableListView englishList;
    ExpandableListView urduList;

    Button actionBarBackButton;
    Button actionBarHelpButton;

    /**
     * Heading and child lists are index-aligned: entry i of a child list is a one-element list
     * holding the detail text for heading i. They start empty and are only appended to, so filling
     * them twice would duplicate every group.
     */
    private ArrayList<String> parentItemsEnglish = new ArrayList<String>();
    private ArrayList<String> parentItemsUrdu = new ArrayList<String>();
    private ArrayList<Object> childItemsEnglish = new ArrayList<Object>();
    private ArrayList<Object> childItemsUrdu = new ArrayList<Object>();

    void findViews() {
        englishList = (ExpandableListView) findViewById(R.id.expandableListEnglish);
        urduList = (ExpandableListView) findViewById(R.id.expandableListUrdu);
        englishButton = (Button) findViewById(R.id.btnEnglish);
        urduButton = (Button) findViewById(R.id.btnUrdu);
        applyLearnerButton = (Button) findViewById(R.id.btnApplyLearner);
        certificateButton = (Button) findViewById(R.id.btnGetCertificate);
    }

    void setupActionBar() {
        // Display the custom view in the action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_bg);
        // This call replaces the options set above, so only the custom view is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);

        TextView heading = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarHeading);
        heading.setText(getString(R.string.license_information));

        actionBarBackButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnBack);
        actionBarBackButton.setOnClickListener(this);

        actionBarHelpButton = (Button) getSupportActionBar().getCustomView().findViewById(R.id.btnHelp);
        actionBarHelpButton.setVisibility(View.VISIBLE);
        actionBarHelpButton.setOnClickListener(this);
    }

    /**
     * Must run after findViews. The group indicator cleared here is restored from the theme later
     * in onCreate. expandGroup(0) relies on the seven headings added just before, and English
     * stays shown with Urdu hidden until updateListVisibility applies the saved language.
     */
    void setupExpandableLists() {

        englishList.setDividerHeight(2);
        englishList.setGroupIndicator(null);
        englishList.setClickable(true);

        setGroupParentsEnglish();
        setChildDataEnglis();

        ExpandableAdapter expandableAdapter = new ExpandableAdapter(parentItemsEnglish, childItemsEnglish, false);

        expandableAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), LicenseInformationActivity.this);
        englishList.setAdapter(expandableAdapter);

        englishList.expandGroup(0);


        //Urdu
        urduList.setDividerHeight(2);
        urduList.setGroupIndicator(null);
        urduList.setClickable(true);

        setGroupParentsUrdu();
        setChildDataUrdu();

        ExpandableAdapter urduAdapter = new ExpandableAdapter(parentItemsUrdu, childItemsUrdu, true);

        urduAdapter.setInflater((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), LicenseInformationActivity.this);
        urduList.setAdapter(urduAdapter);

        urduList.expandGroup(0);

        englishList.setVisibility(View.VISIBLE);
        urduList.setVisibility(View.GONE);
    }

    /**
     * If the stored language matches neither the English nor the Urdu label, the lists keep the
     * English default set in setupExpandableLists.
     */
    void updateListVisibility() {
        String lang = AppSession.get(getApplicationContext(), ""+getString(R.string.language));
        if (lang.equalsIgnoreCase(""+getString(R.string.english))) {
            englishList.setVisibility(View.VISIBLE);
            urduList.setVisibility(View.GONE);
        } else if (lang.equalsIgnoreCase(""+getString(R.string.urdu))) {
            englishList.setVisibility(View.GONE);
            urduList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The learner and certificate buttons move on, closing this screen, only when
     * showLocationEnableDialog returns true; otherwise the user stays here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            this.finish();
        }

        if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(LicenseInformationActivity.this, ScreenHelpActivity.class);
            intent.putExtra(getString(R.string.help_title), getString(R.string.license_information));
            intent.putExtra(getString(R.string.help_text), getString(R.string.help_license_information));
            startActivity(intent);
        }

        if (v.getId() == R.id.btnEnglish) {
            englishList.setVisibility(View.VISIBLE);
            urduList.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.btnUrdu) {
            englishList.setVisibility(View.GONE);
            urduList.setVisibility(View.VISIBLE);
        }
        if (v.getId() == R.id.btnApplyLearner) {
            if (Utile.showLocationEnableDialog(this)) {
                startActivity(new Intent(LicenseInformationActivity.this, LearnerVerifyCnicActivity.class));
                finish();
            }
        }

        if (v.getId() == R.id.btnGetCertificate) {
            if (Utile.showLocationEnableDialog(this)) {
                startActivity(new Intent(LicenseInformationActivity.this, LicenseVerifyCnicActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.activity_license_information);

        findViews();

        setupExpandableLists();

        // Reads the theme's expandableListViewStyle resource, then the groupIndicator drawable
        // from that style, and gives it to both lists; getResourceId falls back to 0 when the
        // attribute is absent.
        TypedArray expandableListViewStyleAttrs = getTheme().obtainStyledAttributes(new int[]{android.R.attr.expandableListViewStyle});
        TypedArray groupIndicatorAttr = getTheme().obtainStyledAttributes(expandableListViewStyleAttrs.getResourceId(0, 0), new int[]{android.R.attr.groupIndicator});

        englishList.setGroupIndicator(groupIndicatorAttr.getDrawable(0));
        urduList.setGroupIndicator(groupIndicatorAttr.getDrawable(0));

        // Both TypedArrays are recycled only after the drawable has been taken from them.
        expandableListViewStyleAttrs.recycle();
        groupIndicatorAttr.recycle();

        setupActionBar();

        // Listeners are attached after both lists exist, so a language click always finds them.
        englishButton.setOnClickListener(this);
        urduButton.setOnClickListener(this);
        applyLearnerButton.setOnClickListener(this);
        certificateButton.setOnClickListener(this);

        // Runs after setupExpandableLists and overrides its English default.
        updateListVisibility();
        Utile.setTheme(this);
        Utile.setButtonTheme(this, applyLearnerButton);
        Utile.setButtonTheme(this, certificateButton);
    }

    /*
     * Dynamically set data to ArrayLists
     */
    public void setChildDataEnglis() {
        // Html.fromHtml turns each detail's markup into styled text, and the "" + conversion keeps
        // only its plain characters, so styling does not reach the adapter. The order must match
        // setGroupParentsEnglish.
        ArrayList<String> child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail0)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail1)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail2)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail3)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail4)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail5)));
        childItemsEnglish.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail6)));
        childItemsEnglish.add(child);
    }

    public void setChildDataUrdu() {
        // Same structure as the English data, using the _u resources in the same order as
        // setGroupParentsUrdu.
        ArrayList<String> child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail0_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail1_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail2_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail3_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail4_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail5_u)));
        childItemsUrdu.add(child);

        child = new ArrayList<String>();
        child.add("" + Html.fromHtml(getString(R.string.detail6_u)));
        childItemsUrdu.add(child);
    }

    public void setGroupParentsEnglish() {
        // Adds the seven headings, heading0 to heading6, in the order the child data is added;
        // adding or removing one needs a matching detail entry so the indexes stay aligned.
        parentItemsEnglish.add("" + getString(R.string.heading0));
        parentItemsEnglish.add("" + getString(R.string.heading1));
        parentItemsEnglish.add("" + getString(R.string.heading2));
        parentItemsEnglish.add("" + getString(R.string.heading3));
        parentItemsEnglish.add("" + getString(R.string.heading4));
        parentItemsEnglish.add("" + getString(R.string.heading5));
        parentItemsEnglish.add("" + getString(R.string.heading6));
    }

    public void setGroupParentsUrdu() {
        // Urdu counterparts of the English headings, indexed the same way as their detail texts.
        parentItemsUrdu.add("" + getString(R.string.heading0_u));
        parentItemsUrdu.add("" + getString(R.string.heading1_u));
        parentItemsUrdu.add("" + getString(R.string.heading2_u));
        parentItemsUrdu.add("" + getString(R.string.heading3_u));
        parentItemsUrdu.add("" + getString(R.string.heading4_u));
        parentItemsUrdu.add("" + getString(R.string.heading5_u));
        parentItemsUrdu.add("" + getString(R.string.heading6_u));
    }
}
