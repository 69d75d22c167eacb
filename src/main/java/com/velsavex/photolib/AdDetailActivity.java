package com.velsavex.photolib;

import app.collage.core.AdBaseDetailActivity;
import app.collage.core.ad.AdLoader;

import com.velsavex.photolib.item.PreviewTypeItem;

public class AdDetailActivity extends AdBaseDetailActivity
{
	private AdLoader adLoader;

	@Override
	protected void initAdLoader()
	{
		// Ties ad loading to the adv_ll container, which the detail layout must contain.
		adLoader = new AdLoader(this, Ids.adv_ll);
	}

	@Override
	protected void initItem()
	{
		item = adapter = new PreviewTypeItem(this);
	}

	@Override
	public void onDestroy()
	{
		if(adLoader != null)
		{
			// Release happens before the base teardown; clearing the field makes a repeated
			// onDestroy a no-op here.
			adLoader.release();
			adLoader = null;
		}
		super.onDestroy();
	}
}
