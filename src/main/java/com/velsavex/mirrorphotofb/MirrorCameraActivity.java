/*
 * Uses AdGalleryActivity as is and declares no members of its own.
 */
package com.velsavex.mirrorphotofb;

import com.velsavex.photolib.AdGalleryActivity;

public class MirrorCameraActivity extends AdGalleryActivity {
}
