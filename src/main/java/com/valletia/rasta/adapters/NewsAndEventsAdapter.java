/*
 * Builds ListView rows for news and event items, each row holding an English section and an Urdu
 * section of which one is shown. The language is read from AppSession once in the constructor and
 * compared, ignoring case, with the english string resource; any other value selects the Urdu
 * section. Each row gets the item's title, date, description and the first image URL of its list,
 * loaded through ImageLoader. Rows are reused through a view holder kept as the view's tag.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.lazylist.ImageLoader;
import com.valletia.rasta.model.NewsAndEventsInfo;
import com.valletia.rasta.utils.AppSession;

import java.util.List;

public class NewsAndEventsAdapter extends ArrayAdapter<NewsAndEventsInfo> {

    ImageLoader imageLoader;
    String language = "";

    public NewsAndEventsAdapter(Context context, View.OnClickListener onClickListener, List<NewsAndEventsInfo> listNewsInfo) {

        super(context, 0, listNewsInfo);
        imageLoader = new ImageLoader(context);
        // Read once here, so a language saved later only affects adapters created after it.
        language = AppSession.get(getContext(), "" + getContext().getString(R.string.language));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NewsAndEventsInfo curInfo = getItem(position);

        View itemView = null;
        NewsAndEventsInfoViewHolder holder;

        if (convertView == null) {
            holder = new NewsAndEventsInfoViewHolder();


            itemView = LayoutInflater.from(getContext()).inflate(R.layout.news_events_row, parent, false);


            holder.RL = itemView.findViewById(R.id.RL);
            holder.RLUrdu = itemView.findViewById(R.id.RLUrdu);
            // Only the current language's views are looked up; the other section's holder fields
            // stay null, so binding relies on the language not changing during this adapter's
            // life.
            if (language.equalsIgnoreCase("" + getContext().getString(R.string.english))) {
                holder.txtTitle = itemView.findViewById(R.id.txtTitle);
                holder.txtDateTime = itemView.findViewById(R.id.txtDateTime);
                holder.txtDesc = itemView.findViewById(R.id.txtDesc);
                holder.imageView = itemView.findViewById(R.id.imageView);

            } else {
                holder.txtTitleUrdu = itemView.findViewById(R.id.txtTitleUrdu);
                holder.txtDateTimeUrdu = itemView.findViewById(R.id.txtDateTimeUrdu);
                holder.txtDescUrdu = itemView.findViewById(R.id.txtDescUrdu);
                holder.imageViewUrdu = itemView.findViewById(R.id.imageViewUrdu);

            }

            holder.info = curInfo;
            itemView.setTag(holder);
        } else {
            holder = (NewsAndEventsInfoViewHolder) convertView.getTag();
            // The holder is pointed at the new item before binding, since the code below reads
            // everything from holder.info.
            holder.info = curInfo;
            convertView.setTag(holder);
            itemView = convertView;
        }

        if (language.equalsIgnoreCase("" + getContext().getString(R.string.english))) {
            holder.RL.setVisibility(View.VISIBLE);
            holder.RLUrdu.setVisibility(View.GONE);

            // An empty or null title is cleared, so a recycled row never keeps its previous title.
            if (holder.info.getTitle() != null && !holder.info.getTitle().equalsIgnoreCase("")) {
                holder.txtTitle.setText(holder.info.getTitle());
            } else {
                holder.txtTitle.setText("");
            }
            // The literal text "null" counts as missing here, the same as null or empty.
            if (holder.info.getDateTime() == null || holder.info.getDateTime().equalsIgnoreCase("") || holder.info.getDateTime().equalsIgnoreCase("null")) {
                holder.txtDateTime.setText("");
            } else {
                holder.txtDateTime.setText(holder.info.getDateTime());
            }
            holder.txtDesc.setText(holder.info.getDesc());


            // An empty or null image list makes get(0) throw, which is caught and loads nothing;
            // the image view then keeps whatever a recycled row last showed.
            try {
                if (holder.info.getList().get(0).getUrl() != null && !holder.info.getList().get(0).getUrl().equalsIgnoreCase("")) {
                    imageLoader.DisplayImage(holder.info.getList().get(0).getUrl(), holder.imageView);
                }

            } catch (Exception e) {

            }
        } else {
            // Mirrors the English branch with the Urdu fields, but still takes the image from the
            // same first list entry.
            holder.RL.setVisibility(View.GONE);
            holder.RLUrdu.setVisibility(View.VISIBLE);


            if (holder.info.getTitleUrdu() != null && !holder.info.getTitleUrdu().equalsIgnoreCase("")) {
                holder.txtTitleUrdu.setText(holder.info.getTitleUrdu());
            } else {
                holder.txtTitleUrdu.setText("");
            }
            if (holder.info.getDateTimeUrdu() == null || holder.info.getDateTimeUrdu().equalsIgnoreCase("") || holder.info.getDateTimeUrdu().equalsIgnoreCase("null")) {
                holder.txtDateTimeUrdu.setText("");
            } else {
                holder.txtDateTimeUrdu.setText(holder.info.getDateTimeUrdu());
            }
            holder.txtDescUrdu.setText(holder.info.getDescUrdu());


            try {
                if (holder.info.getList().get(0).getUrl() != null && !holder.info.getList().get(0).getUrl().equalsIgnoreCase("")) {
                    imageLoader.DisplayImage(holder.info.getList().get(0).getUrl(), holder.imageViewUrdu);
                }

            } catch (Exception e) {

            }


        }


        // Returns either the freshly inflated row or the recycled one, with its holder already
        // updated.
        return itemView;
    }


}
