/*
 * Chooses an ad for the adv_ll container of a HomeFragment view from the screen's proportions, and
 * destroys whichever ad was created when the view goes away.
 */
package com.velsavex.photolib.fragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.collage.CorePhotoApplication;
import app.ads.BannerAd;
import app.ads.RectAd;
import app.ui.fragment.HomeFragment;

import com.velsavex.photolib.Ids;

/**
 * AdBanner fragment support
 * 
 */
public class AdBannerFragment extends HomeFragment
{
	private RectAd topBanner;
	private BannerAd bottomBanner;

	@Override
	protected void onViewInflated(View v)
	{
		// Skipped when detached, because both the screen size lookup and the ad constructors need
		// the activity.
		if (getActivity() != null)
		{
			ViewGroup container = (ViewGroup) v.findViewById(Ids.adv_ll);
			int w = CorePhotoApplication.getScreenWidth(getActivity());
			int h = CorePhotoApplication.getScreenHeight(getActivity());
			// Use the banner when the height exceeds half the width, otherwise pin the ad to the bottom
			if (h > w / 2)
			{
				// Integer division sets the threshold: at 1080x1920, 1920 > 540 picks the rect ad,
				// while at 1920x800, 800 > 960 fails.
				topBanner = new RectAd(getActivity(), container, false);
			}
			else
			{
				// The cast needs the container's parent to be a LinearLayout, and the margin of 10
				// is in pixels.
				LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) container.getLayoutParams();
				layout.gravity = Gravity.BOTTOM;
				layout.bottomMargin = 10;
				container.setLayoutParams(layout);

				bottomBanner = new BannerAd(getActivity(), container.getId());
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		// Each ad is nulled after destroy, so a second view teardown skips it.
		if (topBanner != null)
		{
			topBanner.destroy();
			topBanner = null;
		}
		if (bottomBanner != null)
		{
			bottomBanner.destroy();
			bottomBanner = null;
		}
		super.onDestroyView();
	}
}
