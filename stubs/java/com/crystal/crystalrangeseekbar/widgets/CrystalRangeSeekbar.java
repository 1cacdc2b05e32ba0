// Stand-in for CrystalRangeSeekbar of com.crystal:crystalrangeseekbar (no registry serves it): a View
// with two thumbs that keeps its bounds, start values and selected range, follows touches (nearest thumb,
// whole steps, a minimum gap in percent of the range) and reports each change to its listener.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private float minValue;
    private float maxValue;
    private float minStartValue;
    private float maxStartValue;
    private float gap;
    private float selectedMin;
    private float selectedMax;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        minValue = SeekbarValues.attr(attrs, "min_value", 0f);
        maxValue = SeekbarValues.attr(attrs, "max_value", 100f);
        minStartValue = SeekbarValues.attr(attrs, "min_start_value", minValue);
        maxStartValue = SeekbarValues.attr(attrs, "max_start_value", maxValue);
        gap = SeekbarValues.attr(attrs, "gap", 0f);
        applyStartValues();
    }

    public float getMinValue() {
        return minValue;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        setBounds(minValue, maxValue);
        return this;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        setBounds(minValue, maxValue);
        return this;
    }

    /** The thumbs keep their place on the bar when its bounds change, as the library keeps them in percent. */
    private void setBounds(float min, float max) {
        float span = maxValue - minValue;
        float from = span > 0 ? (selectedMin - minValue) / span : 0f;
        float to = span > 0 ? (selectedMax - minValue) / span : 1f;
        minValue = min;
        maxValue = max;
        selectedMin = min + from * (max - min);
        selectedMax = min + to * (max - min);
    }

    public float getMinStartValue() {
        return minStartValue;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(int minStartValue) {
        return setMinStartValue((float) minStartValue);
    }

    public float getMaxStartValue() {
        return maxStartValue;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(int maxStartValue) {
        return setMaxStartValue((float) maxStartValue);
    }

    /** The smallest distance between the thumbs, in percent of the range. */
    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public Number getSelectedMinValue() {
        return SeekbarValues.number(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return SeekbarValues.number(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumbs to the start values and reports them. */
    public void apply() {
        applyStartValues();
        notifyListener();
        invalidate();
    }

    private void applyStartValues() {
        selectedMin = SeekbarValues.clamp(minStartValue, minValue, maxValue);
        selectedMax = SeekbarValues.clamp(maxStartValue, selectedMin, maxValue);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue(),
                    SeekbarValues.number(minStartValue), SeekbarValues.number(maxStartValue));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = SeekbarValues.valueAt(event.getX(), getWidth(), padding, minValue, maxValue);
        float minGap = (maxValue - minValue) * gap / 100f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch anywhere on the bar takes the nearer thumb, and the minimum thumb on a
                // tie, whereas the library moves a thumb only when the touch lands on it.
                draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the thumb follows the finger from the first touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    selectedMin = SeekbarValues.clamp(value, minValue, selectedMax - minGap);
                } else {
                    selectedMax = SeekbarValues.clamp(value, selectedMin + minGap, maxValue);
                }
                notifyListener();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(padding * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar and thumbs are drawn in fixed colours as plain circles, whereas the library
        // takes bar, highlight and thumb colours or images from layout attributes.
        float from = SeekbarValues.xOf(selectedMin, getWidth(), padding, minValue, maxValue);
        float to = SeekbarValues.xOf(selectedMax, getWidth(), padding, minValue, maxValue);
        SeekbarValues.drawBar(canvas, paint, getWidth(), getHeight(), padding, from, to, from, to);
    }
}
