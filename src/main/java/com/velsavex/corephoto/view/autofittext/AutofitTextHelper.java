/*
 * Shrinks a TextView's text size so the text fits the view's inner width within its maximum line
 * count. The size never goes above a maximum, which starts as the view's own size, or below a
 * minimum, which defaults to 8 sp. While size-to-fit is on, the helper attaches a text watcher and
 * a layout listener, so each text change or relayout reruns autoSizeText. autoSizeText calls the
 * static autofit and notifies listeners when the size moved. autofit checks whether the text
 * overflows at the maximum size and, only then, binary-searches a smaller size with
 * findLargestTextSize. Turning size-to-fit off detaches both listeners and restores the recorded
 * original size.
 */
package com.velsavex.corephoto.view.autofittext;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.photo.collage.StyleableIds;

import java.util.ArrayList;

public class AutofitTextHelper {

    /**
     * Created once and reused so setSizeToFit can remove the same watcher and layout listener
     * instances it added.
     */
    private TextWatcher textWatcher = new AutofitTextWatcher();
    private View.OnLayoutChangeListener layoutListener = new AutofitLayoutListener();

    private TextView textView;
    private TextPaint textPaint;

    /**
     * Line limit taken from the view, with 1 for single-line views; autofit does nothing for 0 or
     * less or for Integer.MAX_VALUE.
     */
    private int maxLines;

    private float minTextSize;
    private float maxTextSize;
    private float precision;
    /**
     * Size in pixels restored when size-to-fit is turned off; set at construction and updated by
     * setRawTextSize.
     */
    private float originalTextSize;

    private boolean sizeToFit;
    /**
     * True only while autofit runs, so setRawTextSize ignores calls made during fitting.
     */
    private boolean isAutoSizing;

    /**
     * Created lazily by the first addListener; while null, notifyListeners returns at once.
     */
    private ArrayList<OnTextSizeChangeListener> listeners;

