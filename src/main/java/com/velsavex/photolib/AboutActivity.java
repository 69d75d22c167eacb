/*
 * Uses BaseAboutActivity as is and declares no members of its own.
 */
package com.velsavex.photolib;

import app.collage.core.BaseAboutActivity;

public class AboutActivity extends BaseAboutActivity {
}
