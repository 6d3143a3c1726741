/*
 * Keeps one notification row's bound record and its view references, with English and Urdu
 * counterparts of each text field and button plus a count badge and two pin images, stored as the
 * row's tag so recycled rows skip repeated view lookups.
 */
package com.valletia.rasta.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.model.NotificationInfo;

class NotificationInfoViewHolder {


    public NotificationInfo info;

    public RelativeLayout rl, rl_urdu;

    public TextView textCount;
    public TextView txtTitle, txtDesc, textViewTime, textViewArea, textViewEvent, textViewCongestionLevel, textViewDiversionPoints, textViewMapLocation, textViewShare;
    public TextView txtTitleUrdu, txtDescUrdu, textViewTimeUrdu, textViewAreaUrdu, textViewEventUrdu, textViewCongestionLevelUrdu, textViewDiversionPointsUrdu, textViewMapLocationUrdu, textViewShareUrdu;

    public ImageView pinned, pinnedUrdu;


}
