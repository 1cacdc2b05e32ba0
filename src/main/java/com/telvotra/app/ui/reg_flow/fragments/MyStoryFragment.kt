/*
 * Registration screen where the user writes a free-text story. Next forwards the text to the
 * shared presenter only if it has at least 50 characters; otherwise an error is shown. The
 * fragment injects the presenter, wires its listeners, then attaches itself. The presenter fills
 * the field back through setInfo, and the fragment detaches in onDestroyView.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.os.Bundle
import android.view.View

import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.reg_flow.RegFlowContract
import kotlinx.android.synthetic.main.fragment_login_my_story.*

import javax.inject.Inject

class MyStoryFragment : RegFlowBaseFragment(), RegFlowContract.MyStoryView {

    override fun getName() = Companion.tag()
    override fun getLayoutId() = R.layout.fragment_login_my_story

    @Inject
    lateinit var presenter: RegFlowContract.Presenter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before any presenter use below, and it is skipped if no owner is
        // attached.
        component?.inject(this)
        btnNext.setOnClickListener {
            // Length counts every character, spaces included: 49 fails, 50 passes.
            if (et_story.text.toString().length < 50) {
                showError(
                    getString(R.string.str_validation_error),
                    getString(R.string.please_enter_min_50_charters)
                )
            } else {
                presenter.onClickNextOnMyStory(et_story.text.toString())
            }
        }
        lin_main.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }
        scrollView.setOnClickListener {
            activity?.let { it1 -> LgiUtils.hideKeyboard(it1) }
        }
        // Attaching last lets the presenter call setInfo once the view is ready.
        presenter.attachMyStoryView(this)
    }

    override fun setInfo(user: UserModel?) {
        et_story.setText(user?.story)
    }

    override fun onDestroyView() {
        // Detaching before super drops the presenter's reference while the views still exist.
        presenter.detachMyStoryView()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): MyStoryFragment = MyStoryFragment().apply { arguments = Bundle() }
        fun tag(): String = MyStoryFragment::class.java.simpleName.toString()
    }
}
