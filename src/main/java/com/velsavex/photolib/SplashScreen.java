package com.velsavex.photolib;

import app.collage.core.BaseSplashActivity;

/**
 * The base splash screen is used unchanged.
 */
public class SplashScreen extends BaseSplashActivity {
}
