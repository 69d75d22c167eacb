/*
 * Timer task that calls the page's tickCountdown each time the timer fires.
 */
package app.camera.ui;

import java.util.TimerTask;

class CaptureTimerTask extends TimerTask {
	final CameraUIHelper page;

	CaptureTimerTask(CameraUIHelper page) { this.page = page; }

	@Override
	public void run() {
		page.tickCountdown();
	}
}
