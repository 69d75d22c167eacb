/*
 * Extends the promo RecyclerView adapter so NativeAd items render as native ad rows.
 * onCreateViewHolder builds an AdViewHolder for the typeOther view type, and onBindViewHolder
 * fills it through DialogViewFactory. All other items and types go to the base adapter. Binding
 * casts the holder to AdViewHolder, so every NativeAd position must get the typeOther view type
 * from the base adapter.
 */
package com.velsavex.photolib.fragment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collage.GiftActivity;
import app.ads.nativeads.DialogViewFactory;
import app.ads.nativeads.NativeAdViewHolder;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.velsavex.corephoto.view.adapter.PromoAdapter;
import com.velsavex.photolib.Ids;
import com.velsavex.photolib.Layouts;

import java.util.List;

public class AdAwareRecyclerAdapter extends PromoAdapter
{
	public AdAwareRecyclerAdapter(List<Object> data, GiftActivity activity)
	{
		super(data, activity);
	}

	@Override
	public void onBindViewHolder(PromoAdapter.PromoViewHolder holder, int pos)
	{
		Object item = items.get(pos);

		if (item instanceof NativeAd)
		{
			// host from the base adapter supplies the context, and imageWidth is the size handed
			// to the binder.
			DialogViewFactory.bindNativeAd(host, (NativeAd) item, ((AdViewHolder) holder).adHolder, imageWidth);
		}
		else
		{
			super.onBindViewHolder(holder, pos);
		}
	}

	@Override
	public PromoAdapter.PromoViewHolder onCreateViewHolder(ViewGroup parent, int type)
	{
		if (type == typeOther)
		{
			// Inflate the layout, create the holder
			View rowView = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_native_ads, parent, false);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rowView.getLayoutParams();
			// The cast needs the inflated row's params to be RecyclerView.LayoutParams, which
			// holds because the row is inflated into parent.
			layoutParams.setMargins(10, 10, 10, 10);
			// Margins of 10 pixels on each side separate the ad row from its neighbours.
			rowView.setLayoutParams(layoutParams);

			return new AdViewHolder(rowView);
		}

		// All other view types are created by the base adapter.
		return super.onCreateViewHolder(parent, type);
	}

	/**
	 * Holds the NativeAdViewHolder views found once here, so binding does not search the view tree again.
	 */
	public static class AdViewHolder extends PromoViewHolder
	{
		/**
		 * Filled in the constructor. It sets an icon but no ratingBar, unlike the list adapter's
		 * ad cell.
		 */
		public NativeAdViewHolder adHolder = new NativeAdViewHolder();

		public AdViewHolder(View v)
		{
			super(v);
			adHolder.root = (RelativeLayout) v.findViewById(Ids.adUnit);
			adHolder.mediaView = (MediaView) v.findViewById(Ids.nativeAdMv);
			adHolder.icon = (ImageView) v.findViewById(Ids.nativeLogo);
			adHolder.headline = (TextView) v.findViewById(Ids.nativeAdTitle);
			adHolder.body = (TextView) v.findViewById(Ids.nativeAdDesc);
			adHolder.callToAction = (Button) v.findViewById(Ids.nativeAdCTA);
		}
	}
}
