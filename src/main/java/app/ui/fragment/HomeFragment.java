/*
 * Home screen fragment that inflates the home layout and hides a sharing button when a given app
 * package is not installed. It turns the recommend button into a promotion for a package that
 * AppUtils picks, showing that package's title and icon. Subclasses hook in through onViewInflated
 * once the view is set up.
 */
package app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.collage.LayoutIds;
import app.collage.ViewIds;
import app.core.promo.AppUtils;

import com.velsavex.corephoto.support.PhotoAppUtils;

public class HomeFragment extends android.support.v4.app.Fragment {
	protected String appId;
	protected String recommendText;

	/**
	 * The package is chosen lazily and cached. It stays null while there is no context.
	 */
	public String getAppId(){
		if(appId == null && getContext() != null){
			appId = AppUtils.pickPromoPackage(getContext());
		}
		return appId;
	}
	
	protected void onViewInflated(View view){
		
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Title is resolved once here, so onCreateView only reads the stored value.
		appId = getAppId();
		recommendText = AppUtils.getTitle(getResources(), appId);
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(LayoutIds.frag_home, container, false);
		
		final View instagramV = view.findViewById(ViewIds.btn_home_instagram);
		if(instagramV != null){
			// only show instagram button when it's installed
			if(!PhotoAppUtils.isPackageInstalled("com.instagram.android", getActivity())){
				instagramV.setVisibility(View.GONE);
			}
		}

		final View recommendV = view.findViewById(ViewIds.btn_recommend);
		// The button becomes a promotion only when it exists, is a Button and a package was
		// picked.
		if(recommendV != null && (recommendV instanceof Button) && appId != null){
			final Button btn = (Button)recommendV;

			int resId = AppUtils.getIconResId(getResources(), appId);
			Drawable iconDrawable = getResources().getDrawable(resId);
			if(iconDrawable != null) {
				btn.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
			}

			btn.setText(recommendText);
		}
		
		// Subclass hook, called after the shared buttons are configured and before the view is
		// returned.
		onViewInflated(view);

		return view;
	}

}
