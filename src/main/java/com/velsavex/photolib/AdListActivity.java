package com.velsavex.photolib;

import app.collage.core.AdBaseListActivity;
import app.collage.core.ad.AdLoader;

import com.velsavex.photolib.item.EditorTypeItem;

public class AdListActivity extends AdBaseListActivity
{
	private AdLoader adLoader;

	@Override
	protected void initAdLoader()
	{
		// Ad loading targets the adv_ll container view; the list layout must provide it.
		adLoader = new AdLoader(this, Ids.adv_ll);
	}

	@Override
	protected void initItem()
	{
		item = adapter = new EditorTypeItem(this);
	}

	@Override
	public void onDestroy()
	{
		if(adLoader != null)
		{
			// Released and cleared before super.onDestroy so a second call finds null and skips
			// the release.
			adLoader.release();
			adLoader = null;
		}
		super.onDestroy();
	}
}
