package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.ImportantPlacesInfo;
import com.valletia.rasta.utils.Utile;

import java.util.ArrayList;

/**
 * Legend list of place categories, each with a colour swatch, a name and a checkbox. Checkbox
 * clicks go to the shared listener.
 */
public class ImportantPlacesLegendAdapter extends ArrayAdapter<ImportantPlacesInfo>
{
	View.OnClickListener listener;

	public ImportantPlacesLegendAdapter(Context context, View.OnClickListener onClickListener, ArrayList<ImportantPlacesInfo> importantPlacesInfos)
	{
		super(context, 0, importantPlacesInfos);
		this.listener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImportantPlacesInfo importantPlacesInfo = getItem(position);
		CNICViewHolder cNICViewHolder;

		if (convertView == null) {
			cNICViewHolder = new CNICViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.important_places_legend_item, parent, false);

			cNICViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			cNICViewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
			cNICViewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			cNICViewHolder.info = importantPlacesInfo;

			convertView.setTag(cNICViewHolder);

		} else {
			cNICViewHolder = (CNICViewHolder) convertView.getTag();
			cNICViewHolder.info = importantPlacesInfo;
			convertView.setTag(cNICViewHolder);
		}

		// The tag gives the listener this row's ImportantPlacesInfo. setChecked below is
		// programmatic, so it does not fire the OnClickListener while binding.
		cNICViewHolder.checkbox.setTag(importantPlacesInfo);
		cNICViewHolder.checkbox.setChecked(importantPlacesInfo.isChecked());
		cNICViewHolder.checkbox.setOnClickListener(listener);
		// The swatch colour is derived from the item's legend id on every bind, since the image
		// view may be recycled.
		Utile.changeImageViewColor(cNICViewHolder.image, importantPlacesInfo.getLegendID());
		cNICViewHolder.txt.setText(importantPlacesInfo.getName());

		return convertView;
	}

	public static class CNICViewHolder
	{
		public ImageView image;
		public TextView txt;
		public CheckBox checkbox;
		public ImportantPlacesInfo info;
	}

}
