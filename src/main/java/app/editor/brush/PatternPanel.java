/*
 * Chooses the editor background: a solid color, one of 24 numbered default patterns, or a
 * thumbnail pattern from an asset folder. Menu entries are built from the pattern menu assets on
 * first show, and each folder's thumbnails are listed lazily and kept in an LRU cache. Every
 * choice sets selectedPattern and color, then applyBackground passes both to the editor; picking a
 * color clears the pattern.
 */
package app.editor.brush;

import android.graphics.Color;

import android.util.LruCache;
import app.activity.EditorActivity;
import app.camera.ui.EditorHelper;
import app.camera.ui.MainEditorHelper;
import app.core.pipview.operation.Operation;
import app.core.pipview.operation.menu.DrawMenuItem;
import app.core.pipview.operation.menu.ThumbMenuItem;
import app.core.photo.pipview.operation.pattern.thumb.PatternThumb;
import com.photo.core.gl.operation.background.pattern.NumberedPattern;
import app.core.pipview.base.OverlayEditorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PatternPanel extends EditorHelper {

    /**
     * Folder letters indexed by folder index; loadPatterns uses the index directly, so indexes
     * must stay below 14.
     */
    private static final String[] patternFolders = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};
    /**
     * Keyed by folder index; null until loadMenuAssets succeeds.
     */
    private LruCache<Integer, List<Operation>> patternCache;
    private String[] menuNames;

    protected int color;
    protected Operation selectedPattern;
    List<Operation> patternList;

    public PatternPanel(EditorActivity activity, MainEditorHelper helper, OverlayEditorView overlayView) {
        super(activity, helper, overlayView);
    }

    final List<Operation> loadPatterns(int index) {
        // On a miss the folder is listed and cached; if listing throws, nothing is cached, null is
        // returned, and the next call tries again.
        if (patternCache.get(index) == null) {
            try {
                String [] files = activity.getAssets().list("thumbs/patterns/" + patternFolders[index]);
                List<Operation> patterns = new ArrayList<>();
                for(String file : files) {
                    patterns.add(new PatternThumb("thumbs/patterns/" + patternFolders[index] + "/" + file));
                }
                patternCache.put(index, patterns);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return patternCache.get(index);
    }

    private List<Operation> buildDefaultPatterns() {
        List<Operation> patterns = new ArrayList<>();
        // Numbers 1 through 24, not zero based.
        for (int pattern = 1; pattern <= 24; pattern++) {
            patterns.add(new NumberedPattern(pattern));
        }
        return patterns;
    }

    private void loadMenuAssets() {
        try {
            menuNames = activity.getAssets().list("thumbs/patterns/menu");
            // Capacity equals the number of menu thumbnails; an empty menu folder makes the
            // LruCache constructor throw, caught below, so menu items are not built. initMenuItems
            // must run after menuNames is set.
            patternCache = new LruCache<>(menuNames.length);
            initMenuItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubItemClick(int which) {
        // Both bounds are checked, so negative indexes are ignored too.
        if (which >= 0 && which < getSubItems().size()) {
            selectedPattern = (Operation) getSubItems().get(which);
            applyBackground();
            setSelectedIndex(which);
            setSubMenuVisible(false);
        }
    }

    @Override
    public void onColorSelected(int color) {
        this.color = color;
        selectedPattern = null;
        applyBackground();
    }

    @Override
    public void onMenuItemClick(int index) {
        // Closes any open sub list before the bounds check, so even an ignored tap closes it.
        hideSubMenu();
        if (index >= menuItems.size()) {
            return;
        }

        DrawMenuItem item = (DrawMenuItem) menuItems.get(index);
        // type 0 opens the color picker, 501 the default pattern list, any other a pattern folder
        switch (item.getId()) {
            case 0:
                runAnimation(new PatternColorAnimEndListener(this));
                break;
            case 501:
                runAnimation(new PatternListAnimEndListener(this));
                break;
            default:
                runAnimation(new PatternItemAnimEndListener(this, item));
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        patternList = buildDefaultPatterns();
        selectedPattern = pickRandom(patternList);
    }

    @Override
    protected void initMenuItems() {
        // Needs menuNames from loadMenuAssets; the list is built only once.
        if (menuItems == null && menuNames != null) {
            menuItems = new ArrayList<>();
            // The default pattern entry uses 501; folder entries get ids 0, 1, 2 in listing order,
            // which loadPatterns uses as patternFolders indexes.
            menuItems.add(new ThumbMenuItem(null, "thumbs/menus/menu_bg_texture.png", 501));
            int idx = 0;
            for (String menuName : menuNames) {
                menuItems.add(new ThumbMenuItem(null, "thumbs/patterns/menu/" + menuName, idx++));
            }
        }
    }

    @Override
    public void show() {
        // Assets load on first show; a failed load leaves the cache null, so the next show
        // retries.
        if (patternCache == null) {
            loadMenuAssets();
        }
        super.show();
    }

    public void randomizeBackground() {
        // which is 0, 1 or 2 with equal odds: default pattern, folder pattern, or random color.
        int which = (int) (Math.random() * 3);
        boolean applied = false;
        switch (which) {
            case 0:
                applied = true;
                selectedPattern = pickRandom(patternList);
                applyBackground();
                break;
            case 1:
                applied = true;
                if (menuNames == null) {
                    loadMenuAssets();
                }
                // With 14 menu names, Math.random() * 13 truncates to 0..12 and adding one gives
                // 1..13, so folder index 0 is never chosen here.
                int patternIndex = (int) (Math.random() * (menuNames.length - 1)) + 1;
                selectedPattern = pickRandom(loadPatterns(patternIndex));
                break;
        }

        // Reached only when which is 2; the color gets full alpha and random RGB.
        if (!applied) {
            Random rand = new Random();
            selectedPattern = null;
            color = Color.argb(255, rand.nextInt(256), rand.nextInt(256), rand.nextInt(256));
        }
        applyBackground();
    }

    public void applyBackground() {
        editor.setBackground(selectedPattern, color);
    }
}
