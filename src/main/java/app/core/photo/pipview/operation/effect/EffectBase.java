package app.core.photo.pipview.operation.effect;

import app.core.pipview.item.filter.FilterItem;

/**
 * A colour filter of the filter list. It carries its kind (its number) and parameters to the layer
 * it is set on: its position in the list (index), whether the HD variant is asked for, and
 * whether the free version leaves it out. A stand-in: its look was shader code that is not here,
 * and the layer draws the photo without it.
 */
public class EffectBase extends FilterItem {
    protected final int kind;
    protected boolean hd;
    /**
     * This class never sets unavailableOnFree, so it reads false unless a subclass sets it.
     */
    protected boolean unavailableOnFree;

    public EffectBase(int kind) {
        // The kind also goes to FilterItem and shapes the name, so kind 5 becomes "Effect 5".
        super("Effect " + kind, null, kind);
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public boolean isHD() {
        return hd;
    }

    public void setHD(boolean hd) {
        this.hd = hd;
    }

    public boolean isUnavailableOnFree() {
        return unavailableOnFree;
    }
}
