/*
 * Swaps the inherited adapter for an AdAwareRecyclerAdapter over the same giftItems.
 */
package com.velsavex.photolib;

import com.velsavex.photolib.fragment.adapter.AdAwareRecyclerAdapter;

public class GiftActivity extends app.collage.GiftActivity {

    @Override
    protected void createAdapter() {
        adapter = new AdAwareRecyclerAdapter(giftItems, this);
    }
}
