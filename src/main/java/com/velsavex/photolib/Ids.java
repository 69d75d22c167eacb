package com.velsavex.photolib;

/**
 * View ids of the photolib layouts, pinned to the same numbers in res/values/public.xml.
 */
public final class Ids {
    /**
     * Each number must equal its entry in public.xml. If they differ, findViewById with these ids
     * misses the view.
     */
    public static final int adUnit = 0x7f09000b;
    public static final int adv_ll = 0x7f090011;
    public static final int nativeAdCTA = 0x7f09009c;
    public static final int nativeAdDesc = 0x7f09009d;
    public static final int nativeAdMv = 0x7f09009e;
    public static final int nativeAdSocialContext = 0x7f09009f;
    public static final int nativeAdStarRating = 0x7f0900a0;
    public static final int nativeAdTitle = 0x7f0900a1;
    public static final int nativeLogo = 0x7f0900a2;
    public static final int top_ll = 0x7f0900d4;
}
