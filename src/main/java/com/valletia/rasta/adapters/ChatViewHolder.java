/*
 * Caches one chat row's two bubble layouts, labels and text with its message, so ChatAdapter can
 * refill recycled rows without repeated view lookups.
 */
package com.valletia.rasta.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.rasta.model.FeadbackComplainInfo;

public class ChatViewHolder
{
	public FeadbackComplainInfo info;
	public LinearLayout llLeft, llRight;
	public TextView txtTitleLeft, txtDescLeft, txtTitleRight, txtDescRight;
	public TextView txtLblLeft, txtLblRight;
}
