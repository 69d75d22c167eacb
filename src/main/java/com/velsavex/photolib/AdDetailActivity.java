/*
 * Hosts a BannerAd in the adv_ll container of a CollageTemplateTab screen and installs a
 * PreviewTypeItem as controller, destroying the banner before the base teardown runs.
 */
package com.velsavex.photolib;

import app.collage.CollageTemplateTab;
import app.ads.BannerAd;

import com.velsavex.photolib.item.PreviewTypeItem;

public class AdDetailActivity extends CollageTemplateTab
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
		controller = editorModule = new PreviewTypeItem(this);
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
