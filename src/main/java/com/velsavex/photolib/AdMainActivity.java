package com.velsavex.photolib;

import app.collage.core.AdBaseActivity;
import app.collage.core.ad.AdLoader;

import com.velsavex.photolib.item.CameraItem;

public class AdMainActivity extends AdBaseActivity
{
	private AdLoader adLoader;

	@Override
	protected void initAdLoader()
	{
		// The loader is bound to the ad container view id, so the layout must contain that id.
		adLoader = new AdLoader(this, Ids.adv_ll);
	}

	@Override
	protected void initItem()
	{
		item = adapter = new CameraItem(this);
	}

	@Override
	public void onDestroy()
	{
		if(adLoader != null)
		{
			// Releases the loader before the base class tears down, and nulls it so a repeated
			// onDestroy does not release it twice.
			adLoader.release();
			adLoader = null;
		}
		super.onDestroy();
	}
}
