package com.velsavex.photolib;

/**
 * View ids, pinned to the same numbers in res/values/public.xml.
 */
public final class ViewIds {
    public static final int ad_layer_rl = 0x7f090010;
    /**
     * This is the same number as Ids.adv_ll, and the two must stay equal.
     */
    public static final int adv_ll = 0x7f090011;
}
