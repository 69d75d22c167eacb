/*
 * Uses SplashActivity as is and declares no members of its own.
 */
package com.velsavex.photolib;

import app.collage.SplashActivity;

public class SplashScreen extends SplashActivity {
}
