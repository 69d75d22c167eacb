/*
 * Runnable posted by the splash screen that starts the splash's chosen target activity and then
 * closes the splash.
 */
package app.collage;

import android.content.Intent;

class LaunchTask implements Runnable {

  final SplashActivity activity;

  LaunchTask(SplashActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Intent intent = activity.getIntent();
    if (intent != null) {
      // A launcher start gets a fresh intent with no extras, so the launcher action is not passed
      // on.
      if (Intent.ACTION_MAIN.equals(intent.getAction())) {
        intent = new Intent(activity, activity.targetActivity);
      } else {
        // Re-target the incoming intent so its extras and result reach the next activity
        intent.setClass(activity, activity.targetActivity);
        // Replaces all flags, so any result the target sets goes back to whoever started the
        // splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      }
    } else {
      intent = new Intent(activity, activity.targetActivity);
    }
    activity.startActivity(intent);
    // Finishing removes the splash from the back stack.
    activity.finish();
  }
}