    /**
     * Returns the largest text size (in pixels, between minTextSize and maxTextSize) that will not
     * cause the text to overflow the width of TextView.
     * */
    private static float findLargestTextSize(CharSequence text, TextPaint paint,
                                             float targetWidthPx, int maxLines, float minTextSize, float maxTextSize,
                                             float precision, DisplayMetrics displayMetrics) {
        // Each call tries the midpoint of the current range and recurses on one half; e.g. with
        // min 0 and max 40 it tries 20, then 10 or 30 depending on the outcome.
        float bestSize = (minTextSize + maxTextSize) / 2;
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so the paint gets
        // bestSize in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                bestSize, displayMetrics));

        StaticLayout layout = null;

        int realLine = 1;

        // For single-line text no layout is built and realLine stays 1, so control reaches the
        // equal-lines branch, which measures the unwrapped width instead.
        if (maxLines != 1) {
            // We need to get the correct count before performing any calculations.
            layout = new StaticLayout(text, paint, (int) targetWidthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            realLine = layout.getLineCount();
        }

        // With too many lines, a range narrower than precision returns the lower bound; otherwise
        // control falls through to the final call, which searches below bestSize.
        if (realLine > maxLines){ // Proposed text size generates more lines than allowed
            if ((maxTextSize - minTextSize) < precision) {
                return minTextSize;
            }
        } else if (realLine < maxLines) {  // Potential new max size discovered
            // Fewer lines than allowed means bestSize fits, so the search moves up to the range
            // between bestSize and the old maximum.
            return findLargestTextSize(text, paint, targetWidthPx, maxLines, bestSize,
                    maxTextSize, precision, displayMetrics);
        } else { // Exactly same as desired lines. Need to check for width

            // Unbounded measures
            float maxLineWidth = 0;

            if (maxLines == 1) {
                // Unbounded single line text measurement
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                // layout is non-null here because it is built whenever maxLines is not 1.
                for (int i = 0; i < realLine; i++) {
                    // Unbounded fixed newline text measurement
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            if ((maxTextSize - minTextSize) < precision) {
                // very small range between min and max sizes, return the lower bound
                return minTextSize;
            } else if (maxLineWidth > targetWidthPx) { // Lines fit but still too wide
                return findLargestTextSize(text, paint, targetWidthPx, maxLines, minTextSize,
                        bestSize, precision, displayMetrics);
            } else if (maxLineWidth < targetWidthPx) {
                // Narrower than the target means bestSize fits, so larger sizes above it are tried
                // next.
                return findLargestTextSize(text, paint, targetWidthPx, maxLines, bestSize,
                        maxTextSize, precision, displayMetrics);
            } else {
                // An exact width match ends the search at bestSize.
                return bestSize;
            }
        }

        // Reached only from the too-many-lines case when the range is still at least precision
        // wide.
        return findLargestTextSize(text, paint, targetWidthPx, maxLines, minTextSize, bestSize,
                precision, displayMetrics);
    }

    /**
     * Returns the maximum number of lines of the TextView.
     *
     * @param tv TextView
     * @return 1 if the transformation method is an instance of SingleLineTransformationMethod,
     * the TextView's max lines on API 16 and above, otherwise -1.
     */
    private static int getMaxLinesOf(TextView tv) {
        TransformationMethod method = tv.getTransformationMethod();

        // A single-line transformation means one line, whatever maxLines the view holds.
        if (method != null && method instanceof SingleLineTransformationMethod) {
            return 1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // getMaxLines needs API 16; below that -1 is returned, and autofit then skips fitting
            // because the value is 0 or less.
            return tv.getMaxLines();
        }

        return -1;
    }

    /**
     * Sets paint to size pixels and lays the text out at the target width to count wrapped lines;
     * the paint keeps that size afterwards.
     */
    private static int getLineCountFor(CharSequence text, TextPaint paint,
                                       float size, float targetWidthPx, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                size, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidthPx, Layout.Alignment.ALIGN_NORMAL, 1.0f,
                0.0f, true);

        return layout.getLineCount();
    }

    /**
     * Builds a helper for view and applies sizeToFit, minTextSize and precision from the
     * AutofitTextView attributes, falling back to the constructor's defaults where an attribute is
     * absent.
     */
    public static AutofitTextHelper create(TextView view, AttributeSet attrs, int defStyle) {
        final AutofitTextHelper helper = new AutofitTextHelper(view);

        float minTextSize, precision;
        boolean sizeToFit = true;

        if (attrs != null) {
            final Context context = view.getContext();

            minTextSize = helper.getMinTextSize();
            precision = helper.getPrecision();

            TypedArray ta = context.obtainStyledAttributes(attrs,
                    StyleableIds.AutofitTextView, defStyle, 0);

            sizeToFit = ta.getBoolean(StyleableIds.AutofitTextView_sizeToFit, true);
            // Read as whole pixels; the default is the constructor's 8 sp value truncated to int.
            minTextSize = ta.getDimensionPixelSize(StyleableIds.AutofitTextView_minTextSize, (int) minTextSize);
            precision = ta.getFloat(StyleableIds.AutofitTextView_precision, precision);

            ta.recycle();
            // Applied with the pixel unit because getDimensionPixelSize has already converted the
            // attribute's units.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            helper.setPrecision(precision);
        }

        // sizeToFit starts false in a new helper, so passing true attaches the listeners and fits
        // once, while passing false changes nothing.
        helper.setSizeToFit(sizeToFit);
        return helper;
    }

    private AutofitTextHelper(TextView view) {
        // scaledDensity includes the user's font scale, so 8 * scaledDensity is 8 sp in pixels;
        // e.g. scaledDensity 3 gives a 24 px minimum.
        float density = view.getContext().getResources().getDisplayMetrics().scaledDensity;

        textView = view;
        textPaint = new TextPaint();

        setOriginalTextSize(view.getTextSize());

        maxLines = AutofitTextHelper.getMaxLinesOf(view);
        minTextSize = density * 8f;
        // The maximum starts at the view's current size, so fitting never makes text larger than
        // that unless setMaxTextSize raises it.
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }

    private void notifyListeners(final float textSize, final float oldTextSize) {
        if (listeners == null) {
            return;
        }

        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChanged(textSize, oldTextSize);
        }
    }

    /**
     * Re-sizes the textSize of the TextView so that the text fits within the bounds of the View.
     *
     * @param textView View to auto-fit text.
     */
    private static void autofit(TextView textView, TextPaint paint, float minTextSize, float maxTextSize,
                                int maxLines, float precision) {
        // Do not auto-size text if maxLines is not properly set.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }

        // Only the width inside the padding counts; a view not yet measured has width 0 and is
        // skipped until a later layout change reruns fitting.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (targetWidth <= 0) {
            // If the width of the View is 0, don't try to resize yet.
            return;
        }

        CharSequence text = textView.getText();

        TransformationMethod method = textView.getTransformationMethod();

        if (method != null) {
            // Fitting measures the text as displayed, after the view's transformation method is
            // applied.
            text = method.getTransformation(text, textView);
        }

        // Get the context from the TextView so that we can appropriately
        // convert from DIPs to pixels.
        Context context = textView.getContext();

        // System resources are the fallback for display metrics when the view has no context.
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        DisplayMetrics displayMetrics = r.getDisplayMetrics();

        // Copies typeface, style and other settings from the view's paint so measurements match
        // the drawn text; only the size is overridden.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        // A search runs only when the text overflows at maxTextSize: a single line wider than the
        // target, or more wrapped lines than allowed. Otherwise the text gets maxTextSize itself.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth) ||
                getLineCountFor(text, paint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            // The search range starts at 0, not minTextSize, so the result can fall below the
            // minimum and is clamped next.
            maxTextSize = findLargestTextSize(text, paint, targetWidth, maxLines, 0,
                    maxTextSize, precision, displayMetrics);
        }

        // The minimum takes priority over fitting, so text can still overflow when even
        // minTextSize is too large.
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Stored in pixels; the text is refitted only when the value actually changes.
     */
    private void setMaxTextSizeInternal(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            autoSizeText();
        }
    }

