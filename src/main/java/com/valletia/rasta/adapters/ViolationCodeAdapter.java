/*
 * Shows ViolationCatagoriesInfo items as rows of the violation_codes_row layout. Each row shows a
 * code, an English description and a second text from getName. It also shows an amount and a point
 * value for each of three vehicle groups: motorcycle, car/jeep and other. Rows are reused through
 * a ViolationCatagoriesInfoViewHolder kept in the view's tag. Each bind copies nine string fields
 * into the nine TextViews, trims the six amount and point values, and blanks any field that is
 * null or empty.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.ViolationCatagoriesInfo;

import java.util.List;

public class ViolationCodeAdapter extends ArrayAdapter<ViolationCatagoriesInfo> {

	public ViolationCodeAdapter(Context context, List<ViolationCatagoriesInfo> items) {
		// Passes 0 as the layout resource because getView below inflates its own layout and never
		// uses ArrayAdapter's default row view.
		super(context, 0, items);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViolationCatagoriesInfoViewHolder holder;
		View rowView;
		final ViolationCatagoriesInfo item = getItem(position);
		if (convertView == null) {
			holder = new ViolationCatagoriesInfoViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// Passing parent with false gives the row the parent's layout params without attaching
			// it; the list attaches the returned view itself.
			rowView = inflater.inflate(R.layout.violation_codes_row, parent, false);
			holder.txtCodeNumber = (TextView) rowView.findViewById(R.id.txtCodeNumber);
			holder.txtViolationEnglish = (TextView) rowView.findViewById(R.id.txtViolationEnglish);
			holder.txtViolationUrdu = (TextView) rowView.findViewById(R.id.txtViolationUrdu);
			holder.txtMotorCycleAmount = (TextView) rowView.findViewById(R.id.txtMotorCycleAmount);
			holder.txtMotorCyclePoint = (TextView) rowView.findViewById(R.id.txtMotorCyclePoint);
			holder.txtCarJeepAmount = (TextView) rowView.findViewById(R.id.txtCarJeepAmount);
			holder.txtCarJeepPoint = (TextView) rowView.findViewById(R.id.txtCarJeepPoint);
			holder.txtOtherAmount = (TextView) rowView.findViewById(R.id.txtOtherAmount);
			holder.txtOtherPoint = (TextView) rowView.findViewById(R.id.txtOtherPoint);
			holder.info = item; 
			rowView.setTag(holder);
		} else {
			holder = (ViolationCatagoriesInfoViewHolder) convertView.getTag();
			rowView = convertView;
			// A recycled holder still points at the item it showed before, so info is refreshed
			// before any field is read.
			holder.info = item;
			rowView.setTag(holder);
		}
		// equalsIgnoreCase("") works as an empty check. A value of only spaces passes and is shown
		// as it is.
		if (holder.info.getId() != null && !holder.info.getId().equalsIgnoreCase("")) {
			holder.txtCodeNumber.setText(holder.info.getId());	
		} else {
			// Every branch sets text, so a recycled row never keeps the previous item's code.
			holder.txtCodeNumber.setText("");
		}

		if(holder.info.getTaskNameEnglish() != null && !holder.info.getTaskNameEnglish().equalsIgnoreCase("")){
			holder.txtViolationEnglish.setText(holder.info.getTaskNameEnglish());
		}else{
			holder.txtViolationEnglish.setText("");
		}

		// The Urdu column is filled from getName, not from a field named for that language.
		if(holder.info.getName() != null && !holder.info.getName().equalsIgnoreCase("")){
			holder.txtViolationUrdu.setText(holder.info.getName());
		}
		else{
			holder.txtViolationUrdu.setText("");
		}

		if(holder.info.getBikeAmount() != null && !holder.info.getBikeAmount().equalsIgnoreCase("")){
			// Amounts and points are trimmed before display. For example, " 500 " shows as "500",
			// and a value of only spaces passes the check but shows as an empty string.
			holder.txtMotorCycleAmount.setText((holder.info.getBikeAmount()).trim());
		}else{
			holder.txtMotorCycleAmount.setText("");
		}

		if(holder.info.getBikePoit() != null && !holder.info.getBikePoit().equalsIgnoreCase("")){
			holder.txtMotorCyclePoint.setText((holder.info.getBikePoit()).trim());
		}else{
			holder.txtMotorCyclePoint.setText("");
		}

		if(holder.info.getCarAmount() != null && !holder.info.getCarAmount().equalsIgnoreCase("")){
			holder.txtCarJeepAmount.setText((holder.info.getCarAmount()).trim());
		}else{
			holder.txtCarJeepAmount.setText("");
		}

		if(holder.info.getCarPoit() != null && !holder.info.getCarPoit().equalsIgnoreCase("")){
			holder.txtCarJeepPoint.setText((holder.info.getCarPoit()).trim());
		}else{
			holder.txtCarJeepPoint.setText("");
		}

		if(holder.info.getOtherAmount() != null && !holder.info.getOtherAmount().equalsIgnoreCase("")){
			holder.txtOtherAmount.setText((holder.info.getOtherAmount()).trim());
		}else{
			holder.txtOtherAmount.setText("");
		}

		if(holder.info.getOtherPoit() != null && !holder.info.getOtherPoit().equalsIgnoreCase("")){
			holder.txtOtherPoint.setText((holder.info.getOtherPoit()).trim());
		}else{
			holder.txtOtherPoint.setText("");
		}

		// Returns either the newly inflated row or the recycled convertView, now bound to the item
		// at this position.
		return rowView;
	}
}
