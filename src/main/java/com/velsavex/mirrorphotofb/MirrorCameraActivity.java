package com.velsavex.mirrorphotofb;

import com.velsavex.photolib.BaseCameraActivity;

/**
 * The base camera activity is used unchanged.
 */
public class MirrorCameraActivity extends BaseCameraActivity {
}
