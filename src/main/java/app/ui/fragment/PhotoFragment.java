/*
 * Shows one photo file in a zoomable view, decoding it through ImageLoader with a placeholder
 * bitmap. The path and sample size come from the fragment arguments. onCreate builds the decode
 * options and placeholder only when a path is given, onCreateView starts the first load, and
 * loadPhoto reloads later. The view's background drawable is recycled before a reload and when the
 * view is destroyed.
 */
package app.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.collage.DrawableIds;
import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.imageloader.ImageLoader;

import com.velsavex.corephoto.support.ImageUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;

public class PhotoFragment extends Fragment {
	protected ImageViewTouch photoView;
	protected File photoFile;
	private BitmapFactory.Options decodeOptions;
	private Bitmap placeholderBitmap;
	
	
	/**
	 * Needs onCreateView to have run, since it writes into photoView. It does nothing when no path
	 * was given.
	 */
	public void loadPhoto(){
		if(photoFile != null) {
			photoView.setDisplayType(DisplayType.FIT_TO_SCREEN);
			ImageUtils.recycleDrawable(photoView.getBackground());
			ImageLoader.displayFile(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String path = getArguments().getString("BUNDLE_PATH");
		// A missing key reads as 0, which BitmapFactory treats like 1: full size.
		final int inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE");
		if (path != null) {
			photoFile = new File(path);

			decodeOptions = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. An inSampleSize of 2
			// decodes half the width and height, a quarter of the pixels.
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			decodeOptions.inSampleSize = inSampleSize;

			placeholderBitmap = BitmapFactory
					.decodeResource(getResources(),
							DrawableIds.default_empty_photo);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_photo, container, false);

		// get an instance of the touch image view
		photoView = (ImageViewTouch) view.findViewById(ViewIds.photo_iv);

		if (photoFile != null) {
			photoView.setDisplayType(DisplayType.FIT_TO_SCREEN);
			
			ImageLoader.displayFile(getActivity().getApplication(), photoFile.getAbsolutePath(), photoView, placeholderBitmap, decodeOptions);
		}
		return view;
	}
	
	@Override
	public void onDestroyView() {
		Log.d("PhotoFragment", "onDestroyView()");
		// photoView can be null if the view was never created.
		if (photoView != null) {
			ImageUtils.recycleDrawable(photoView.getBackground());
		}
		super.onDestroyView();
	}
	
}
