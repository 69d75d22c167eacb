/*
 * Hosts a BannerAd in the adv_ll container of an EffectTemplateTab screen and installs an
 * EditorTypeItem as controller, destroying the banner before the base teardown runs.
 */
package com.velsavex.photolib;

import app.collage.EffectTemplateTab;
import app.ads.BannerAd;

import com.velsavex.photolib.item.EditorTypeItem;

public class AdListActivity extends EffectTemplateTab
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
		controller = editorModule = new EditorTypeItem(this);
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
