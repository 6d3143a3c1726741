/*
 * Caches a feedback or complaint row's label and value TextViews and its current item, filled and
 * reused by FeedbackComplaintAdapter.
 */
package com.valletia.rasta.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.rasta.model.FeadbackComplainInfo;

public class FeadbackComplainInfoViewHolder
{
	public FeadbackComplainInfo info;
	public LinearLayout ll;
	public TextView txtTitle, txtDesc;
	public TextView txtTitleLbl, txtDescLbl;
}
