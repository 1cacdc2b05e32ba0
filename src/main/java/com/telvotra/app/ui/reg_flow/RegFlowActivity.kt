/*
 * Runs a multi-step registration flow as ViewPager pages that move only when the presenter asks,
 * not when the user taps tabs. initDependencies injects the presenter and attaches this activity
 * as its main view. initUI calls presenter.mainViewIsReady and then picks a starting page from an
 * intent extra. Back presses, permission results, activity results and page selections all go to
 * the presenter. The presenter drives this activity back through nextPage, previousPage, the
 * toolbar setters and onBackNative.
 */
package com.telvotra.app.ui.reg_flow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.getApp
import com.telvotra.app.ui.reg_flow.di.RegFlowComponent
import com.telvotra.app.ui.reg_flow.parts.LoginViewPagerAdapter
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.getBaseToolbarHeight
import kotlinx.android.synthetic.main.login_flow_activity.*
import javax.inject.Inject

class RegFlowActivity : BaseActivity(), RegFlowContract.FragmentOwner, RegFlowContract.MainView {

    companion object {
        fun newIntent(context: Context) = Intent(context, RegFlowActivity::class.java)

        /**
         * Screen codes are read from the TYPE_SCREEN extra, and initUI maps each one to a page
         * index.
         */
        const val NAME_SCREEN: Int = 100
        const val BIRTHDAY_SCREEN: Int = 200
        const val JOB_SCOOL_SCREEN: Int = 300
        const val ABOUT_ME_SCREEN: Int = 400
        const val STORY_SCREEN: Int = 500
        const val PHOTO_VIDEO_SCREEN: Int = 600
        const val TYPE_SCREEN: String = "type_screen"
    }

    @Inject
    lateinit var presenter: RegFlowContract.Presenter

    /**
     * The adapter is built when the activity is constructed, but it has no fragments until
     * initAdapter passes them in.
     */
    var adapter = LoginViewPagerAdapter(supportFragmentManager, this)

    override fun getName(): String {
        return RegFlowActivity::class.java.simpleName.toString()
    }

    override fun initUI(savedInstanceState: Bundle?) {
        ViewUtil.setStatusBarLight(this, applicationContext)
        disableToolbar()
        presenter.mainViewIsReady()
        // For example, STORY_SCREEN (500) selects page 4. A missing extra reads as 0, and 0 or any
        // unknown code matches no branch, so the pager stays where it is.
        when (intent.getIntExtra(TYPE_SCREEN, 0)) {
            NAME_SCREEN -> {
                vpLogin.currentItem = 0
            }
            BIRTHDAY_SCREEN -> {
                vpLogin.currentItem = 1
            }
            JOB_SCOOL_SCREEN -> {
                vpLogin.currentItem = 2
            }
            ABOUT_ME_SCREEN -> {
                vpLogin.currentItem = 3
            }
            STORY_SCREEN -> {
                vpLogin.currentItem = 4
            }
            PHOTO_VIDEO_SCREEN -> {
                vpLogin.currentItem = 5
            }
        }
        // The cast assumes the tab layout's first child is the LinearLayout that holds the tab
        // views.
        var tabStrip = tlTabs.getChildAt(0) as LinearLayout

        // Tabs swallow touches so pages change only through the flow
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener(){v,event -> true}
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun nextPage() {
        // This keeps the index within 0..count-1. With 6 pages, a call on index 5 does nothing.
        if (vpLogin.currentItem < adapter.count - 1) {
            vpLogin.currentItem = vpLogin.currentItem + 1
        }
    }

    override fun previousPage() {
        // The keyboard is hidden only when the pager actually moves back. On page 0 the call
        // changes nothing.
        if (vpLogin.currentItem > 0) {
            vpLogin.currentItem = vpLogin.currentItem - 1
            LgiUtils.hideKeyboard(this)
        }
    }

    override fun initAdapter(fragments: ArrayList<Fragment>) {
        adapter.setFragments(fragments)
        vpLogin.adapter = adapter
        // setupWithViewPager builds the tab views from the adapter, so the margin loop below must
        // run after it or there are no tabs to adjust.
        tlTabs.setupWithViewPager(vpLogin)
        val tabStrip = tlTabs.getChildAt(0) as ViewGroup
        for (i in 0 until tabStrip.childCount) {
            val tabView = tabStrip.getChildAt(i)
            val layoutParams =
                tabView.layoutParams as LinearLayout.LayoutParams
            // Each tab gets a 4dp margin on both sides.
            layoutParams.marginEnd = ViewUtil.dpToPx(4, applicationContext)
            layoutParams.marginStart = ViewUtil.dpToPx(4, applicationContext)
            tabView.layoutParams = layoutParams

            tabStrip.requestLayout()
        }

        vpLogin.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Only page selection is forwarded. The two scroll callbacks below are left empty.
                presenter.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
    }

    override fun setToolbarTitle(title: String) {
        toolbarTitle.text = title
    }

    override fun setToolbarGravityStart() {
        toolbarTitle.gravity = Gravity.START
    }

    override fun setToolbarGravityCenter() {
        toolbarTitle.gravity = Gravity.CENTER
    }

    override fun enableToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val params: Toolbar.LayoutParams =
            toolbarTitle.layoutParams as Toolbar.LayoutParams
        // While the up button is shown, the title's end margin is the toolbar height plus 16dp.
        // disableToolbar resets it to 16dp alone.
        params.marginEnd =
            getBaseToolbarHeight() + LgiUtils.dpToPx(this, 16f)
        toolbarTitle.layoutParams = params
    }

    override fun disableToolbar() {
        // disableToolbar never calls setSupportActionBar. If no action bar is set, these safe
        // calls skip and only the title margin changes.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        val params: Toolbar.LayoutParams =
            toolbarTitle.layoutParams as Toolbar.LayoutParams
        params.marginEnd =
            LgiUtils.dpToPx(this, 16f)
        toolbarTitle.layoutParams = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The system back behaviour is not run here. It runs only when the presenter calls
        // onBackNative.
        presenter.onBackPressed()
    }

    override fun getCurrentPage(): Int {
        return vpLogin.currentItem
    }

    override fun onBackNative() {
        super.onBackPressed()
    }

    override fun getComponent(): RegFlowComponent? {
        // The component is looked up by the activity class. A null result makes initDependencies
        // skip injection.
        return getApp(this)
            .componentsHolder
            .getViewComponent(RegFlowActivity::class.java) as RegFlowComponent?
    }

    override fun initDependencies() {
        getComponent()?.inject(this)
        presenter.attachManView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_flow_activity
    }

    override fun onDestroy() {
        // The flush runs before the superclass teardown and before the presenter is detached.
        getApp(this).mixpanelFlush()
        super.onDestroy()
        // The presenter is detached on every destroy, including one caused by recreation.
        presenter.detachMainView()
        // isFinishing is false when the activity is destroyed only to be recreated, so in that
        // case the component stays in the holder.
        if (isFinishing)
            getApp(this).componentsHolder.releaseViewComponent(RegFlowActivity::class.java)
    }

    override fun getStatusBarColor(): Int = R.color.backgroundColor
}
