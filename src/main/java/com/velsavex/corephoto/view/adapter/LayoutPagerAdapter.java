/*
 * Splits itemCount templates into pages of pageSize items, each a TemplateFragment given its first
 * index and the layout type through arguments.
 */
package com.velsavex.corephoto.view.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ui.fragment.TemplateFragment;

public class LayoutPagerAdapter extends FragmentStatePagerAdapter {

	public LayoutPagerAdapter(FragmentManager fm, int itemCount, int layoutType, int pageSize) {
		super(fm);
		this.itemCount = itemCount;
		this.layoutType = layoutType;
		this.pageSize = pageSize;

	}

	@Override
	public int getCount() {
		// Ceiling division, e.g. 10 items at 4 per page gives 2 + 1 = 3 pages; a pageSize of 0
		// yields no pages instead of dividing by zero.
		return pageSize == 0 ? 0 : itemCount / pageSize + (itemCount % pageSize == 0 ? 0 : 1);
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = new TemplateFragment();
		Bundle args = new Bundle();
		// Page 2 at 4 per page starts at index 8.
		args.putInt("INTENT_START_INDEX", pos * pageSize);
		args.putInt("INTENT_LAYOUT_TYPE", layoutType);
		fragment.setArguments(args);
		return fragment;
	}

	private int itemCount, layoutType, pageSize;
}
