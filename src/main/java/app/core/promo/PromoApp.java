/*
 * Record of one promotable app: package, title, description, icon and preview resources, a sort
 * position, and a selection flag that can change.
 */
package app.core.promo;

public class PromoApp implements Comparable<PromoApp> {

    private String packageName;
    private String title;
    private String description;
    private int iconRes;
    private int promoRes;
    /**
     * The only field with a setter, and the first key in compareTo.
     */
    private boolean selected;
    private int order;

    public PromoApp(
            String packageName,
            String title,
            String description,
            int iconRes,
            int promoRes,
            int order) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.promoRes = promoRes;
        this.order = order;
    }

    @Override
    public int compareTo(PromoApp o) {
        // Unselected apps sort before selected ones. Within the same state a lower order comes
        // first, e.g. order 1 against order 4 gives -3.
        if (!isSelected() && o.isSelected()) {
            return -1;
        } else if (isSelected() && !o.isSelected()) {
            return 1;
        }
        return order - o.order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPromoRes() {
        return promoRes;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
