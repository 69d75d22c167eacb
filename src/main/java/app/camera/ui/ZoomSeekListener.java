/*
 * Seek bar listener that applies each progress value directly as the camera's zoom level; touch
 * start and touch stop do nothing.
 */
package app.camera.ui;

import android.hardware.Camera;
import android.widget.SeekBar;

class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CameraUIHelper page;
	final Camera camera;

	ZoomSeekListener(CameraUIHelper page, Camera camera) {
		this.page = page;
		this.camera = camera;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so changes made in code also set the zoom. The full parameters
		// are read, changed and written back, and any exception is printed and ignored.
		try {
			Camera.Parameters params = camera.getParameters();
			params.setZoom(progress);
			camera.setParameters(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
