/*
 * A country picker screen that shows a searchable list of countries and returns the tapped
 * country's code and flag to its caller. The presenter is injected in initDependencies and is then
 * used in initUI, so injection must run first. Data from the presenter arrives through showList,
 * which fills both lists. Typing in the toolbar search rebuilds resultList from list. The adapter
 * holds the same resultList instance, so changing that list and then notifying the adapter updates
 * the screen.
 */
package com.telvotra.app.ui.countries

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.airg.android.Country
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseActivityToolbar
import com.telvotra.app.ui.countries.di.CountriesComponent
import com.telvotra.app.ui.countries.parts.CountriesAdapter
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.view.RvItemClickSupport
import com.telvotra.app.utils.view.WrapContentLinearLayoutManager

import kotlinx.android.synthetic.main.counties_activity.*

import javax.inject.Inject

class CountriesActivity : BaseActivityToolbar(), CountriesContract.View {

	@Inject
	lateinit var presenter: CountriesContract.Presenter

	var adapter: CountriesAdapter? = null

	var searchView: SearchView? = null
	var searchViewIsExpanded = false

	/**
	 * list keeps every received country and resultList is the visible subset. resultList must be
	 * changed in place, never reassigned, or the adapter would keep showing the old instance.
	 */
	var list: ArrayList<Country> = ArrayList()
	var resultList: ArrayList<Country> = ArrayList()

	override fun getLayoutId(): Int { return R.layout.counties_activity }

	override fun initUI(bundle: Bundle?) {
		ViewUtil.setStatusBarLight(this, applicationContext)
		setToolbar()

		initAdapter()
		presenter.viewIsReady()
	}

	fun initAdapter() {
		adapter = CountriesAdapter(
			resultList,
			applicationContext
		)
		val manager = WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false)
		rvData.adapter = adapter
		rvData.layoutManager = manager

		val support = RvItemClickSupport.addTo(rvData)
		support.setOnItemClickListener { _, position, _ ->
			if(position <= resultList.size - 1 && position >= 0) {
				val intent = Intent()
				// The caller reads these extras under the keys "country_code" and "country_flag".
				intent.putExtra("country_code", resultList[position].code)
				intent.putExtra("country_flag", resultList[position].flag)
				setResult(Activity.RESULT_OK, intent)
				finish()
			}
		}
	}

// Toolbar methods
	override fun onSupportNavigateUp(): Boolean {
		// While the search field has focus, the up arrow collapses the search instead of leaving
		// the screen.
		if (searchViewIsExpanded) {
			searchView?.onActionViewCollapsed()
		} else {
			onBackPressed()
		}
		return true
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.search_menu, menu)

		val searchViewMenu = menu.findItem(R.id.action_search)
		searchViewMenu?.let { searchView = it.actionView as SearchView }

		// Expands the search item automatically, 100 ms after the menu is created.
		Handler().postDelayed({
			searchViewMenu.expandActionView()
		}, 100)
		// The focus state drives the collapse-or-back choice in onSupportNavigateUp.
		searchView?.setOnQueryTextFocusChangeListener { _, hasFocus -> searchViewIsExpanded = hasFocus }
		searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
			override fun onQueryTextChange(newText: String): Boolean {
				search(newText)
				return true
			}

			// Submitting does nothing extra, because filtering already happens on every text
			// change.
			override fun onQueryTextSubmit(query: String): Boolean {
				return true
			}
		})
		return super.onCreateOptionsMenu(menu)
	}

	/**
	 * Keeps countries whose latinName contains the query, ignoring case. For example, "AN" matches
	 * "Canada". An empty query matches every entry, and a null latinName never matches.
	 */
	fun search(query: String) {
		resultList.clear()

		for(i in list) {
			if(i.latinName?.toLowerCase()?.contains(query.toLowerCase()) == true)
				resultList.add(i)
		}

		// Uses a full refresh because any rows may have been removed or reordered.
		adapter?.notifyDataSetChanged()
	}

// CountriesContract.View override
	override fun showList(list: Array<Country>?) {
		// Appends each country to both lists. The inserted index is computed from list, which is
		// correct only while list and resultList have the same length.
		list?.forEach { c ->
			this.list.add(c)
			this.resultList.add(c)
			adapter?.notifyItemInserted(this.list.size - 1)
		}
	}

// Base override
	override fun initDependencies() {
		(getApp(this).componentsHolder.getViewComponent(CountriesActivity::class.java) as CountriesComponent?)?.inject(this)
		// The view is attached only after injection, because the presenter is lateinit.
		presenter.attachView(this)
	}

	override fun onDestroy() {
		super.onDestroy()
		presenter.detachView()

		// The component is released only when the activity is finishing, not on a recreation such
		// as a rotation.
		if (isFinishing) getApp(this).componentsHolder.releaseViewComponent(CountriesActivity::class.java)
	}

// BaseActivity override
	override fun getName(): String { return CountriesActivity::class.java.simpleName }

// ToolbarActivity override
	override fun getStatusBarColor(): Int { return R.color.backgroundColor }

	companion object {
		fun newIntent(context: Context): Intent { return Intent(context, CountriesActivity::class.java) }
	}
}
