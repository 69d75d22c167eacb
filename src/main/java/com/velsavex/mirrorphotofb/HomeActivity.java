/*
 * Home screen that maps request codes to the mirror editor and camera, and returns a produced
 * photo to Messenger when it was opened with ACTION_PICK. onCreate records whether the launch
 * intent carried that action. onActivityResult sends successful results from requests 201 and 202
 * to shareToMessenger, which finishes the Messenger share only when that flag is set.
 */
package com.velsavex.mirrorphotofb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.velsavex.corephoto.support.ShareHelper;
import com.velsavex.photolib.ActivityRouter;

import java.io.File;

public class HomeActivity extends ActivityRouter {

    private boolean pickAction;

    @Override
    protected void setupMenu(Menu menu) {
        // All four entries sit in group 2, ordered 1 to 4, and report their clicks to this
        // activity.
        menu.add(2, R.id.btn_editor_blendercamera, 1, R.string.popup_menu_blendercamera).setIcon(R.drawable.icon_editor_blender).setOnMenuItemClickListener(this);
        menu.add(2, R.id.btn_editor_slideshow, 2, R.string.popup_menu_slideshow).setIcon(R.drawable.icon_editor_slideshow).setOnMenuItemClickListener(this);
        menu.add(2, R.id.btn_editor_squarevideo, 3, R.string.popup_menu_squarevideo).setIcon(R.drawable.icon_editor_square).setOnMenuItemClickListener(this);
        menu.add(2, R.id.btn_editor_videocollage, 4, R.string.popup_menu_videocollage).setIcon(R.drawable.icon_template).setOnMenuItemClickListener(this);
    }

    @Override
    protected Class<?> resolveActivity(int requestCode) {
        // Request code 101 opens MirrorEditorActivity and 201 opens MirrorCameraActivity; any
        // other code falls back to the inherited mapping.
        switch (requestCode) {
            case 101:
                return MirrorEditorActivity.class;
            case 201:
                return MirrorCameraActivity.class;
        }
        return super.resolveActivity(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here and never reach the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 201:
                case 202:
                    // The result intent must carry the output File under INTENT_FILE; if that
                    // extra is null, shareToMessenger does nothing.
                    shareToMessenger((File)data.getSerializableExtra("INTENT_FILE"));
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);

            }
        }
    }

    private void shareToMessenger(File photoFile) {
        if (photoFile != null) {
            // The file is exposed through a share Uri from ShareHelper and declared as image/jpeg.
            ShareToMessengerParams params = ShareToMessengerParams.newBuilder(ShareHelper.getShareUri(this, photoFile), "image/jpeg").build();
            // Only hand the image back to Messenger when launched through a pick intent
            if (pickAction) {
                MessengerUtils.finishShareToMessenger(this, params);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent requestIntent = getIntent();
        if (requestIntent != null && Intent.ACTION_PICK.equals(requestIntent.getAction())) {
            pickAction = true;
        }
    }
}
