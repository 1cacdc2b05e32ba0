/*
 * Registration screen for the user's name. The name goes to the shared presenter, unvalidated,
 * from either the Next button or the keyboard's Done/Next action. Taps on labels and empty areas
 * hide the soft keyboard. Two info labels also pull focus off the name field, and a focus helper
 * restyles the field's label and separator on each focus change. The presenter is attached after
 * all listeners are wired, pushes a saved name back through setName, and is detached in
 * onDestroyView.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.ui.common.abilities.HandleFocusAbility
import com.telvotra.app.ui.reg_flow.RegFlowContract
import kotlinx.android.synthetic.main.fragment_login_name.*

import javax.inject.Inject

class NameFragment : RegFlowBaseFragment(), RegFlowContract.NameView {

    override fun getName() = Companion.tag()
    override fun getLayoutId() = R.layout.fragment_login_name

    /**
     * One helper per fragment, reused on every focus change of the name field.
     */
    private val focusHandler: HandleFocusAbility = HandleFocusAbility()

    @Inject
    lateinit var presenter: RegFlowContract.Presenter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        component?.inject(this)
        lin_empty_space.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }
        rel_main_layout.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }
        tvWelcome.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }

        // Only Done and Next are handled, and they return true to consume the action. Any other
        // action returns false, so the default editor handling still runs.
        et_my_name.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                presenter.onClickNextFragmentName(et_my_name.text.toString())
                true
            } else {
                false
            }
        }
        textView2.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }
        // The listener ignores v and hasFocus, so handleFocus must work out the state from the
        // views it is given.
        et_my_name.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                focusHandler.handleFocus(
                    et_my_name, textView2,
                    textView2_bold, separator_name
                )
            }
        tvInfo2.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
            // Requesting focus elsewhere and clearing it from the field fires the focus listener
            // above, which restyles the name label.
            tvInfo2.requestFocus()
            et_my_name.clearFocus()
        }
        tvInfo.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
            tvInfo.requestFocus()
            et_my_name.clearFocus()
        }
        btnHaveFriendCode.setOnClickListener { presenter.onClickFriendCode() }
        // This is the same call as the keyboard action, so both paths submit identically.
        btnNext.setOnClickListener { presenter.onClickNextFragmentName(et_my_name.text.toString()) }
        presenter.attachNameView(this)
    }

    override fun setName(name: String?) {
        et_my_name.setText(name)
    }

    override fun onDestroyView() {
        presenter.detachNameView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): NameFragment {
            return NameFragment().apply {
                arguments = Bundle()
            }
        }

        fun tag(): String = NameFragment::class.java.simpleName.toString()
    }
}
