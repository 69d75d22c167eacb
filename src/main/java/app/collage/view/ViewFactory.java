/*
 * This creates a View for the given type code and maxRatio value.
 */
package app.collage.view;

import android.view.View;

public interface ViewFactory {

	View createView(int viewType, float maxRatio);
}
