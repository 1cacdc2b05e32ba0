/*
 * Gives subclasses a toolbar: once the base view exists, the FragmentToolbar returned by builder()
 * is handed with the root view to ToolbarManager, which prepares the toolbar, and updateToolbar
 * repeats this later with a new builder.
 */
package com.telvotra.app.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.utils.view.toolbar.ToolbarManager

abstract class BaseToolbarFragment : BaseFragment() {

    var menuItems: MutableList<Int> = mutableListOf()
    var menuClicks: MutableList<MenuItem.OnMenuItemClickListener> = mutableListOf()
    /**
     * By default, back taps go to the host activity's back handling, and nothing happens while the
     * fragment is detached and activity is null.
     */
    var backClick: View.OnClickListener? = View.OnClickListener { activity?.onBackPressed() }

    protected abstract fun builder(): FragmentToolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val builder: FragmentToolbar = builder()
        ToolbarManager(builder, view).prepareToolbar()
        showStatusBar()
    }

    fun updateToolbar(builder: FragmentToolbar, view: View) {
        ToolbarManager(builder, view).prepareToolbar()
    }

    fun showStatusBar() {
    }

}
