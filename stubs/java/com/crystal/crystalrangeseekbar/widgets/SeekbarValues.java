// Helper of the crystalrangeseekbar stand-in: reads the bounds from layout attributes by name
// (app:min_value, app:max_value, app:min_start_value, app:max_start_value, app:gap), draws the bar, and
// reports whole values as Integer.
package com.crystal.crystalrangeseekbar.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

final class SeekbarValues {
    private SeekbarValues() {
    }

    static float attr(AttributeSet attrs, String name, float def) {
        if (attrs == null) {
            return def;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                try {
                    return Float.parseFloat(attrs.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    return def;
                }
            }
        }
        return def;
    }

    static Number number(float value) {
        if (value == Math.rint(value)) {
            return (int) value;
        }
        return value;
    }

    static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The value under x on a bar that spans the view's width less its padding. */
    static float valueAt(float x, int width, int padding, float min, float max) {
        float fraction = clamp((x - padding) / Math.max(1, width - 2 * padding), 0f, 1f);
        return Math.round(min + fraction * (max - min));
    }

    static float xOf(float value, int width, int padding, float min, float max) {
        float fraction = max > min ? (value - min) / (max - min) : 0f;
        return padding + fraction * (width - 2 * padding);
    }

    static void drawBar(Canvas canvas, Paint paint, int width, int height, int padding, float fromX, float toX,
                        float... thumbs) {
        float y = height / 2f;
        paint.setColor(0xFFBDBDBD);
        paint.setStrokeWidth(height / 6f);
        canvas.drawLine(padding, y, width - padding, y, paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawLine(fromX, y, toX, y, paint);
        for (float x : thumbs) {
            canvas.drawCircle(x, y, padding * 0.8f, paint);
        }
    }
}
