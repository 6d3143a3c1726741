/*
 * Shows each drawable id in Constants.mThumbIds as a grid cell, one cell per array entry. Every
 * ImageView gets the shared click listener and carries its own resource id as tag, so the listener
 * learns which image was tapped from view.getTag(). getItem returns null and getItemId 0, so the
 * tag is the only way to tell cells apart.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valletia.rasta.utils.Constants;

public class GridViewImageAdapter extends BaseAdapter
{
    private Context mContext;
    private View.OnClickListener onClickListener;

    public GridViewImageAdapter(Context c, View.OnClickListener onClickListener)
    {
        mContext = c;
        this.onClickListener = onClickListener;
    }

    public int getCount()
    {
        return Constants.mThumbIds.length;
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView;
        if (convertView == null)
        {
            imageView = new ImageView(mContext);
            // Set only on new views; recycled ones keep it. FIT_CENTER scales the image to fit
            // while keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else
        {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(Constants.mThumbIds[position]);
	    imageView.setOnClickListener(onClickListener);
	    // The tag holds the same resource id just drawn, so a click reports the image actually
	    // shown after recycling.
	    imageView.setTag(Constants.mThumbIds[position]);

        return imageView;
    }


}
