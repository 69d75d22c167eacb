/*
 * Handles taps in the photo grid, reading what was tapped from the view's tag and doing nothing
 * while the fragment's selection is locked. In album-list mode, where the current album is -1, an
 * Album tag switches the grid to the grid layout manager, opens that album and sets the title. A
 * PhotoItem tag has three outcomes. Tapping the zoom icon hands the photo's MediaStore URI to the
 * activity. In multi-pick mode the tap adds one more selection, up to maxCount. In single-pick
 * mode it selects the photo and confirms at once.
 */
package com.velsavex.corephoto.view.multiphoto;

import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.collage.StringIds;
import app.collage.ViewIds;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.album.Album;
import com.velsavex.corephoto.view.album.PhotoItem;

/**
 * 單一圖片項目或相簿的點擊監聽器。
 */
class ItemClickListener implements View.OnClickListener {
    final MultiPhotoSelectorFragment fragment;

    ItemClickListener(MultiPhotoSelectorFragment multiPhotoSelectorFragment) {
        this.fragment = multiPhotoSelectorFragment;
    }

    @Override
    public void onClick(View v) {
        // Both a tag and an unlocked selection are needed; ConfirmClickListener sets the lock when
        // picking finishes.
        if (v.getTag() != null && !fragment.selectionLocked) {
            // 相片清單的狀態
            if (fragment.photoAdapter.getCurrentAlbum() == -1 && v.getTag() instanceof Album) {
                Album album = (Album) v.getTag();

                // 換置gridlayoutmanager
                fragment.photoGrid.setLayoutManager(fragment.gridLayoutManager);

                // The index is -1 if the album is not in albums.
                int index = fragment.albums.indexOf(album);
                fragment.photoAdapter.setCurrentAlbum(index);
                fragment.photoAdapter.notifyDataSetChanged();

                fragment.getActivity().setTitle(album.name);
            }
            // 圖片項目狀態
            else if (v.getTag() instanceof PhotoItem) {
                // The zoom icon takes priority over the pick mode and leaves the selection
                // unchanged.
                if (v.getId() == ViewIds.item_zoom_iv) {
                    // 檢視照片

                    // 直接傳回照片位置
                    PhotoItem photo = (PhotoItem) v.getTag();
                    // Builds the photo's content URI by appending its numeric id to the external
                    // images URI.
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(photo.id));

                    ((MultiPhotoSelectorFragment.PhotoPickListener) fragment.getActivity()).onPhotoPicked(uri);
                } else if (fragment.action.contains("ACTION_MULTIPLE_PICK")) {
                    // 多圖片

                    if (fragment.selectedPhotos.size() < fragment.maxCount) {
                        // 修改選取次數
                        PhotoItem photo = (PhotoItem) v.getTag();
                        // One photo can be selected several times; selectedCount tracks how many,
                        // and each selection adds another entry to selectedPhotos.
                        photo.selectedCount++;

                        // 修改畫面顯示
                        // 秀出選取次數
                        TextView countView = (TextView) v.findViewById(ViewIds.item_count_tv);
                        if (!countView.isShown()) countView.setVisibility(View.VISIBLE);
                        countView.setText(String.valueOf(photo.selectedCount));                // 顯示選取的次數

                        // 加上外框顯示有被選取
                        v.setBackground(fragment.selectedBorder);

                        // Added before processImage, so the count it receives is this selection's
                        // 1-based position, e.g. 3 for the third pick.
                        fragment.selectedPhotos.add(photo);

                        // 預處理圖片
                        PhotoRequest.processImage(photo, fragment.getActivity(), fragment.screenWidth, fragment.screenHeight, fragment.selectedPhotos.size(), (PhotoRequest.NavigatorCallback) fragment.getActivity());

                        // 把圖片加到panel
                        fragment.addFooter(photo);
                    } else {
                        // Shown once selectedPhotos already holds maxCount entries, e.g. nine
                        // entries when maxCount is 9.
                        PhotoAppUtils.showToast(fragment.getActivity(), fragment.getString(StringIds.str_exceed_max_selected_photos, fragment.maxCount));
                    }
                } else {
                    // 單圖模式
                    // 預處理圖片
                    PhotoItem photo = (PhotoItem) v.getTag();
                    // The host activity must implement NavigatorCallback for this cast; here the
                    // count passed is taken before the photo is added.
                    PhotoRequest.processImage(photo, fragment.getActivity(), fragment.screenWidth, fragment.screenHeight, fragment.selectedPhotos.size(), (PhotoRequest.NavigatorCallback) fragment.getActivity());

                    // Added before the done listener is invoked, so that listener finds this photo
                    // in selectedPhotos.
                    fragment.selectedPhotos.add(photo);

                    // 單圖功能
                    fragment.doneClickListener.onClick(null);   // 只需回傳第一張
                }
            }
        }
    }
}
