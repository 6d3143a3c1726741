/*
 * Package-private cache of a download row's views and current item, kept in the row's tag by
 * DownloadFormAdapter.
 */
package com.valletia.rasta.adapters;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.model.DownloadFormsInfo;

class DownloadFormsInfoViewHolder
{
	public RelativeLayout RLDownloadRow;
	public TextView txtName;
	public Button btnDownload;
	public DownloadFormsInfo info;
}
