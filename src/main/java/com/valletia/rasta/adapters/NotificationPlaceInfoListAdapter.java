/*
 * Shows a list of PlaceInfo items as checkbox rows, one row per item, with the item's name next to
 * the box. Row views are reused: the child views found on first inflation are kept in a ViewHolder
 * stored in the row's tag. Each bind sets the checkbox from the item's selected flag. When
 * isCustom is true, a click writes the box's new state back to the item; otherwise the box is
 * disabled and only displays the state. The adapter keeps the caller's list by reference, so
 * selections made here show up on the caller's PlaceInfo objects.
 */
package com.valletia.rasta.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.PlaceInfo;

import java.util.ArrayList;

public class NotificationPlaceInfoListAdapter extends BaseAdapter{
	 
    // Declare Variables
    private Activity context = null;
    private LayoutInflater inflater;
    private ArrayList<PlaceInfo> vList = new ArrayList<PlaceInfo>();
	private boolean itemChecked[];
	private boolean isCustom;
 
    public NotificationPlaceInfoListAdapter(Activity context,
            ArrayList<PlaceInfo> vList, boolean isCustom) {
 
        this.context = context;
        this.vList = vList;
        // Needs a non-null activity, because the inflater comes from its system service and
        // getView uses it for every new row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemChecked = new boolean[vList.size()];
        this.isCustom = isCustom;
    }
 
    @Override
    public int getCount() {
        return vList.size();
    }
 
    @Override
    public Object getItem(int position) {
        return vList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }
 
    // Inner class
    class ViewHolder {
      
        /**
         * These views are looked up once per inflated row and then reused through the tag on each
         * later bind.
         */
        CheckBox checkBox;
        TextView label;
        public PlaceInfo info;     
 
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
 
        final ViewHolder holder;
 
        final PlaceInfo item = (PlaceInfo) getItem(position);
 
        // A null convertView means the row has no view yet, so one is inflated and its holder is
        // built. Otherwise the holder is read back from the recycled view's tag.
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
        // A recycled row may still show another item's name and check state, so every bind resets
        // the box, the tag and the label for this position.
        holder.checkBox.setChecked(item.isSelected());
        // The click listener reads its item from this tag, so the tag must point at the item bound
        // to this position.
        holder.checkBox.setTag(item);
        
        holder.info = item;
        holder.label.setText(vList.get(position).getName());
        
        if (isCustom) {
            holder.checkBox.setEnabled(true);
        	// to handle the item click event and perform the final logic
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click has already toggled the box, so isChecked() below gives the new
                    // value.
                    PlaceInfo ci = (PlaceInfo) v.getTag();
                                   
                    // Set the value of checkbox to maintain its state.
                    // The click has already toggled the box, so its new state is stored on the
                    // item and read back when the row is rebound.
                    ci.setSelected(holder.checkBox.isChecked());
                    
                }
            });
        } else {
        	// Removing the listener and disabling the box leaves the row as a read-only view of
        	// item.isSelected().
        	holder.checkBox.setOnClickListener(null);
        	holder.checkBox.setClickable(false);
        	holder.checkBox.setEnabled(false);
        }
     
        return convertView;
    }
 
}
