/*
 * Adapts two parallel lists to an ExpandableListView. parentItems gives the group headings, and
 * the entry at the same index in childtems gives that group's list of answer strings. Group rows
 * are CheckedTextViews whose check state follows expansion. Child rows keep a ViewHolder in the
 * view's tag, so a reused row skips findViewById. isUrdu switches both kinds of row to right
 * alignment. Counts and items are read straight from the caller's lists, so changes to those lists
 * appear once the list is redrawn.
 */
package com.valletia.rasta.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valletia.rasta.R;

import java.util.ArrayList;

/**
 * Expandable list of questions (groups) and their answers (children). Each entry of childtems is
 * the ArrayList<String> of answers for the group at the same index.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<String> parentItems;
    /**
     * Holds the child list of the most recent getChildView call; only that method uses it.
     */
    private ArrayList<String> child;
    private ArrayList<Object> childtems;
    private Activity activity;
    private LayoutInflater inflater;
    private boolean isUrdu;


    /**
     * The inflater is not set here. setInflater must be called before the list draws any row,
     * since both row methods inflate through it.
     */
    public ExpandableAdapter(ArrayList<String> parents, ArrayList<Object> childern, boolean isUrdu) {
        this.parentItems = parents;
        this.childtems = childern;
        this.isUrdu = isUrdu;
    }

    // This Function used to inflate parent rows view
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
            final ViewGroup parent) {

        // Inflate parent_row layout for parent rows
        if (convertView == null) {
            // Only a null convertView is inflated; recycled group rows are rebound below.
            convertView = inflater.inflate(R.layout.parent_row, null);
        }
        // The cast requires parent_row's root view to be a CheckedTextView.
        CheckedTextView ctv = (CheckedTextView) convertView;
        ctv.setText(parentItems.get(groupPosition));
        // Urdu text is aligned to the right.
        ctv.setGravity((isUrdu ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        // The check mark follows expansion state, not any selection.
        ctv.setChecked(isExpanded);
        return convertView;
    }

    // This Function used to inflate child rows view
    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(final int parentPosition, final int childPosition,
            boolean isLastChild, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // The entry is cast to ArrayList, so an entry that is not a list throws ClassCastException
        // here.
        child = (ArrayList<String>) childtems.get(parentPosition);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.child_row, null);
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            // Recycled child rows always carry the holder set when they were inflated, since only
            // this method creates child rows.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setGravity(isUrdu ? Gravity.RIGHT : Gravity.LEFT);
        // Throws IndexOutOfBoundsException if the group's list is shorter than childPosition. The
        // list asks only for positions below getChildrenCount, which reads the same list.
        holder.label.setText(child.get(childPosition));

        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getChild(int parentPosition, int childPosition) {
        return ((ArrayList<String>) childtems.get(parentPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only within one group. hasStableIds returning false tells the
        // list not to rely on them across data changes.
        return childPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int getChildrenCount(int groupPosition) {
        // With one answer per question, each group shows exactly one child row.
        return ((ArrayList<String>) childtems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The number of groups comes from parentItems alone, so childtems needs at least as many
        // entries, or the child calls fail for the extra groups.
        return parentItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are only read, never selected.
        return false;
    }

    // Call this function to pass the LayoutInflate reference
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    // Inner class
    class ViewHolder {
        TextView label;
    }

}
