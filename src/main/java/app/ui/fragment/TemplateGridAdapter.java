/*
 * Grid adapter for one TemplateFragment page. It reads the owner's templates list for its count
 * and cells and inflates one padded, clickable cell per template. It asks TemplateActivity to load
 * each thumbnail and shows a lock icon on locked templates.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.TemplateActivity;
import app.collage.ViewIds;
import app.collage.data.operation.template.TemplateLayout;

class TemplateGridAdapter extends BaseAdapter {
	final int padding;
	final TemplateFragment owner;

	TemplateGridAdapter(TemplateFragment owner, int padding) {
		this.owner = owner;
		this.padding = padding;
	}

	@Override
	public int getCount() {
		// Reports an empty grid while the owner has no list yet.
		return owner.templates == null ? 0 : owner.templates.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed. The fragment looks templates up by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Padding and background are set only on a fresh inflation, and recycled cells keep them.
		if (convertView == null) {
			view = LayoutInflater.from(owner.getContext()).inflate(LayoutIds.item_op_template, null);
			view.setPadding(padding, padding, padding, padding);
			view.setBackgroundResource(DrawableIds.btn_clickable_bg);
		} else {
			view = convertView;
		}
		// Every template on the page must be a TemplateLayout for this cast.
		final TemplateLayout op = (TemplateLayout) owner.templates.get(position);
		final ImageView img = (ImageView) view.findViewById(ViewIds.op_template);
		final ImageView lock = (ImageView) view.findViewById(ViewIds.op_template_lock);
		((TemplateActivity) owner.getActivity()).loadThumbnail(img, op);
		// Set on every bind, because a recycled cell still shows the previous template's lock
		// state.
		lock.setVisibility(op.isLocked() ? View.VISIBLE : View.GONE);
		return view;
	}
}
