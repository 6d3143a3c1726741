/*
 * Binds a list of HotSpot records to RecyclerView rows inflated from the restaurants_listview
 * layout, each showing a site name, a city name and a distance. A tap on a row's container goes to
 * the OnItemClick callback supplied at construction, but only for records with a non-empty
 * longitude and latitude. The constructor keeps the caller's list itself, so the row count and
 * contents follow that list.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.HotSpot;

import java.util.ArrayList;
import java.util.List;

public class ListAdapterHotspot extends RecyclerView.Adapter<ListAdapterHotspot.HotSpotListHolder> {

    private Context mContext;
    private List<HotSpot> mDataset = new ArrayList<>();
    public static String DATA_HOTSPOT = "data_hotspot";
    public OnItemClick onItemClick;

    /**
     * Implemented by the caller to receive the tapped record; it is called only from the row click
     * listener set in onBindViewHolder.
     */
    public interface OnItemClick {
        public void itemClick(HotSpot hotSpot);
    }

    public ListAdapterHotspot(Context context, List<HotSpot> dataset,OnItemClick onItemClick) {
        mContext = context;
        mDataset = dataset;
        this.onItemClick=onItemClick;
    }

    public class HotSpotListHolder extends RecyclerView.ViewHolder {

        public TextView textViewHotspotName, textViewHotspotType;
        public TextView textViewHotspotDistance;
        public CardView cv;
        public LinearLayout llContainer;

        public HotSpotListHolder(View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.restaurant_cv);
            textViewHotspotName = itemView.findViewById(R.id.tv_hotspot_name);
            textViewHotspotType = itemView.findViewById(R.id.tv_hotspot_type);
            textViewHotspotDistance = itemView.findViewById(R.id.hotspot_distance);
            llContainer = itemView.findViewById(R.id.ll_container);

        }


    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Binding runs for every row that becomes visible, including recycled ones; a null entry skips
     * all of it, so that row keeps the text and click listener it showed before.
     */
    @Override
    public void onBindViewHolder(HotSpotListHolder holder, final int position) {
        final HotSpot data = mDataset.get(position);
        if (data != null) {
            holder.textViewHotspotName.setText(data.getSiteName());
            // The view named for the type receives the city name.
            holder.textViewHotspotType.setText(data.getCityName());
            holder.textViewHotspotDistance.setText(data.getDistance());
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both coordinates are compared with equals on the value itself, so they are
                    // expected to be non-null; if either is empty the tap is ignored.
                    if (!data.getLongitude().equals("") && !data.getLatitude().equals("")) {
                        onItemClick.itemClick(data);
                    }

                }
            });

        }
    }

    @Override
    public HotSpotListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still gets layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurants_listview, parent, false);
        return new HotSpotListHolder(view);
    }

    private void startMapActivity(final HotSpot hotSpot) {
    }
}
