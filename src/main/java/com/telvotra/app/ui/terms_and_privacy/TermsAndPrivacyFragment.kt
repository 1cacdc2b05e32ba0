/*
 * Shows the terms of service or privacy policy as a passive MVP view. The content type travels in
 * the fragment arguments, and the injected presenter reads it back through the view. The presenter
 * then drives progress, text, visibility and web-page navigation through the view methods. Those
 * methods find their widgets with requireView, so the presenter may call them only while the view
 * exists.
 */
package com.telvotra.app.ui.terms_and_privacy

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import com.telvotra.app.R
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.getApp
import com.telvotra.app.ui.common.WebActivity
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.terms_and_privacy.di.TermsFragmentComponent
import com.telvotra.app.utils.JavaUtils
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.fadeOut
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.utils.visible
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import javax.inject.Inject

class TermsAndPrivacyFragment : BaseToolbarFragment(), TermsFragmentContract.TermsView {

    /**
     * Set by component injection in initDependencies, so any presenter call made before that fails
     * on the uninitialised lateinit.
     */
    @Inject
    lateinit var presenter: TermsFragmentContract.TermsPresenter

    companion object {
        const val TYPE_TERMS = 1001
        const val TYPE_PRIVACY = 1002
        const val ARG_TYPE = "com.telvotra.app.ui.terms_and_privacy.TermsAndPrivacyFragment.ARG_TYPE"
        /**
         * Each factory stores its content code in the arguments, and the presenter reads that code
         * to choose what to load and which toolbar title to show.
         */
        fun newInstanceTerms(): TermsAndPrivacyFragment {
            return TermsAndPrivacyFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, TYPE_TERMS)
                }
            }
        }

        fun newInstancePrivacy(): TermsAndPrivacyFragment {
            return TermsAndPrivacyFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TYPE, TYPE_PRIVACY)
                }
            }
        }

        fun tag() = TermsAndPrivacyFragment::class.java.simpleName.toString()
    }

    override fun getName(): String {
        return tag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts here because the view now exists for the presenter's callbacks.
        presenter.viewIsReady()
    }

    override fun initDependencies() {
        val appComponent = requireActivity().getApp().componentsHolder
        val component: TermsFragmentComponent? = appComponent.getViewComponent(TermsAndPrivacyFragment::class.java)
        component?.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView()
        // Detaches first so later presenter callbacks find no view, then releases the component
        // held for this fragment class.
        requireActivity().getApp().componentsHolder.releaseViewComponent(TermsAndPrivacyFragment::class.java)
        super.onDestroyView()
    }

    override fun showProgressCustom() {
        val progressMain = requireView().findViewById<ProgressBar>(R.id.pb_main)
        progressMain.fadeIn()
    }

    override fun hideProgressCustom() {
        val progressMain = requireView().findViewById<ProgressBar>(R.id.pb_main)
        progressMain.fadeOut()
    }

    override fun setSource(src: String) {
        // Turns the HTML source into displayable text through JavaUtils.fromHtml before setting it
        // on tv_privacy.
        val text = JavaUtils.fromHtml(src)
        val tvPrivacy = requireView().findViewById<TextView>(R.id.tv_privacy)
        tvPrivacy.text = text
    }

    override fun showContent() {
        val transaction = TransitionSet()
                .addTransition(Scale(0.8f))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        // beginDelayedTransition must come before the visibility change so the container animates
        // the scroll view in with a scale from 0.8 and a fade.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fl_container), transaction)
        requireView().findViewById<ScrollView>(R.id.scroll_view).visible()
    }

    override fun hideContent() {
        val transaction = TransitionSet()
                .addTransition(Scale(0.8f))
                .addTransition(Fade())
                .setInterpolator(FastOutLinearInInterpolator())
        // Uses the same scale-and-fade transition as showContent, recorded before the scroll view
        // is hidden.
        TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.fl_container), transaction)
        requireView().findViewById<ScrollView>(R.id.scroll_view).gone()
    }

    override fun showWebPage(url: String, title: String) {
        // Does nothing when the fragment is detached. Otherwise opens WebActivity with the URL and
        // title passed as the url and title extras.
        activity?.let { activity ->
            Intent(activity, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
                startActivity(this)
            }
        }
    }

    /**
     * The title comes from the presenter, so it follows the type argument, and the home button
     * hands back handling to the presenter.
     */
    override fun builder() = FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(presenter.getToolbarTitle())
            .withCenterTitle()
            .onHomePressedDefaultAction(View.OnClickListener {
                presenter.onClickBackOnTermsAndPrivacy()
            })
            .build()

    override fun getLayoutId() = R.layout.fragment_terms_and_privacy

    /**
     * Yields null when the host activity is not a MainView, which makes the presenter finish the
     * activity on back instead of popping the back stack.
     */
    override fun getMainView(): MainContract.MainView? = (activity as? MainContract.MainView?)

}
