/*
 * Builds a legend of ImportantPlacesInfo entries, each row showing an icon tinted by legend id, a
 * name and a checkbox. The checkbox shows the item's isChecked value and its tag holds the item,
 * so the shared click listener can find which entry was toggled. The adapter does not write the
 * checked state back; it redraws from the model on each getView, so the listener must update the
 * item for the box to stay ticked after scrolling.
 */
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
		LegendViewHolder legendViewHolder;

		if (convertView == null) {
			legendViewHolder = new LegendViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.important_places_legend_item, parent, false);

			legendViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			legendViewHolder.txt = (TextView) convertView.findViewById(R.id.txt);
			legendViewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			legendViewHolder.info = importantPlacesInfo;

			convertView.setTag(legendViewHolder);

		} else {
			legendViewHolder = (LegendViewHolder) convertView.getTag();
			legendViewHolder.info = importantPlacesInfo;
			convertView.setTag(legendViewHolder);
		}

		legendViewHolder.checkbox.setTag(importantPlacesInfo);
		// Set on every call so a recycled row does not keep another entry's tick. The listener is
		// an OnClickListener, so this programmatic setChecked does not trigger it.
		legendViewHolder.checkbox.setChecked(importantPlacesInfo.isChecked());
		legendViewHolder.checkbox.setOnClickListener(listener);
		// Utile.changeImageViewColor tints the icon from the item's legend id.
		Utile.changeImageViewColor(legendViewHolder.image, importantPlacesInfo.getLegendID());
		legendViewHolder.txt.setText(importantPlacesInfo.getName());

		return convertView;
	}

	public static class LegendViewHolder
	{
		public ImageView image;
		public TextView txt;
		public CheckBox checkbox;
		public ImportantPlacesInfo info;
	}

}
