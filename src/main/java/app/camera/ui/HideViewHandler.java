/*
 * Handler that sets the page's focus view to GONE on a message whose what is 1; other messages are
 * ignored.
 */
package app.camera.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler {
	final CameraUIHelper page;
	HideViewHandler(CameraUIHelper page) { this.page = page; }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			page.focusView.setVisibility(View.GONE);
		}
	}
}
