/*
 * Multi-photo picker that installs SelectorFragment as its picker and maps type codes 1 to 3 onto
 * the three collage editors. The fragment adds a banner ad 200 ms after its content view is built.
 * When its view is destroyed, it removes both the pending task and the ad.
 */
package com.velsavex.photolib;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import app.ads.BannerAd;

import com.velsavex.corephoto.view.multiphoto.MultiPhotoSelectorFragment;

public class MultiPhotoSelectorActivity extends app.collage.MultiPhotoSelectorActivity {

    @Override
    protected void initPickerFragment(Bundle savedInstanceState) {
        // savedInstanceState is passed as the fragment's argument bundle, so the arguments are
        // null on a fresh start.
        mPickFragment = (SelectorFragment) Fragment.instantiate(this, SelectorFragment.class.getName(), savedInstanceState);
    }

    @Override
    protected Class<?> getTargetActivity(int type) {
        Class<?> targetActivity;
        // Any type other than 1, 2 or 3 yields null.
        switch (type) {
            case 1:
                targetActivity = CollageDEditorActivity.class;
                break;
            case 2:
                targetActivity = CollageSEditorActivity.class;
                break;
            case 3:
                targetActivity = CollageFEditorActivity.class;
                break;
            default:
                targetActivity = null;
                break;
        }
        return targetActivity;
    }

    public static class SelectorFragment extends MultiPhotoSelectorFragment {

        private BannerAd adHelper;

        /**
         * Created along with the fragment, so posted tasks run on the looper of the thread that
         * built it.
         */
        private final Handler handler = new Handler();

        @Override
        protected void onContentViewCreated(View parent) {
            if (getActivity() != null) {
                // The banner is built 200 ms after the view exists. If the view is destroyed
                // first, onDestroyView drops the posted task.
                handler.postDelayed(
                        () ->
                            adHelper = new BannerAd(getActivity(), (ViewGroup) parent.findViewById(R.id.adv_ll))
                        , 200);
            }
        }

        @Override
        public void onDestroyView() {
            // The null token removes every pending message, including the banner task, before the
            // ad is destroyed.
            handler.removeCallbacksAndMessages(null);
            if (adHelper != null) {
                adHelper.destroy();
                adHelper = null;
            }
            super.onDestroyView();
        }
    }
}
