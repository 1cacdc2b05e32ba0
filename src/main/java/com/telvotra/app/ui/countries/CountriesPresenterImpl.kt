/*
 * Presenter that gives the view the full Country.values() array once the view reports it is ready.
 */
package com.telvotra.app.ui.countries

import android.content.Context

import com.airg.android.Country
import com.telvotra.app.base.mvp.BaseMvpPresenter

class CountriesPresenterImpl(private val context: Context) :  BaseMvpPresenter<CountriesContract.View>(context),
	CountriesContract.Presenter {

	/**
	 * Nothing is delivered if no view is attached.
	 */
	override fun viewIsReady() { getView()?.showList(Country.values()) }
}
