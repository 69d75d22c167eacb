/*
 * Removes a thumbnail from the selection panel when its remove control is clicked; the clicked
 * view's parent is the thumbnail container, tagged with its PhotoItem. It maps the container to
 * its entry in selectedPhotos and slides it out, removing it from the panel when the animation
 * ends. It also decrements the photo's selection count, refreshes the matching grid cell's badge
 * and border, and updates both count texts.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.view.View;
import android.widget.TextView;

import app.collage.ViewIds;

import com.velsavex.corephoto.view.album.PhotoItem;

/**
 * 移除panel上item的監聽器。
 */
class ItemRemoveListener implements View.OnClickListener {
    final MultiPhotoSelectorFragment fragment;

    ItemRemoveListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment) {
        this.fragment = multiPhotoSelectorFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.selectionLocked && v != null) {
            // 被放到上方的縮圖層，為一個framelayout
            View container = (View) v.getParent();

            // A container with no tag is already sliding out, so clicking it again does nothing.
            if (container != null && container.getTag() != null) {
                PhotoItem selected = (PhotoItem) container.getTag();

                // 找出要被移除的framview的索引值
                // Thumbnails still sliding out have no tag and are no longer in selectedPhotos.
                int idx = fragment.selectedContainer.indexOfChild(container);
                // Skips untagged containers before this one, e.g. a container at child index 4
                // with one sliding container ahead of it maps to selectedPhotos index 3.
                for (int i = idx - 1; i >= 0; i--) {
                    if (fragment.selectedContainer.getChildAt(i).getTag() == null) idx--;
                }

                // 防止索引值異常
                if (idx == -1 || idx >= fragment.selectedPhotos.size()) return;

                // 動畫消失
                container.setTag(null);
                // The tag is cleared before animating, so clicks during the slide-out return early
                // and later index mapping skips this container; RemoveViewAction removes the view
                // when the animation ends.
                container.animate()
                        .translationY(-container.getHeight())
                        .withEndAction(new RemoveViewAction(this, container));

                // 解除對disk photo的參考
                selected.selectedCount--;
                // Removes by position, so when a photo was picked more than once, only the entry
                // for this thumbnail goes.
                fragment.selectedPhotos.remove(idx);

                // 顯示層也同步解除
                // 顯示count減一
                for (int photoIdx = 0; photoIdx < fragment.photoGrid.getChildCount(); photoIdx++) {
                    // framelayout
                    View photoContainer = fragment.photoGrid.getChildAt(photoIdx);
                    if (photoContainer != null && photoContainer.getTag() instanceof PhotoItem) {
                        PhotoItem matchedItem = (PhotoItem) photoContainer.getTag();

                        // Grid cells are matched by photo id, so every visible cell showing this
                        // photo is updated.
                        if (matchedItem.id == selected.id) {
                            TextView countView = (TextView) photoContainer.findViewById(ViewIds.item_count_tv);

                            // At zero selections the cell loses its border and count badge;
                            // otherwise the badge shows the remaining count.
                            if (selected.selectedCount == 0) {
                                photoContainer.setBackground(null);
                                countView.setVisibility(View.GONE);
                            } else {
                                countView.setText(String.valueOf(selected.selectedCount));
                            }
                        }
                    }
                }

                // 更新數量提示
                fragment.countButton.setText(fragment.selectedPhotos.size() + " / " + fragment.maxCount);
                // The header count view is optional and updated only when present.
                if (fragment.headerCountView != null) {
                    fragment.headerCountView.setText(fragment.selectedPhotos.size() + " / " + fragment.maxCount);
                }
            }
        }
    }
}
