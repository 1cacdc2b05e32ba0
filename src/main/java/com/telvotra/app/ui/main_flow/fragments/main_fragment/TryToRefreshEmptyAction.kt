/*
 * A single shared callback whose invoke does nothing.
 */
package com.telvotra.app.ui.main_flow.fragments.main_fragment

internal object TryToRefreshEmptyAction : () -> Unit {
    override fun invoke() {
    }

}
