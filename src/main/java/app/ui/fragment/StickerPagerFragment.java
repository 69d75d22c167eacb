/*
 * Shows one sticker category as a four-column grid. Its arguments carry the category's sticker
 * names and folder name. It must be hosted inside a StickerFragment, whose shared selection map
 * and limit it passes to the grid adapter and whose title counter it updates.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.collage.LayoutIds;
import app.sticker.pager.StickerAdapter;

public class StickerPagerFragment extends android.support.v4.app.Fragment {

    private StickerFragment stickerFragment;


    private String[] stickerNames;
    private String folderName;

    /**
     * Usable only after onCreateView, which sets stickerFragment.
     */
    public void updateCounter(int selectedCount) {
        stickerFragment.updateCounter(selectedCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerNames = getArguments().getStringArray("BUNDLE_STICKERS");
        folderName = getArguments().getString("BUNDLE_FOLDER_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = (RecyclerView) inflater.inflate(LayoutIds.frag_editor_sticker_pager, container, false);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The cast requires the parent fragment to be a StickerFragment.
        stickerFragment = (StickerFragment) getParentFragment();
        grid.setAdapter(new StickerAdapter(this, stickerFragment.getSelectedStickers(), stickerFragment.getMaxStickerCount(), folderName, stickerNames));
        return grid;
    }
}
