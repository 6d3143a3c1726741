/*
 * Turns a list of CNICInfo into item_cnic_info rows, keeping a CNICViewHolder in each row's tag so
 * recycled rows skip view lookups. getView points the holder at the current item and sets the
 * name, then setView decides clickability, text colour and padding from the item's headingOrInfo
 * and name. Rows whose headingOrInfo equals the footer string get no listener and no other change
 * there; rows equal to the empty string get no listener; every other row shares the listener given
 * to the constructor.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletia.rasta.R;
import com.valletia.rasta.model.CNICInfo;

import java.util.ArrayList;

public class BasicCNICInfoAdapter extends ArrayAdapter<CNICInfo>
{
	View.OnClickListener listener;

	public BasicCNICInfoAdapter(Context context, View.OnClickListener onClickListener, ArrayList<CNICInfo> cnicInfoList)
	{
		// Resource id 0 is passed because getView inflates item_cnic_info itself.
		super(context, 0, cnicInfoList);
		this.listener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CNICInfo cNICInfo = getItem(position);
		CNICViewHolder cNICViewHolder;

		if (convertView == null) {
			cNICViewHolder = new CNICViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cnic_info, parent, false);

			cNICViewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			cNICViewHolder.rl_inner = (RelativeLayout) convertView.findViewById(R.id.rl_inner);
			cNICViewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			cNICViewHolder.cNICInfo = cNICInfo;

			convertView.setTag(cNICViewHolder);

		} else {
			cNICViewHolder = (CNICViewHolder) convertView.getTag();
			// A recycled row was built for an earlier item, so the holder is repointed here;
			// setView reads only the holder's item.
			cNICViewHolder.cNICInfo = cNICInfo;
			convertView.setTag(cNICViewHolder);
		}

		cNICViewHolder.txtName.setText(cNICInfo.getName());

		setView(cNICViewHolder, position);

		return convertView;
	}


	private void setView(CNICViewHolder cNICViewHolder, int position)
	{
		if(cNICViewHolder.cNICInfo.getHeadingOrInfo().equals(getContext().getString(R.string.footer))) {
			cNICViewHolder.ll.setOnClickListener(null);
			getContext().getResources().getDrawable(R.drawable.bottom_bg);
		} else {
			if(cNICViewHolder.cNICInfo.getHeadingOrInfo().equals(getContext().getString(R.string.empty))) {
				cNICViewHolder.ll.setOnClickListener(null);
			} else {
				cNICViewHolder.ll.setOnClickListener(listener);
			}

			// The null check comes first so a nameless item falls through to the normal colour; a
			// row whose name equals the no_data string turns red.
			if(cNICViewHolder.cNICInfo.getName() !=null && cNICViewHolder.cNICInfo.getName().equals(getContext().getString(R.string.no_data))) {
				cNICViewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
			}else {
				cNICViewHolder.txtName.setTextColor(ContextCompat.getColor(getContext(),R.color.list_txt_info));
			}

			// setTextSize with a bare number uses sp. getCount counts every item, footer and empty
			// rows included, so with three data rows plus a footer the third data row (position 2)
			// gets 12 all round, not the 40 bottom.
			cNICViewHolder.txtName.setTextSize(12);
			// Padding is in pixels. A single row gets 40 above and below, the first row 40 on top,
			// the last row 40 at the bottom, and any other row 12 all round.
			if(getCount() == 1) {
				cNICViewHolder.txtName.setPadding(12, 40, 12, 40);
			} else if(position == 0) {
				cNICViewHolder.txtName.setPadding(12, 40, 12, 12);
			} else if(position == getCount() - 1){
				cNICViewHolder.txtName.setPadding(12, 12, 12, 40);
			} else {
				cNICViewHolder.txtName.setPadding(12, 12, 12, 12);
			}
		}

	}

	public static class CNICViewHolder
	{
		public LinearLayout ll;
		public RelativeLayout rl_inner;
		public TextView txtName;
		public CNICInfo cNICInfo;
	}

}
