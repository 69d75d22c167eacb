/*
 * Toggles a sticker's selection when its thumbnail is tapped, keeps the total of picks across all
 * folders under a cap, and reports the new total to the fragment.
 */
package app.sticker.pager;

import android.view.View;

import app.collage.DrawableIds;
import app.collage.StringIds;

import com.velsavex.corephoto.support.PhotoAppUtils;

class StickerClickListener implements View.OnClickListener {
    final StickerAdapter adapter;

    StickerClickListener(StickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int totalSelection = adapter.countSelected();
        // The cap is checked before toggling; at the limit only deselecting a chosen sticker is
        // taken, anything else just shows the toast.
        if (totalSelection < adapter.maxSelection || adapter.selected.contains(adapter.stickerNames[(int) v.getTag()])) {
            int index = (int) v.getTag();
            String stickerName = adapter.stickerNames[index];

            if (adapter.selected.contains(stickerName)) {
                adapter.selected.remove(stickerName);
                totalSelection -= 1;
                // UI
                v.setBackgroundResource(DrawableIds.btn_clickable_bg);
            } else {
                adapter.selected.add(stickerName);
                totalSelection += 1;
                // UI
                v.setBackgroundColor(0xa0ffffff);
            }
        } else {
            PhotoAppUtils.showToast(adapter.activity, adapter.activity.getString(StringIds.str_max_sticker, adapter.maxSelection));
        }
        // Runs on every tap. When the cap blocks a pick, the unchanged total is sent. For example,
        // with maxSelection 10 and 10 picked, tapping an unpicked sticker shows the toast and
        // reports 10.
        adapter.fragment.updateCounter(totalSelection);
    }
}
