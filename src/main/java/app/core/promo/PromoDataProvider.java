/*
 * Lookup that AppUtils creates by reflection for package names its built-in tables do not cover.
 */
package app.core.promo;

import android.content.res.Resources;

public interface PromoDataProvider {

    String getTitle(Resources resources, String packageName);

    String getDescription(Resources resources, String packageName);

    int getIconResId(Resources resources, String packageName);

    int getPromoResId(Resources resources, String packageName);

}