    private void setMinTextSizeInternal(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            autoSizeText();
        }
    }

    private void autoSizeText() {
        float previousSize = textView.getTextSize();

        // Set around autofit so that any setRawTextSize call reached while fitting does not record
        // the fitted size as the original.
        isAutoSizing = true;

        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);

        isAutoSizing = false;

        float newSize = textView.getTextSize();

        // Listeners hear only real changes, with both sizes in pixels as returned by getTextSize.
        if (newSize != previousSize) {
            notifyListeners(newSize, previousSize);
        }
    }

    private void setOriginalTextSize(float originalTextSize) {
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    /**
     * Without a unit, the size is taken as sp.
     */
    public AutofitTextHelper setMaxTextSize(float maxTextSize) {
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    /**
     * Refits right away with the new limit; a value of 0 or less makes autofit skip fitting.
     */
    public AutofitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autoSizeText();
        }

        return this;
    }

    public AutofitTextHelper setMaxTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        // Converted to pixels with the context's display metrics, or the system's when there is no
        // context.
        setMaxTextSizeInternal(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    public AutofitTextHelper addListener(OnTextSizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        listeners.add(listener);
        return this;
    }

    public AutofitTextHelper setSizeToFit(boolean sizeToFit) {
        if (this.sizeToFit != sizeToFit) {
            this.sizeToFit = sizeToFit;

            // Enabling attaches both listeners and fits at once instead of waiting for the next
            // text or layout change.
            if (sizeToFit) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autoSizeText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Disabling restores originalTextSize, replacing whatever size fitting chose.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }

        return this;
    }

    public void refitText() {
        // Fits on demand; autoSizeText does not check sizeToFit, so this works even while
        // size-to-fit is off.
        autoSizeText();
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }

    public AutofitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autoSizeText();
        }

        return this;
    }

    public AutofitTextHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setMinTextSizeInternal(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Records the requested size, converted to pixels, as the original without refitting or
     * changing maxTextSize.
     */
    public void setRawTextSize(int unit, float size) {
        if (isAutoSizing) {
            return;
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        setOriginalTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    public float getPrecision() {
        return precision;
    }

    private class AutofitTextWatcher implements  TextWatcher {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Each text change refits using the new content.
            autoSizeText();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable editable) { }

    }

    private class AutofitLayoutListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Each layout change, including width changes, refits the text.
            autoSizeText();
        }
    }

    public interface OnTextSizeChangeListener {
        /**
         * This method will be called whenever the text size changes in response to:
         * 1. Changes in the status such as size to fit, min/max text size and precision.
         * 2. Text/font modifications (font style, size and/or text itself).
         *
         * @param textSize The new text size.
         * @param oldTextSize Text size before the change occurred.
         * */
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

}
