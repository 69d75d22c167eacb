/*
 * Splash screen that picks a target activity, then opens it through LaunchTask after a short
 * delay. The target comes from the "SplashScreen" intent extra; without it, the home activity is
 * used and launched at once. With it, camera and storage permissions must both be held first. If
 * either is missing, they are requested, and the permission callback re-checks both before
 * launching. LaunchTask reads targetActivity, so it must be set before any launch is scheduled.
 */
package app.collage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.support.PermissionHelper;

public class SplashActivity extends AppCompatActivity {

    /**
     * Activity class that LaunchTask opens; it stays null if the home class lookup fails.
     */
    Class<?> targetActivity;

    private void scheduleHomeLaunch()
    {
        Handler handler = new Handler();
        LaunchTask launchTask = new LaunchTask(this);
        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // here, so the launch runs 100 ms later on the UI thread.
        handler.postDelayed(launchTask, 100);
    }

    protected void checkPermissionsAndStart()
    {
        if (PermissionHelper.hasStoragePermission(this)
                && PermissionHelper.hasCameraPermission(this))
        {
            scheduleHomeLaunch();
        }
        else
        {
            PermissionHelper.requestCameraAndStoragePermissions(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String homeActivityName = getPackageName() + ".HomeActivity";
        try
        {
            // The caller may name the activity to open after the splash; otherwise the home screen opens
            Intent intent = getIntent();
            targetActivity = (Class<?>) intent.getSerializableExtra("SplashScreen");
            if (targetActivity == null)
            {
                setContentView(LayoutIds.splash_home);
                // If this class is missing, the catch below only logs it, so no launch is
                // scheduled and the splash stays open.
                targetActivity = Class.forName(homeActivityName);
                scheduleHomeLaunch();
            }
            else
            {
                setContentView(LayoutIds.splash_camera);
                checkPermissionsAndStart();
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        // If either permission is still denied, nothing more happens and the splash stays open.
        if (PermissionHelper.hasStoragePermission(this)
                && PermissionHelper.hasCameraPermission(this))
        {
            checkPermissionsAndStart();
        }
    }
}
