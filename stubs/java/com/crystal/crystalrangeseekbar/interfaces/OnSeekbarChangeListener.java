// Stand-in for the single-thumb listener of com.crystal:crystalrangeseekbar (no registry serves it).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {
    void valueChanged(Number value);
}
