/*
 * Shows feedback or complaint entries as label and value rows. The type string given to the
 * constructor picks the title label for every row: "Subject" when it matches R.string.feedback
 * ignoring case, "Area" otherwise. getView reuses the holder in the row's tag, points it at the
 * current item, then writes both labels, the subject and the description.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.FeadbackComplainInfo;

import java.util.List;

public class FeedbackComplaintAdapter extends ArrayAdapter<FeadbackComplainInfo>
{
	/**
	 * Set once in the constructor, so every row in one adapter gets the same title label.
	 */
	String type;

	public FeedbackComplaintAdapter(Context context, List<FeadbackComplainInfo> feadbackComplainInfoList, String type)
	{
		super(context, 0, feadbackComplainInfoList);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FeadbackComplainInfo feadbackComplainInfo = getItem(position);
		FeadbackComplainInfoViewHolder feadbackComplainInfoViewHolder;

		if (convertView == null) {
			feadbackComplainInfoViewHolder = new FeadbackComplainInfoViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_complaint_row, parent, false);

			feadbackComplainInfoViewHolder.txtTitleLbl = (TextView) convertView.findViewById(R.id.txtTitleLbl);
			feadbackComplainInfoViewHolder.txtDescLbl = (TextView) convertView.findViewById(R.id.txtDescLbl);
			feadbackComplainInfoViewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			feadbackComplainInfoViewHolder.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);

			feadbackComplainInfoViewHolder.info = feadbackComplainInfo;
			convertView.setTag(feadbackComplainInfoViewHolder);

		} else {
			feadbackComplainInfoViewHolder = (FeadbackComplainInfoViewHolder) convertView.getTag();
			feadbackComplainInfoViewHolder.info = feadbackComplainInfo;
			convertView.setTag(feadbackComplainInfoViewHolder);
		}

		// Compared on each getView although the type never changes after construction.
		if(type.equalsIgnoreCase(getContext().getString(R.string.feedback))) {
			feadbackComplainInfoViewHolder.txtTitleLbl.setText("Subject");
		} else {
			feadbackComplainInfoViewHolder.txtTitleLbl.setText("Area");
		}

		feadbackComplainInfoViewHolder.txtDescLbl.setText("Description");
		// A null or empty subject clears txtTitle, which a recycled row may still show.
		if(feadbackComplainInfoViewHolder.info.getSubject() != null && !feadbackComplainInfoViewHolder.info.getSubject().equalsIgnoreCase("")){
			feadbackComplainInfoViewHolder.txtTitle.setText(feadbackComplainInfoViewHolder.info.getSubject());
		} else {
			feadbackComplainInfoViewHolder.txtTitle.setText("");
		}
		feadbackComplainInfoViewHolder.txtDesc.setText(feadbackComplainInfoViewHolder.info.getDescription());

		return convertView;
	}


}
