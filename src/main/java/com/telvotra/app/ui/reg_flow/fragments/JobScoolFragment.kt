/*
 * Collects a job title, company, education level and school name during registration, and hands
 * them to the injected presenter when Next is tapped. onViewCreated first injects dependencies. It
 * then wires keyboard dismissal, focus styling through HandleFocusAbility and a keyboard path from
 * company to the education picker to school, and finally attaches the fragment to the presenter.
 * The presenter can then push saved data back through setInfo. The education level lives in a
 * spinner: position 0 means unset, and positions from 1 map to JavaConstants.EDUCATION_LEVELS
 * shifted down by one. onDestroyView detaches the fragment from the presenter again.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.abilities.HandleFocusAbility
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.utils.setSpinnerAdapter
import com.telvotra.app.utils.showKeyboard
import kotlinx.android.synthetic.main.fragment_login_job_school.*
import kotlinx.android.synthetic.main.fragment_login_job_school.view.*
import java.util.ArrayList
import javax.inject.Inject

class JobScoolFragment : RegFlowBaseFragment(), RegFlowContract.JobSchoolView {

    /**
     * Returns the same simple class name as tag(), so the fragment's name and tag always match.
     */
    override fun getName(): String =
        tag()

    @Inject
    lateinit var presenter: RegFlowContract.Presenter

    private val focusHandler = HandleFocusAbility()

    var educationLevel: String = ""

    companion object {

        const val EDU_LEVEL_1 = 1001
        const val EDU_LEVEL_2 = 2002
        const val EDU_LEVEL_3 = 3003
        const val EDU_LEVEL_4 = 4004
        const val EDU_LEVEL_5 = 5005
        const val EDU_LEVEL_6 = 6006
        const val EDU_LEVEL_7 = 7007

        /**
         * An empty Bundle is attached so that arguments is non-null from the start.
         */
        fun newInstance() = JobScoolFragment().apply {
            arguments = Bundle()
        }

        fun tag() = JobScoolFragment::class.java.simpleName.toString()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
    : View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to happen before presenter is read later in this method, because presenter
        // is lateinit.
        component?.inject(this)
        // Taps on the root layout, the labels, the block and the scroll container all hide the
        // soft keyboard; activity?.let makes each tap a no-op when no activity is attached.
        requireView().rel_main_layout.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_job_title.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_job_title_bold.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_company_title.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_company_title_bold.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_edu_title.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_school_title.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().tv_school_title_bold.setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().findViewById<LinearLayout>(R.id.lin_bloc).setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().findViewById<ScrollView>(R.id.sc_main).setOnClickListener {
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        // The hasFocus flag is ignored, so handleFocus gets the same edit text, plain label, bold
        // label and separator on both focus gain and focus loss.
        requireView().et_job.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(
                requireView().et_job,
                requireView().tv_job_title,
                requireView().tv_job_title_bold,
                separator_job
            )
        }
        requireView().et_company.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(
                requireView().et_company,
                requireView().tv_company_title,
                requireView().tv_company_title_bold,
                separator_company
            )
        }
        requireView().et_school.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(
                requireView().et_school,
                requireView().tv_school_title,
                requireView().tv_school_title_bold,
                separator_school
            )
        }
        // After picking an education level, move on to the school field if it is still empty
        setSpinnerAdapter(requireView().spinner_edu_levels, R.array.str_array_edu_levels, tv_edu_value) {
            val etSchool = requireView().et_school
            if (etSchool.text.toString().isEmpty()) {
                requireView().et_school.requestFocus()
                // The keyboard for the school field is shown 200 ms later, and only if the
                // fragment still has a view at that moment.
                Handler().postDelayed({
                    this@JobScoolFragment.view?.let { showKeyboard(it.et_school) }
                }, 200)
            }
        }
        // "Done" on the company field opens the education picker if no level is chosen yet
        requireView().et_company.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // An unset level is detected by comparing the displayed label with the
                // str_edu_not_set string, so the label must show exactly that text when nothing is
                // chosen.
                if ((tv_edu_value.text.toString() == getString(R.string.str_edu_not_set))) {
                    LgiUtils.hideKeyboard(activity!!)
                    // The keyboard is hidden first, and the picker opens 500 ms later only if the
                    // view still exists.
                    Handler().postDelayed({
                        if (this@JobScoolFragment.view != null) startEduDialog()
                    }, 500)
                }
                else {
                    requireView().et_school.requestFocus()
                }
                // Done is consumed in both branches; every other action returns false and falls
                // through to default handling.
                handled = true
            }

            handled
        }
        requireView().rel_btn_education_level.setOnClickListener {
            startEduDialog()
            activity?.let { LgiUtils.hideKeyboard(it) }
        }
        requireView().findViewById<Button>(R.id.btnNext).setOnClickListener {
            // Position 0 maps to null. Position 3 maps to EDUCATION_LEVELS[2]. A position beyond
            // the array's size throws, the exception is caught, and the result is null.
            val selectedEduLevel: String? = if (requireView().spinner_edu_levels.selectedItemPosition == 0) null
            else try {
                JavaConstants.EDUCATION_LEVELS[requireView().spinner_edu_levels.selectedItemPosition - 1]
            }
            catch (e: Exception) {
                null
            }
            presenter.onClickNextOnJobSchool(
                requireView().et_job.text.toString(),
                requireView().et_company.text.toString(),
                selectedEduLevel,
                requireView().et_school.text.toString())
        }

        // Attaching happens last, after injection and after every listener is wired, so presenter
        // callbacks such as setInfo meet a fully set-up view.
        presenter.attachJobSchoolView(this)
    }

    override fun setInfo(user: UserModel?) {
        user?.run {
            requireView().et_job.setText(jobTitle)
            requireView().et_company.setText(companyTitle)
            // indexOf returns -1 for a level that is not in the array, so adding 1 selects
            // position 0, the unset entry. A level at index 2 selects position 3, the same mapping
            // the Next button reverses.
            requireView().spinner_edu_levels.setSelection(JavaConstants.EDUCATION_LEVELS.indexOf(educationLevel) + 1)
            requireView().et_school.setText(schoolTitle)
        }
    }

    override fun onDestroyView() {
        // The presenter is detached before the fragment's view is torn down by
        // super.onDestroyView.
        presenter.detachJobSchoolView()
        super.onDestroyView()
        requireView().et_job.clearFocus()
        requireView().et_company.clearFocus()
        requireView().et_school.clearFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    internal fun startEduDialog() {
        // Opens the spinner's dropdown by simulating a click; the company field's Done action and
        // the education-level row both use this.
        requireView().spinner_edu_levels.performClick()
    }

    private fun setSelectedLevel(currentLabelText: String, list: ArrayList<CustomRadioItem>) {
        var isSelected = false
        list.forEach { radioItem ->
            if (radioItem.text == currentLabelText) {
                radioItem.isSelected = true
                isSelected = true
            }
        }
        if (!isSelected) {
            list[0].isSelected = true
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_login_job_school

}
