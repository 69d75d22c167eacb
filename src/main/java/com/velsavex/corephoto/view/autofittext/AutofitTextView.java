package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text size shrinks to fit its bounds, through AutofitTextHelper. Its XML
 * attributes are sizeToFit, minTextSize and precision.
 */
public class AutofitTextView extends TextView {

    private AutofitTextHelper helper;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper exists only after super returns. Until then the overridden setters see null,
        // hence their checks.
        helper = AutofitTextHelper.create(this, attrs, defStyle);
    }

    /**
     * The size set here is kept as the size the helper returns to when fitting is turned off.
     * TextView's own constructor calls this before the helper exists.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (helper != null) {
            helper.setRawTextSize(unit, size);
        }
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // TextView's constructor may call this setter too, before the helper is set.
        if (helper != null) {
            helper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // The helper is told the line limit as well as the view itself.
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }

    /**
     * Fits the current text again, for example after the font changed.
     */
    public void refresh() {
        // No null check here: refresh is only called on a finished view, whose helper is set.
        helper.refitText();
    }
}
