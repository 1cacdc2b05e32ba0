// Stand-in for CrystalSeekbar of com.crystal:crystalrangeseekbar (no registry serves it): a View with
// one thumb that keeps its bounds and value, follows touches in whole steps and reports each change.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

public class CrystalSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private final float minValue;
    private final float maxValue;
    private float minStartValue;
    private float selected;
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        minValue = SeekbarValues.attr(attrs, "min_value", 0f);
        maxValue = SeekbarValues.attr(attrs, "max_value", 100f);
        minStartValue = SeekbarValues.attr(attrs, "min_start_value", minValue);
        selected = SeekbarValues.clamp(minStartValue, minValue, maxValue);
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to the start value and reports it. */
    public void apply() {
        selected = SeekbarValues.clamp(minStartValue, minValue, maxValue);
        notifyListener();
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(SeekbarValues.number(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            selected = SeekbarValues.valueAt(event.getX(), getWidth(), padding, minValue, maxValue);
            notifyListener();
            invalidate();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(padding * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar and thumb are drawn in fixed colours as a plain circle, whereas the library
        // takes bar, highlight and thumb colours or images from layout attributes.
        float x = SeekbarValues.xOf(selected, getWidth(), padding, minValue, maxValue);
        SeekbarValues.drawBar(canvas, paint, getWidth(), getHeight(), padding, padding, x, x);
    }
}
