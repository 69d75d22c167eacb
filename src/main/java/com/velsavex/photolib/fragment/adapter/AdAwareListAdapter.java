/*
 * Extends the photo grid adapter so its item list can mix NativeAd entries with File entries. Ads
 * get a native ad cell filled by DialogViewFactory. Every other item is cast to File and bound by
 * the base bindView. Ad cells are resized to the grid's thumbHeight so they line up with the photo
 * thumbnails.
 */
package com.velsavex.photolib.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.nativeads.DialogViewFactory;
import app.ads.nativeads.NativeAdViewHolder;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.view.adapter.PhotoGridAdapter;
import com.velsavex.photolib.Ids;
import com.velsavex.photolib.Layouts;

import java.io.File;
import java.util.List;

public class AdAwareListAdapter extends PhotoGridAdapter
{

	public AdAwareListAdapter(Activity activity, List<Object> items)
	{
		super(activity, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// Any item that is not a NativeAd must be a File, or the cast at the end throws
		// ClassCastException.
		Object item = items.get(position);

		if (item instanceof NativeAd)
		{
			NativeAd nativeAd = (NativeAd) item;

			NativeAdViewHolder vh;
			// A recycled view may come from a photo cell, so it is reused only if its tag is
			// already a NativeAdViewHolder; otherwise the ad layout is inflated fresh.
			if (view == null || view.getTag() == null || !(view.getTag() instanceof NativeAdViewHolder))
			{
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating against the parent with attachToRoot false gives the view AbsListView
				// layout params, which the height check below casts to.
				view = inflater.inflate(Layouts.item_photo_ads, parent, false);

				vh = new NativeAdViewHolder();
				vh.ratingBar = (RatingBar) view.findViewById(Ids.nativeAdStarRating);
				vh.body = (TextView) view.findViewById(Ids.nativeAdSocialContext);
				vh.headline = (TextView) view.findViewById(Ids.nativeAdTitle);
				vh.callToAction = (Button) view.findViewById(Ids.nativeAdCTA);
				vh.mediaView = (MediaView) view.findViewById(Ids.nativeAdMv);
				vh.root = (RelativeLayout) view.findViewById(Ids.top_ll);

				view.setTag(vh);
			}
			else
			{
				vh = (NativeAdViewHolder) view.getTag();
			}

			// While thumbHeight is still zero, the cell is neither resized nor bound to this ad.
			if (thumbHeight != 0)
			{
				AbsListView.LayoutParams layout = (AbsListView.LayoutParams) view.getLayoutParams();
				// setLayoutParams, which requests a new layout, is only called when the height
				// actually differs.
				if (layout != null && layout.height != thumbHeight)
				{
					layout.height = thumbHeight;
					view.setLayoutParams(layout);
				}
				DialogViewFactory.bindNativeAd(activity.getApplication(), nativeAd, vh, thumbHeight);
			}

			return view;
		}

		return bindView(view, parent, (File) item);
	}

}
