package com.velsavex.photolib;

/**
 * Layout resource ids of the photolib ad cells, pinned to the same numbers in res/values/public.xml.
 */
public final class Layouts {
    /**
     * These must stay equal to public.xml, or inflating by these ids gets another layout.
     */
    public static final int item_native_ads = 0x7f0b0017;
    public static final int item_photo_ads = 0x7f0b001a;
}
