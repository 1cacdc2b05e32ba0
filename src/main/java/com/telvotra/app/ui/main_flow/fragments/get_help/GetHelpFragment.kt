/*
 * Help screen that collects an email, an issue text and a "related to" choice from a spinner. Taps
 * on send, terms, privacy, remove account, logout and the menu go to an injected presenter.
 * initDependencies gets the view component from the app's components holder and injects it, and
 * onDestroyView detaches the presenter and releases that component. The presenter drives the
 * screen through the view methods: it reads the fields, moves focus to a field with a delayed
 * keyboard, scrolls to the top and shows or hides a click-catching overlay. Taps on the containers
 * and labels only hide the keyboard.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help

import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.get_help.di.GetHelpComponent
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.setSpinnerAdapter
import com.telvotra.app.utils.showKeyboard
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.toolbar.FragmentToolbar

import kotlinx.android.synthetic.main.fragment_get_help.*

import javax.inject.Inject

/**
 * Create GetHelpFragment
 */
class GetHelpFragment : BaseToolbarFragment(), GetHelpContract.GetHelpView {
    /**
     * Returns the same simple class name as tag(), so the fragment's name and tag always match.
     */
    override fun getName(): String =
        tag()

    companion object {
        /**
         * Instantiates a new get help fragment.
         *
         * @return the get help fragment
         */
        fun newInstance(): GetHelpFragment {
            return GetHelpFragment()
        }

        /**
         * Tag get help fragment.
         *
         * @return the string
         */
        fun tag(): String {
            return GetHelpFragment::class.java.simpleName
        }
    }

    /**
     * Set by inject in initDependencies, because it is lateinit, reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: GetHelpContract.GetHelpPresenter

    override fun initDependencies() {
        // The component lookup is keyed by this class and may return null, in which case the safe
        // call skips injection.
        getApp(activity!!).componentsHolder.getViewComponent<GetHelpComponent>(GetHelpFragment::class.java)
            ?.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Undoes initDependencies in reverse order: detach the presenter, release the component
        // stored under this class, then let the base class tear down the view.
        presenter.detachView()
        getApp(activity!!).componentsHolder.releaseViewComponent(GetHelpFragment::class.java)
        super.onDestroyView()
    }

    /**
     * @inheritDoc
     */
    override fun getLayoutId(): Int = R.layout.fragment_get_help

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fills menuItems and menuClicks, which builder() passes to the toolbar, before the base
        // class's onViewCreated runs.
        configureMenu()
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        activity?.let {
            if(it is BaseActivity) {
                it.setStatusBarLight()
            }
        }

        // These taps only dismiss the keyboard, so touching outside the text fields closes it.
        scrollView.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        tv_label1.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        tv_email.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        tv_issue.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        lin_main.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        rel_main.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }

        rel_btn_terms.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
            presenter.onClickTerms()
        }

        rel_btn_privacy.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
            presenter.onClickPrivacy()
        }

        // Remove account and logout go straight to the presenter without hiding the keyboard
        // first.
        tv_remove_accaunt.setOnClickListener {
            presenter.onClickRemoveAccount()
        }

        tv_logout.setOnClickListener {
            presenter.onClickLogout()
        }

        rel_btn_related_to.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
            openSpinner()
        }

        btn_send.setOnClickListener {
            presenter.onClickSend()
        }

        // The overlay shown by showClickHandler sends its taps to the same presenter handler as
        // the drawer menu item.
        rel_click_handler.setOnClickListener {
            presenter.onClickMenuOnGetHelp()
        }

        // The lambda turns a label back into its index in the same string array. For example, the
        // third entry gives 2, and a label not in the array gives -1 from indexOf.
        setSpinnerAdapter(spinner_related_to, R.array.str_array_get_help_related_to, tv_related_to_value, {
            val array = resources.getStringArray(R.array.str_array_get_help_related_to)
            array.indexOf(it)
        })
    }

    /**
     * Zero-based spinner index. getSelectedFeature returns the shown label text instead.
     */
    override fun getSelectedPosition(): Int {
        return spinner_related_to.selectedItemPosition
    }

    override fun scrollToTop() {
        scrollView.smoothScrollTo(0, 0)
    }

    override fun openSpinner() {
        spinner_related_to.performClick()
    }

    override fun getEmail(): String {
        return et_email.text.toString()
    }

    override fun getReason(): String {
        return et_issue.text.toString()
    }

    override fun getSelectedFeature(): String {
        return tv_related_to_value.text.toString()
    }

    /**
     * Focus moves at once, and the keyboard is posted 300 ms later. Handler() binds to the calling
     * thread's looper, so this must run on a looper thread such as the UI thread.
     */
    override fun focusToEmail() {
        et_email.requestFocus()
        Handler().postDelayed({
            showKeyboard(et_email)
        }, 300)
    }

    override fun focusToReason() {
        et_issue.requestFocus()
        Handler().postDelayed({
            showKeyboard(et_issue)
        }, 300)
    }

    override fun showClickHandler() {
        rel_click_handler.visible()
    }

    override fun hideClickHandler() {
        rel_click_handler.gone()
    }

    /**
     * @inheritDoc
     */
    override fun getMainView(): MainContract.MainView? {
        // Casts the host activity. With no activity the result is null, and a host that is not a
        // MainContract.MainView throws ClassCastException.
        return activity as MainContract.MainView?
    }

    /**
     * The toolbar shows the drawer menu using the ids and listeners that configureMenu added, with
     * a centred title.
     */
    override fun builder(): FragmentToolbar {
        return FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(R.string.str_get_help)
            .withMenu(R.menu.toolbar_menu_drawer)
            .withMenuItems(menuItems, menuClicks)
            .menuIsEnabled()
            .withCenterTitle()
            .build()
    }

    /**
     * The listener hides the keyboard and notifies the presenter. Returning false reports the menu
     * click as not consumed.
     */
    private fun configureMenu() {
        menuItems.add(R.id.menu_drawer)
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
            presenter.onClickMenuOnGetHelp()
            false
        })
    }
}
