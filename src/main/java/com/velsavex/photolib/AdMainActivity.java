/*
 * Hosts a BannerAd in the adv_ll container of a HomeTemplateTab screen and installs a CameraItem
 * as camera controller, destroying the banner before the base teardown runs.
 */
package com.velsavex.photolib;

import app.collage.HomeTemplateTab;
import app.ads.BannerAd;

import com.velsavex.photolib.item.CameraItem;

public class AdMainActivity extends HomeTemplateTab
{
	private BannerAd adLoader;

	@Override
	protected void setupContentView()
	{
		adLoader = new BannerAd(this, Ids.adv_ll);
	}

	@Override
	protected void createController()
	{
		controller = cameraModule = new CameraItem(this);
	}

	@Override
	public void onDestroy()
	{
		if(adLoader != null)
		{
			adLoader.destroy();
			adLoader = null;
		}
		super.onDestroy();
	}
}
