package com.telvotra.app.base

import androidx.appcompat.widget.Toolbar

import com.telvotra.app.R

/**
 * A screen whose layout has a Toolbar with the id toolbar, used as the action bar with an Up
 * button.
 */
abstract class BaseActivityToolbar : BaseActivity() {

    fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
