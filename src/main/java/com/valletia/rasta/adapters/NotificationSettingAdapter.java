/*
 * Builds an expandable list with one group row per DistrictInfo and, under it, checkbox rows for
 * that district's PlaceInfo places. Group i's children are childtems.get(i), so the two lists must
 * line up by index and have the same length. The constructor does not set an inflater, so
 * setInflater must be called before the list draws any row. Child rows are reused through a
 * ViewHolder in the view's tag, and each bind copies the place's selected flag into the box. A
 * checkbox click writes the new state back to the PlaceInfo, so selections live on the model
 * objects the caller passed in.
 */
package com.valletia.rasta.adapters;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.DistrictInfo;
import com.valletia.rasta.model.PlaceInfo;

import java.util.ArrayList;

public class NotificationSettingAdapter extends BaseExpandableListAdapter {

    private ArrayList<DistrictInfo> parentItems;
    /**
     * Scratch field that getChildView overwrites with the current group's place list on every
     * call.
     */
    private ArrayList<PlaceInfo> child;
	private ArrayList<ArrayList<PlaceInfo>> childtems;
	private Activity activity;
    private LayoutInflater inflater;
    private boolean isUrdu;


    public NotificationSettingAdapter(ArrayList<DistrictInfo> parents,
            ArrayList<ArrayList<PlaceInfo>> childern, boolean isUrdu) {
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
            // The root of parent_row must be a CheckedTextView, because the next line casts the
            // whole row to that type.
            convertView = inflater.inflate(R.layout.parent_row, null);
        }
        CheckedTextView ctv = (CheckedTextView) convertView;
        ctv.setText(parentItems.get(groupPosition).getName());
        // The checked mark follows the expansion state, so an expanded district shows as checked
        // and a collapsed one as unchecked.
        ctv.setChecked(isExpanded);
        return convertView;
    }

    // This Function used to inflate child rows view
    @Override
    public View getChildView(final int parentPosition, final int childPosition,
            boolean isLastChild, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // For example, parentPosition 2 with childPosition 0 binds the first place of the third
        // district.
        child = childtems.get(parentPosition);
        final PlaceInfo item = child.get(childPosition);

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.notification_placeinfo_row, null);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.chklist);
            holder.checkBox.setChecked(item.isSelected());
            holder.checkBox.setTag(item); 
            holder.label = (TextView) convertView.findViewById(R.id.textView);
            holder.info = item;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // LinkMovementMethod makes links in the name text tappable. It is set on every bind,
        // including recycled rows.
        holder.label.setMovementMethod(LinkMovementMethod.getInstance());
        // Rebinding is required because a recycled row may still show another place's check state.
        holder.checkBox.setChecked(item.isSelected());
        holder.checkBox.setTag(item);
        
        holder.info = item;
        holder.label.setText(item.getName());
        
     // to handle the item click event and perform the final logic
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
           
			public void onClick(View v) {
               
			   PlaceInfo ci = (PlaceInfo) v.getTag();
                // isChecked() already gives the toggled state when onClick runs, so the place
                // stores what the user now sees.
                ci.setSelected(holder.checkBox.isChecked());
                // Logs the new state at error level under the tag "NotificationSetting".
                Log.e("NotificationSetting", "checkBox.isChecked() = "+holder.checkBox.isChecked());
            }
        });

        return convertView;
    }

    @Override
    public Object getChild(int parentPosition, int childPosition) {
       
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

   
    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must be a valid index into childtems, or get() throws
        // IndexOutOfBoundsException.
        return childtems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as not selectable, so selection changes come only from the checkbox
        // listener in getChildView.
        return false;
    }

    // Call this function to pass the LayoutInflate reference
    public void setInflater(LayoutInflater inflater, Activity activity) {
        // Must run before the list is shown, because getGroupView and getChildView both inflate
        // with this field.
        this.inflater = inflater;
        this.activity = activity;
    }
    
    // Inner class
    class ViewHolder {      
        /**
         * Found once per inflated child row and reused on later binds through the row's tag.
         */
        CheckBox checkBox;
        TextView label;
        public PlaceInfo info;   
 
    }

}
