/*
 * Lists DownloadFormsInfo items in download_form_row rows, each with a name and a download button.
 * Every button shares the listener from the constructor, and each button's tag carries its row's
 * item, so the listener can tell which form was chosen through view.getTag(). The row's holder
 * lives in the row's tag and is pointed at the current item on reuse.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.DownloadFormsInfo;

import java.util.List;

public class DownloadFormAdapter extends ArrayAdapter<DownloadFormsInfo>
{
	View.OnClickListener listener;

	public DownloadFormAdapter(Context context, View.OnClickListener onClickListener, List<DownloadFormsInfo> downloadFormsInfoList)
	{
		super(context, 0, downloadFormsInfoList);
		this.listener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		DownloadFormsInfo downloadFormsInfo = getItem(position);
		DownloadFormsInfoViewHolder downloadFormsInfoViewHolder;

		if (convertView == null) {
			downloadFormsInfoViewHolder = new DownloadFormsInfoViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.download_form_row, parent, false);

			downloadFormsInfoViewHolder.RLDownloadRow = (RelativeLayout) convertView.findViewById(R.id.RLDownloadRow);
			downloadFormsInfoViewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			downloadFormsInfoViewHolder.btnDownload = (Button) convertView.findViewById(R.id.btnDownload);

			downloadFormsInfoViewHolder.info = downloadFormsInfo;

			convertView.setTag(downloadFormsInfoViewHolder);

		} else {
			downloadFormsInfoViewHolder = (DownloadFormsInfoViewHolder) convertView.getTag();
			// The name below is read through the holder, so the holder must point at this
			// position's item before it is set.
			downloadFormsInfoViewHolder.info = downloadFormsInfo;
			convertView.setTag(downloadFormsInfoViewHolder);
		}

		downloadFormsInfoViewHolder.txtName.setText(downloadFormsInfoViewHolder.info.getName());
		// Listener and tag are set on every call, not just on creation, because a recycled button
		// would otherwise still carry an earlier item.
		downloadFormsInfoViewHolder.btnDownload.setOnClickListener(listener);
		downloadFormsInfoViewHolder.btnDownload.setTag(downloadFormsInfo);

		return convertView;
	}


}
