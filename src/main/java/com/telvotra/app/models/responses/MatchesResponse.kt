package com.telvotra.app.models.responses

/**
 * Stores clones, so outside references to either record no longer point into the list.
 */
fun MutableList<MatchRecord>.swap(position1: Int, position2: Int)
{
    val clone1 = with(this[position1]) {
        this.clone()
    }

    val clone2 = with(this[position2]) {
        this.clone()
    }

    this[position2] = clone1
    this[position1] = clone2
}
