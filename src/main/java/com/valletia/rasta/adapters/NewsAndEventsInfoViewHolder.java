/*
 * Holds one row's bound item and its view references for both the English and Urdu sections, kept
 * as the row's tag between getView calls.
 */
package com.valletia.rasta.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.model.NewsAndEventsInfo;

class NewsAndEventsInfoViewHolder {


    public NewsAndEventsInfo info;

    public TextView txtTitle, txtDateTime, txtDesc;
    public TextView txtTitleUrdu, txtDateTimeUrdu, txtDescUrdu;

    public ImageView imageView, imageViewUrdu;

    public RelativeLayout RL, RLUrdu;


}
