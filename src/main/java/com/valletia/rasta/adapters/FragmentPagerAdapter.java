/*
 * Feeds a two-tab pager titled "MAP" and "LIST" from a list of fragments. getCount is fixed at 2,
 * so getItem and getPageTitle index fragmentList and tabTitles by positions 0 and 1, and
 * fragmentList must hold at least two fragments. addFragment replaces the list with a copy of a
 * new one and notifies the pager.
 */
package com.valletia.rasta.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valletia.rasta.listener.HotspotListUpdated;
import com.valletia.rasta.model.HotSpot;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter
{
	private String tabTitles[] = new String[]{"MAP", "LIST"};
	private List<Fragment> fragmentList;
	private List<HotSpot> mHotspotList;
	private HotspotListUpdated hotspotListUpdated;
	private static final int POSITION_LIST = 1;
	private final int PAGE_COUNT = 2;

	public FragmentPagerAdapter(FragmentManager fm, Context context,
								List<HotSpot> mHotspotList, HotspotListUpdated hotspotListUpdated,
								List<Fragment> fragmentList)
	{
		super(fm);
		this.fragmentList = fragmentList;
		this.mHotspotList = mHotspotList;
		this.hotspotListUpdated = hotspotListUpdated;
	}

	public void addFragment(List<Fragment> fragmentList)
	{
		// Copying means later changes to the caller's list do not alter the pages.
		this.fragmentList = new ArrayList<Fragment>();
		this.fragmentList.addAll(fragmentList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// The page count does not follow fragmentList's size; it is always 2.
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragmentList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabTitles[position];
	}


}
