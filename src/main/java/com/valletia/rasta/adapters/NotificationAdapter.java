/*
 * Builds ListView rows for notifications, filling both an English and an Urdu section of each row
 * on every bind and showing one of them according to the language saved in AppSession. Title
 * colours and button backgrounds follow the item's check_line value and the isChecked flag given
 * at construction. The map buttons get the shared click listener with the PlaceInfo as their tag
 * only when the place has both coordinates, while the share buttons send the place name through a
 * chooser. The first unreadMessageCount rows show a count badge.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.NotificationInfo;
import com.valletia.rasta.model.PlaceInfo;
import com.valletia.rasta.utils.AppSession;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    /**
     * Both lists are set to the same list passed in; only mDisplayedValues is read for the count
     * and the rows.
     */
    private ArrayList<NotificationInfo> mOriginalValues;
    private ArrayList<NotificationInfo> mDisplayedValues;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Attached to every row's map buttons; the clicked button's tag holds that row's PlaceInfo
     * whenever this listener is attached.
     */
    private View.OnClickListener onClickListener;
    /**
     * Chooses green over red titles for rows whose check_line is not "1".
     */
    private boolean isChecked;

    /**
     * How many leading rows show the count badge.
     */
    private int unreadMessageCount;

    public NotificationAdapter(Context context, ArrayList<NotificationInfo> list, View.OnClickListener onClickListener,
                               int totalMessage, boolean isChecked) {

        super();
        this.mOriginalValues = list;
        this.mDisplayedValues = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.onClickListener = onClickListener;
        this.unreadMessageCount = totalMessage;
        this.isChecked = isChecked;
    }

    // show count view
    void setCountVisibility(NotificationInfoViewHolder holder, int position, int countvisibility) {
        // The badge is set visible or gone on each bind so a recycled row does not keep its
        // previous state; with a count of 3, positions 0, 1 and 2 show it and position 3 onward
        // hide it.
        if (position < countvisibility) {
            holder.textCount.setVisibility(View.VISIBLE);
        } else {
            holder.textCount.setVisibility(View.GONE);
        }

    }


    /**
     * A null list reports zero rows instead of throwing.
     */
    @Override
    public int getCount() {
        int count = 0;

        if (mDisplayedValues != null) {
            count = mDisplayedValues.size();
        }
        return count;
    }

    /**
     * Returns the position boxed as an Integer, not the NotificationInfo at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Rows are looked up by position in the displayed list, so position has to be below
        // getCount.
        final NotificationInfo curInfo = mDisplayedValues.get(position);

        View itemView = null;
        NotificationInfoViewHolder holder;

        if (convertView == null) {
            holder = new NotificationInfoViewHolder();


            itemView = inflater.inflate(R.layout.notification_row, parent, false);

            // Both the English and the Urdu views are looked up here, since each bind fills both
            // sections whatever the language.
            holder.rl = itemView.findViewById(R.id.rl);
            holder.rl_urdu = itemView.findViewById(R.id.rl_urdu);
            holder.textCount = itemView.findViewById(R.id.textCount);

            holder.txtTitle = itemView.findViewById(R.id.txtTitle);
            holder.txtDesc = itemView.findViewById(R.id.txtDesc);
            holder.textViewTime = itemView.findViewById(R.id.textViewTime);
            holder.textViewArea = itemView.findViewById(R.id.textViewArea);
            holder.textViewEvent = itemView.findViewById(R.id.textViewEvent);
            holder.textViewCongestionLevel = itemView.findViewById(R.id.textViewCongestionLevel);
            holder.textViewDiversionPoints = itemView.findViewById(R.id.textViewDiversionPoints);
            holder.textViewMapLocation = itemView.findViewById(R.id.textViewMapLocation);
            holder.textViewShare = itemView.findViewById(R.id.textViewShare);


            holder.txtTitleUrdu = itemView.findViewById(R.id.txtTitle_urdu);
            holder.txtDescUrdu = itemView.findViewById(R.id.txtDesc_urdu);
            holder.textViewTimeUrdu = itemView.findViewById(R.id.textViewTime_urdu);
            holder.textViewAreaUrdu = itemView.findViewById(R.id.textViewArea_urdu);
            holder.textViewEventUrdu = itemView.findViewById(R.id.textViewEvent_urdu);
            holder.textViewCongestionLevelUrdu = itemView.findViewById(R.id.textViewCongestionLevel_urdu);
            holder.textViewDiversionPointsUrdu = itemView.findViewById(R.id.textViewDiversionPoints_urdu);
            holder.textViewMapLocationUrdu = itemView.findViewById(R.id.textViewMapLocation_urdu);
            holder.textViewShareUrdu = itemView.findViewById(R.id.textViewShareUrdu);

            holder.pinned = itemView.findViewById(R.id.pinned);
            holder.pinnedUrdu = itemView.findViewById(R.id.pinned_urdu);


            holder.info = curInfo;
            itemView.setTag(holder);
        } else {
            holder = (NotificationInfoViewHolder) convertView.getTag();
            // The recycled holder is repointed at the current item, because all binding below
            // reads holder.info.
            holder.info = curInfo;
            convertView.setTag(holder);
            itemView = convertView;
        }

        // Fields with null or empty values are cleared, so a recycled row never keeps the old text
        // for them.
        if (holder.info.getTitle() != null && !holder.info.getTitle().equalsIgnoreCase("")) {
            holder.txtTitle.setText(holder.info.getTitle());
        } else {
            holder.txtTitle.setText("");
        }

        // Only the value "1", ignoring case, gives orange buttons and titles in both languages;
        // null or any other value gives blue buttons, with the title green when isChecked is true
        // and red otherwise.
        if (holder.info.getCheck_line() != null && holder.info.getCheck_line().equalsIgnoreCase("1")) {
            holder.textViewMapLocation.setBackgroundResource(R.drawable.btn_orange_bg);
            holder.textViewShare.setBackgroundResource(R.drawable.btn_orange_bg);
            holder.textViewMapLocationUrdu.setBackgroundResource(R.drawable.btn_orange_bg);
            holder.textViewShareUrdu.setBackgroundResource(R.drawable.btn_orange_bg);
            holder.txtTitle.setTextColor(context.getResources().getColor(R.color.orange_line));
            holder.txtTitleUrdu.setTextColor(context.getResources().getColor(R.color.orange_line));
        } else {
            holder.textViewMapLocation.setBackgroundResource(R.drawable.blue_btn);
            holder.textViewShare.setBackgroundResource(R.drawable.blue_btn);
            holder.textViewMapLocationUrdu.setBackgroundResource(R.drawable.blue_btn);
            holder.textViewShareUrdu.setBackgroundResource(R.drawable.blue_btn);
            if (isChecked) {
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.green_notification_title));
                holder.txtTitleUrdu.setTextColor(context.getResources().getColor(R.color.green_notification_title));
            } else {
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.red_notification_title));
                holder.txtTitleUrdu.setTextColor(context.getResources().getColor(R.color.red_notification_title));
            }

        }

        // The message is set as is; a null message shows as empty text.
        String message = holder.info.getMessage();
        holder.txtDesc.setText(message);
        // The record is stored on the button and read back from the tag at click time, so the
        // click shares whatever this row is bound to at that moment.
        holder.textViewShare.setTag(holder.info);
        holder.textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent;
                NotificationInfo info = (NotificationInfo) view.getTag();
                // Sharing needs a place with a non-null name; only that name is sent, as plain
                // text, through a chooser titled with the rasta string, and otherwise the click
                // does nothing.
                if (info != null && info.getPlaceInfo() != null && info.getPlaceInfo().getName() != null) {
                    sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, info.getPlaceInfo().getName());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.rasta)));
                }
            }
        });
        if (holder.info.getTime() != null && !holder.info.getTime().equalsIgnoreCase("")) {
            holder.textViewTime.setText(holder.info.getTime());
        } else {
            holder.textViewTime.setText("");
        }
        if (holder.info.getArea() != null && !holder.info.getArea().equalsIgnoreCase("")) {
            holder.textViewArea.setText(holder.info.getArea());
        } else {
            holder.textViewArea.setText("");
        }
        if (holder.info.getExpectedEvent() != null && !holder.info.getExpectedEvent().equalsIgnoreCase("")) {
            holder.textViewEvent.setText(holder.info.getExpectedEvent());
        } else {
            holder.textViewEvent.setText("");
        }
        if (holder.info.getCongestionLevel() != null && !holder.info.getCongestionLevel().equalsIgnoreCase("")) {
            holder.textViewCongestionLevel.setText(holder.info.getCongestionLevel());
        } else {
            holder.textViewCongestionLevel.setText("");
        }
        if (holder.info.getDiversionPoints() != null && !holder.info.getDiversionPoints().equalsIgnoreCase("")) {
            holder.textViewDiversionPoints.setText(holder.info.getDiversionPoints());
        } else {
            holder.textViewDiversionPoints.setText("");
        }

        // The place is read once and reused for both the English and Urdu map buttons.
        PlaceInfo placeInfo = holder.info.getPlaceInfo();

        // The map button is wired only when there is a place with non-empty latitude and
        // longitude; otherwise both its listener and tag are cleared, so a recycled row cannot
        // open the previous row's place.
        if (placeInfo == null
                || placeInfo.getLatitude() == null || placeInfo.getLatitude().equalsIgnoreCase("")
                || placeInfo.getLongitude() == null || placeInfo.getLongitude().equalsIgnoreCase("")
        ) {

            holder.textViewMapLocation.setOnClickListener(null);
            holder.textViewMapLocation.setTag(null);


        } else {

            holder.textViewMapLocation.setOnClickListener(onClickListener);
            holder.textViewMapLocation.setTag(placeInfo);

        }


        // The pin drawable is reset on every bind before its visibility is decided.
        holder.pinned.setBackgroundResource(R.drawable.pinned_post);
        holder.pinnedUrdu.setBackgroundResource(R.drawable.pinned_post);

        // Only the exact value "0" hides the pins; any other value shows them, and a null value
        // throws inside the try and is handled as hidden.
        try {
            if (holder.info.getPinned().equals("0")) {
                holder.pinned.setVisibility(View.GONE);
                holder.pinnedUrdu.setVisibility(View.GONE);
            } else {
                holder.pinned.setVisibility(View.VISIBLE);
                holder.pinnedUrdu.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            holder.pinned.setVisibility(View.GONE);
            holder.pinnedUrdu.setVisibility(View.GONE);
        }


        // The language is read from AppSession on every bind, so the visible section follows the
        // saved value whenever the list redraws; any value other than the english string shows the
        // Urdu section.
        if (AppSession.get(context, "" + context.getString(R.string.language)).equalsIgnoreCase("" + context.getString(R.string.english))) {
            holder.rl.setVisibility(View.VISIBLE);
            holder.rl_urdu.setVisibility(View.GONE);
        } else {
            holder.rl.setVisibility(View.GONE);
            holder.rl_urdu.setVisibility(View.VISIBLE);
        }
        // The Urdu section is filled even when hidden, using the same null-or-empty rule as the
        // English fields.
        if (holder.info.getTitleUrdu() != null && !holder.info.getTitleUrdu().equalsIgnoreCase("")) {
            holder.txtTitleUrdu.setText(holder.info.getTitleUrdu());
        } else {
            holder.txtTitleUrdu.setText("");
        }

        String messageUrdu = holder.info.getMessageUrdu();
        holder.txtDescUrdu.setText(messageUrdu);
        // Same share behaviour as the English button, reading the record from this button's own
        // tag.
        holder.textViewShareUrdu.setTag(holder.info);
        holder.textViewShareUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent;
                NotificationInfo info = (NotificationInfo) view.getTag();
                if (info != null && info.getPlaceInfo() != null && info.getPlaceInfo().getName() != null) {
                    sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, info.getPlaceInfo().getName());
                    sendIntent.setType("text/plain");
                    context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.rasta)));
                }
            }
        });
        if (holder.info.getTimeUrdu() != null && !holder.info.getTimeUrdu().equalsIgnoreCase("")) {
            holder.textViewTimeUrdu.setText(holder.info.getTimeUrdu());
        } else {
            holder.textViewTimeUrdu.setText("");
        }
        if (holder.info.getAreaUrdu() != null && !holder.info.getAreaUrdu().equalsIgnoreCase("")) {
            holder.textViewAreaUrdu.setText(holder.info.getAreaUrdu());
        } else {
            holder.textViewAreaUrdu.setText("");
        }
        if (holder.info.getExpectedEventUrdu() != null && !holder.info.getExpectedEventUrdu().equalsIgnoreCase("")) {
            holder.textViewEventUrdu.setText(holder.info.getExpectedEventUrdu());
        } else {
            holder.textViewEventUrdu.setText("");
        }
        if (holder.info.getCongestionLevelUrdu() != null && !holder.info.getCongestionLevelUrdu().equalsIgnoreCase("")) {
            holder.textViewCongestionLevelUrdu.setText(holder.info.getCongestionLevelUrdu());
        } else {
            holder.textViewCongestionLevelUrdu.setText("");
        }
        if (holder.info.getDiversionPointsUrdu() != null && !holder.info.getDiversionPointsUrdu().equalsIgnoreCase("")) {
            holder.textViewDiversionPointsUrdu.setText(holder.info.getDiversionPointsUrdu());
        } else {
            holder.textViewDiversionPointsUrdu.setText("");
        }

        // Same coordinate check as for the English map button, applied to the Urdu one with the
        // same place.
        if (placeInfo == null
                || placeInfo.getLatitude() == null || placeInfo.getLatitude().equalsIgnoreCase("")
                || placeInfo.getLongitude() == null || placeInfo.getLongitude().equalsIgnoreCase("")
        ) {

            holder.textViewMapLocationUrdu.setOnClickListener(null);
            holder.textViewMapLocationUrdu.setTag(null);


        } else {

            holder.textViewMapLocationUrdu.setOnClickListener(onClickListener);
            holder.textViewMapLocationUrdu.setTag(placeInfo);

        }
        // The badge is applied last and depends only on the row's position, not on the record.
        setCountVisibility(holder, position, unreadMessageCount);

        return itemView;
    }


}
