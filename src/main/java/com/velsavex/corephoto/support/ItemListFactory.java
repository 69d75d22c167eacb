/*
 * Builds option lists as fresh ArrayLists of Operation items: effect codes, pattern and frame
 * textures, timer icons, animation frames, filters and aspect ratios. It also resizes views to a
 * chosen aspect ratio. The asset loaders list folders under the app's assets and catch every
 * exception, returning whatever was gathered so far, which may be nothing. The filter list is
 * numbered first, then optionally pruned of items unavailable on the free tier, then extended with
 * extra items, and finally given the HD flag, and that order decides which items get which
 * treatment.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.collage.DrawableIds;
import app.core.pipview.operation.Operation;
import app.core.photo.pipview.operation.code.CodeItem;
import app.core.photo.pipview.operation.effect.EffectBase;
import app.core.photo.pipview.operation.effect.Effect01;
import app.core.photo.pipview.operation.effect.Effect02;
import app.core.photo.pipview.operation.effect.Effect03;
import app.core.photo.pipview.operation.effect.Effect04;
import app.core.photo.pipview.operation.effect.Effect05;
import app.core.photo.pipview.operation.effect.Effect06;
import app.core.photo.pipview.operation.effect.Effect07;
import app.core.photo.pipview.operation.effect.Effect08;
import app.core.photo.pipview.operation.effect.Effect09;
import app.core.photo.pipview.operation.effect.Effect10;
import app.core.photo.pipview.operation.effect.Effect11;
import app.core.photo.pipview.operation.effect.Effect12;
import app.core.photo.pipview.operation.effect.Effect13;
import app.core.photo.pipview.operation.effect.Effect14;
import app.core.photo.pipview.operation.effect.Effect15;
import app.core.photo.pipview.operation.effect.Effect16;
import app.core.photo.pipview.operation.effect.Effect17;
import app.core.photo.pipview.operation.effect.Effect18;
import app.core.photo.pipview.operation.effect.Effect19;
import app.core.photo.pipview.operation.effect.Effect20;
import app.core.photo.pipview.operation.effect.Effect21;
import app.core.photo.pipview.operation.effect.Effect22;
import app.core.photo.pipview.operation.effect.Effect23;
import app.core.photo.pipview.operation.effect.Effect24;
import app.core.photo.pipview.operation.effect.Effect25;
import app.core.photo.pipview.operation.effect.Effect26;
import app.core.photo.pipview.operation.effect.Effect27;
import app.core.photo.pipview.operation.effect.Effect28;
import app.core.photo.pipview.operation.effect.Effect29;
import app.core.photo.pipview.operation.effect.Effect30;
import app.core.photo.pipview.operation.effect.Effect31;
import app.core.photo.pipview.operation.effect.Effect32;
import app.core.photo.pipview.operation.effect.Effect33;
import app.core.photo.pipview.operation.effect.Effect34;
import app.core.photo.pipview.operation.effect.Effect35;
import app.core.photo.pipview.operation.effect.Effect36;
import app.core.photo.pipview.operation.effect.Effect37;
import app.core.photo.pipview.operation.frame.FrameTextureItem;
import app.core.photo.pipview.operation.icon.IconItem;
import app.core.photo.pipview.operation.pattern.thumb.PatternThumb;
import app.core.photo.pipview.operation.ratio.RatioItem;
import app.core.photo.pipview.operation.sequence.SequenceItem;
import app.core.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemListFactory {
	
	/**
	 * loadPatternItems reads only indices 1 through 5 of this array, which are the folders "b" to
	 * "f".
	 */
	private final static String[] patternFolders = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};
	
    /**
     * Adds the codes in a fixed order: 601–616 (16), 101–116 (16), 301–312 without 308 (11),
     * 201–215 (15), 401–407 (7) and 501–513 (13), for 78 items in all.
     */
    public static List<Operation> getEffectItems(){
    	List<Operation> items = new ArrayList<Operation>();
    	for(int i = 601; i<=616; i++){
			items.add(new CodeItem(i));
		}
        for(int i = 101; i<=116; i++){
            items.add(new CodeItem(i));
        }
        for(int i = 301; i<=312; i++){
            if(i!=308) items.add(new CodeItem(i));
        }
        for(int i = 201; i<=215; i++){
            items.add(new CodeItem(i));
        }
        for(int i = 401; i<=407; i++){
            items.add(new CodeItem(i));
        }
        for(int i = 501; i<=513; i++){
            items.add(new CodeItem(i));
        }
    	return items;
    }

    /**
     * Adds one item per file, with a path such as "thumbs/patterns/b/" followed by the file name.
     * Because the size is checked only after a whole folder, folders of 25 files give 25, 50 and
     * then 75 before the loop stops. Any exception ends the scan but keeps the items already
     * added.
     */
    public static List<Operation> loadPatternItems(Context context){
        List<Operation> items = new ArrayList<Operation>();
        try{
            for(int i = 1; i<=5; i++){
            String path = "thumbs/patterns/"+patternFolders[i];
            for(String file:context.getAssets().list(path)){
                items.add(new PatternThumb(path+"/"+file));
            }
            // stop after the folder that takes the list past 60 items
            if(items.size()>60) break;
        }
        }catch(Exception e){
            e.printStackTrace();
        }
        return items;
    }
    
	/**
	 * Only the number of files under textures/frames is used. Items are named by index as "0", "1"
	 * and so on, whatever the files are called, and if the listing fails the list is empty.
	 */
	public static List<Operation> loadFrameTextureItems(final AssetManager assets) {
		int fileCount = 0;
		try {
			String files[] = assets.list("textures/frames");
			fileCount = files.length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Operation> items = new ArrayList<Operation>();
        for(int i=0;i<fileCount;i++){
            items.add(new FrameTextureItem(i+""));
        }
		return items;
	}
    
	/**
	 * Four timer icons, paired with the values 0, 3, 6 and 10.
	 */
	public static List<Operation> getSelfTimerItems(final Resources res){
		List<Operation> items = new ArrayList<Operation>();
		items.add(new IconItem(DrawableIds.self_timer_off_d, 0, res));
		items.add(new IconItem(DrawableIds.self_timer_on3_d, 3, res));
		items.add(new IconItem(DrawableIds.self_timer_on6_d, 6, res));
		items.add(new IconItem(DrawableIds.self_timer_on10_d, 10, res));
		return items;
	}

	/**
	 * Frame numbers run from 1 to count inclusive, so a count of 0 or less gives an empty list.
	 */
	public static List<Operation> createSequenceItems(String folder, int count, int frameRate, boolean forAnimate) {
		List<Operation> items = new ArrayList<Operation>();
		for(int i=1;i<=count;i++){
			items.add(new SequenceItem(folder, i, frameRate, forAnimate));
		}
		return items;
	}

    /**
     * Builds 36 numbered filters and optionally drops those unavailable on the free tier. It then
     * appends 30 Effect37 items and sets the HD flag on the list as it stands at that point.
     */
    public static List<Operation> getFilterItems(boolean isHD, boolean hideUnavailableOnFree) {
        List<Operation> items = new ArrayList<Operation>();
        items.add(new Effect01());
        items.add(new Effect02());
        items.add(new Effect03());
        items.add(new Effect04());
        items.add(new Effect05());
        items.add(new Effect06());
        items.add(new Effect07());
        items.add(new Effect08());
        items.add(new Effect09());
        items.add(new Effect10());
        items.add(new Effect11());
        items.add(new Effect12());
        items.add(new Effect13());
        items.add(new Effect14());
        items.add(new Effect15());
        items.add(new Effect16());
        items.add(new Effect17());
        items.add(new Effect18());
        items.add(new Effect19());
        items.add(new Effect20());
        items.add(new Effect21());
        items.add(new Effect22());
        items.add(new Effect23());
        items.add(new Effect24());
        items.add(new Effect25());
        items.add(new Effect26());
        items.add(new Effect27());
        items.add(new Effect28());
        items.add(new Effect29());
        items.add(new Effect30());
        items.add(new Effect31());
        items.add(new Effect32());
        items.add(new Effect33());
        items.add(new Effect34());
        items.add(new Effect35());
        items.add(new Effect36());

        // Indexes are assigned from position 1 upward before any removal, so each filter keeps the
        // index of its original slot. For example, if the filter at index 3 is removed, the next
        // filter still has index 4.
        for(int i=1;i<items.size();i++){
            EffectBase ei = (EffectBase) items.get(i);
            ei.setIndex(i);
        }

        if(hideUnavailableOnFree){
            // Removing through the Iterator avoids the ConcurrentModificationException that
            // removing inside a for-each loop would throw.
            for(Iterator<Operation> i = items.iterator(); i.hasNext();){
                EffectBase ei = (EffectBase) i.next();
                if(ei.isUnavailableOnFree()) i.remove();
            }
        }

        // These 30 items, built with the arguments 100 to 129, are added after the pruning, so
        // they are never dropped for the free tier and are not given an index here.
        for(int i=100;i<130;i++){
            items.add(new Effect37(i));
        }

        // Runs after the appending, so the Effect37 items get the HD flag too. Like the index
        // loop, it starts at position 1.
        for(int i=1;i<items.size();i++){
            EffectBase ei = (EffectBase) items.get(i);
            ei.setHD(isHD);
        }
        return items;
    }

	/**
	 * Fits the largest box with the given width-to-height ratio inside maxView and gives every
	 * view that size, and a ratio of 0 keeps maxView's full size. For example, a 1080x1920 maxView
	 * with ratio 4/3 has 0.5625, which is not greater than the ratio, so the height becomes 1080 /
	 * 1.333 = 810. Each view must carry RelativeLayout.LayoutParams, or the cast fails.
	 */
	public static void adjustLayoutToRatio(ViewGroup maxView, float ratio, View... views) {
		if(maxView==null) return;
		float maxWidth = maxView.getWidth();
		float maxHeight = maxView.getHeight();
        Logger.debug("HelperUtils", "adjustResolution: max:" + maxWidth +" "+maxHeight);
		float width = maxWidth;
		float height = maxHeight;
		if(ratio!=0){
			// A container wider than the ratio is limited by its height, so the width is cut down.
			// Otherwise the width limits the box and the height is cut down.
			if(maxWidth/maxHeight>ratio){
				width = height*ratio;
			}else{
				height = width/ratio;
			}
		}
		
		for(View view:views){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// Views already at the target size are skipped, so no extra layout pass is requested
			// for them.
			if(lp.height==height && lp.width==width) continue;
			// The cast truncates, so a height of 607.5 becomes 607.
			lp.height = (int) height;
			lp.width = (int) width;
			view.setLayoutParams(lp);
            Logger.debug("HelperUtils", "nW:" + width + " nH:" + height);
			maxView.requestLayout();
		}
	}

    /**
     * Ten ratios, each width divided by height. Square and the landscape ratios come first, rising
     * up to 2, followed by the portrait ratios falling from 0.75 to 0.5.
     */
    public static List<Operation> getRatioItems() {
        List<Operation> items = new ArrayList<Operation>();
        items.add(new RatioItem("11.jpg", 1));
        items.add(new RatioItem("43.jpg", 4f/3));
        items.add(new RatioItem("32.jpg", 1.5f));
        items.add(new RatioItem("53.jpg", 5f/3));
        items.add(new RatioItem("169.jpg", 16f/9));
        items.add(new RatioItem("21.jpg", 2));
        items.add(new RatioItem("34.jpg", 3f/4));
        items.add(new RatioItem("23.jpg", 2f/3));
        items.add(new RatioItem("35.jpg", 3f/5));
        items.add(new RatioItem("12.jpg", 0.5f));
        return items;
    }
}
