package com.telvotra.app.ui.main_flow.fragments.edit_profile

import com.telvotra.app.models.Medium
import java.util.Comparator
import kotlin.comparisons.compareValues

/**
 * Orders items by ascending position using compareValues; each element must be a Medium, or the
 * cast throws ClassCastException.
 */
internal class PhotoPositionComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as Medium).position, (o2 as Medium).position)
}
