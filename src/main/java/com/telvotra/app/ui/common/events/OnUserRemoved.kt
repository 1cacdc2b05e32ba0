/*
 * Holds one user id string; since it is not a data class, equality is by reference.
 */
package com.telvotra.app.ui.common.events

class OnUserRemoved (
        val userId: String
)
