/*
 * Lists PromoApp entries in a RecyclerView hosted by a GiftActivity. Each row shows a title, logo,
 * description and a button labelled open or install, plus, when showImages is on, a banner scaled
 * to screen width. Both the store icon and the button show the host's busy state and pass the
 * package name to EditorLauncher.openApp. Items that are not PromoApp get a holder but are never
 * bound. setShowImages affects only rows bound afterwards.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.collage.CorePhotoApplication;
import app.collage.GiftActivity;
import app.collage.LayoutIds;
import app.collage.StringIds;
import app.collage.ViewIds;
import app.imageloader.ImageLoader;
import app.core.promo.PromoApp;

import com.velsavex.corephoto.support.EditorLauncher;

import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

	public PromoAdapter(List<Object> items, GiftActivity host) {
		this.items = items;
		this.host = host;
		imageWidth = CorePhotoApplication.getScreenWidth(host);
		// Sample size 1 decodes at full size; 2 halves each dimension on devices that are not
		// high-memory.
		int sampleSize = CorePhotoApplication.isHighMemoryClass(host) ? 1 : 2;
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = sampleSize;
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public void onBindViewHolder(PromoViewHolder holder, int position) {
		Object item = items.get(position);
		// Other items leave the holder unbound, so it shows the inflated layout or whatever the
		// recycled row last held.
		if (item instanceof PromoApp)
			bindPromo(holder, (PromoApp) item);
	}

	protected void bindPromo(PromoViewHolder holder, final PromoApp item) {
		if (showImages) {
			holder.container.setVisibility(View.VISIBLE);
			// Keeps a 512:250 ratio, e.g. width 1080 gives 1080 / 512 * 250 = 527.34, truncated to
			// 527.
			holder.image.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, (int) ((double) imageWidth / 512 * 250)));
			// No placeholder is passed, so the view has no placeholder while loading.
			ImageLoader.displayResource(host, item.getIconRes(), holder.image, null, decodeOptions);
		} else
			holder.container.setVisibility(View.GONE);
		holder.title.setText(item.getTitle());
		holder.logo.setImageResource(item.getPromoRes());
		holder.subtitle.setText(item.getDescription());
		// isSelected chooses the open label over the install label.
		holder.actionButton.setText(item.isSelected() ? host.getString(StringIds.btn_open) : host.getString(StringIds.btn_install));
		holder.storeIcon.setOnClickListener(view -> {
            host.showBusy();
            EditorLauncher.openApp(host, item.getPackageName());
        });
		holder.actionButton.setOnClickListener(view -> {
            host.showBusy();
            EditorLauncher.openApp(host, item.getPackageName());
        });
		// Set on every bind, so it overrides whatever size the layout declares.
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		if (item instanceof PromoApp)
			return typePromo;
		else
			return typeOther;
	}

	@Override
	public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_promo_app, parent, false);
        // Inflating with the parent makes RecyclerView supply its LayoutParams, a
        // MarginLayoutParams subtype, so the cast holds; the margins are raw pixels, not dp.
        ViewGroup.MarginLayoutParams lps = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lps.setMargins(10, 10, 10, 10);
        itemView.setLayoutParams(lps);
		return new PromoViewHolder(itemView);
	}

	public void setShowImages(boolean visible) {
		showImages = visible;
	}

	protected List<Object> items;

	protected GiftActivity host;

	protected boolean showImages;

	protected int imageWidth;

	protected int typePromo = 0;

	protected int typeOther = 1;

	private BitmapFactory.Options decodeOptions;

	public static class PromoViewHolder extends RecyclerView.ViewHolder {

		public RelativeLayout container;

		public ImageView image, storeIcon, logo;

		public TextView title;

		public TextView subtitle;

		public Button actionButton;

		/**
		 * Looks up the child views once per inflated row so binding does no searching.
		 */
		public PromoViewHolder(View itemView) {
			super(itemView);
			container = (RelativeLayout) itemView.findViewById(ViewIds.promo_iv_rl);
			image = (ImageView) itemView.findViewById(ViewIds.promo_item_iv);
			storeIcon = (ImageView) itemView.findViewById(ViewIds.promo_item_gp_iv);
			logo = (ImageView) itemView.findViewById(ViewIds.promo_logo_iv);
			title = (TextView) itemView.findViewById(ViewIds.promo_item_tv1);
			subtitle = (TextView) itemView.findViewById(ViewIds.promo_item_tv3);
			actionButton = (Button) itemView.findViewById(ViewIds.promo_item_tv2);
		}
	}
}
