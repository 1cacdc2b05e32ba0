// Stand-in for the range listener of com.crystal:crystalrangeseekbar (no registry serves it).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    /** The selected range, then the range's start values. */
    void valueChanged(Number minValue, Number maxValue, Number minStartValue, Number maxStartValue);
}
