/*
 * Application class whose onCreate only runs the inherited startup.
 */
package com.velsavex.photolib;

import app.collage.CorePhotoApplication;

public class CorePhotoApp extends CorePhotoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
