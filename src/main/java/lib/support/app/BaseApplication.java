package lib.support.app;

import android.app.Application;

/**
 * The application base of the app. The subclass does all its setup in onCreate, so this adds
 * nothing to the framework's Application.
 */
public class BaseApplication extends Application {
}
