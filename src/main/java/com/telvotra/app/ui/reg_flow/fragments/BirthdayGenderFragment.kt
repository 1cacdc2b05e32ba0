/*
 * Registration step where the user picks a gender from a three-item radio list and a birth date
 * from a spinner date picker, then passes both to the shared registration presenter. The chosen
 * date lives in birthdayDate as epoch milliseconds. The picker callback, setBirthday and
 * showDatePickerOldStyle write it, and the Next button reads it. The presenter is injected and
 * attached in onViewCreated and detached in onDestroyView. In between, it drives the view through
 * showDatePickerOldStyle, setBirthday and setGender.
 */
package com.telvotra.app.ui.reg_flow.fragments

import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.torindev.lgi_android.Lgi
import com.telvotra.app.R
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioAdapter
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem
import com.telvotra.app.ui.reg_flow.RegFlowContract
import com.telvotra.app.utils.TimeUtil
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import kotlinx.android.synthetic.main.fragment_login_birthday_gender.*
import java.util.Calendar
import java.util.GregorianCalendar
import javax.inject.Inject

class BirthdayGenderFragment : RegFlowBaseFragment(), RegFlowContract.BirthdayGenderView {

    companion object {
        fun newInstance(): BirthdayGenderFragment = BirthdayGenderFragment().apply { arguments = Bundle() }
        fun tag() = BirthdayGenderFragment::class.java.simpleName!!

        /**
         * These values are stored on the radio items. Gender strings are found by item position in
         * JavaConstants.GENDERS, not by these codes.
         */
        const val TYPE_FEMALE = 100
        const val TYPE_MALE = 200
        const val TYPE_NON_BINARY = 300
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_login_birthday_gender
    override fun getName(): String =
        tag()

    @Inject
    lateinit var presenter: RegFlowContract.Presenter

    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Null until a date is picked or restored. While it is null, Next shows a validation error
     * instead of proceeding.
     */
    internal var birthdayDate: Long? = null

    internal var adapter: CustomRadioAdapter = CustomRadioAdapter() { updateAdapterSelection(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must come before attachBirthdayGenderView at the end of this method, which
        // uses presenter immediately.
        component?.inject(this)
        // Female starts selected, so a selection exists before the user touches the list. The
        // order of these three items must match JavaConstants.GENDERS, because Next and setGender
        // translate between them by position.
        adapter.items.add(CustomRadioItem(getString(R.string.str_female), true, TYPE_FEMALE))
        adapter.items.add(CustomRadioItem(getString(R.string.str_male), false, TYPE_MALE))
        adapter.items.add(CustomRadioItem(getString(R.string.str_non_binary), false, TYPE_NON_BINARY))

        rv_gender.layoutManager = LinearLayoutManager(activity)
        rv_gender.adapter = adapter

        tv_set_date.setOnClickListener { presenter.onClickSetDob() }
        btnNext.setOnClickListener {
            birthdayDate?.let {

                // The selected row's position picks the gender string. For example, selecting the
                // second row (male) sends JavaConstants.GENDERS[1].
                val indexOfSelected = adapter.items.indexOfFirst { it.isSelected }
                it?.let { presenter.onClickNextBirthdayGender(TimeUtil.msToFormat(it, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), JavaConstants.GENDERS[indexOfSelected]) }
            } ?: run {
                // No date has been chosen yet. The error dialog gets a callback that asks the
                // presenter to show the date picker again.
                activity?.let {
                    DialogBox.showErrorDialog(it, getString(R.string.str_validation_error),
                        getString(R.string.str_please_select_a_birthday), null,
                        getString(R.string.str_ok), {}, { presenter.onClickSetDob() }
                    )
                }
            }
        }
        presenter.attachBirthdayGenderView(this)
    }

    private fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = GregorianCalendar(year, month, dayOfMonth)
        val todayCalendar = GregorianCalendar()
        // Today minus 18 years is the cutoff, and a birth date after it is rejected. A birth date
        // on the cutoff day itself passes: calendar sits at midnight while the cutoff keeps the
        // current time of day, so the cutoff is not before it.
        todayCalendar.add(Calendar.YEAR, -18) // age restriction

        if (todayCalendar.before(calendar)) {
            activity?.let {
                DialogBox.showErrorDialog(it, getString(R.string.str_validation_error),
                    getString(R.string.str_age_restrict), null,
                    getString(R.string.str_ok), {}, {}
                )
            }

            // On rejection, birthdayDate and the label stay unchanged.
            return
        }

        // Only fields down to seconds are set, so MILLISECOND keeps its value from the current
        // time.
        val calSet = Calendar.getInstance()
        calSet.set(year, month, dayOfMonth, 0, 0, 0)

        val date = DateFormat.format("MMMM d, yyyy", calSet.timeInMillis)

        birthdayDate = calSet.timeInMillis
        tv_set_date.text = date.toString()
    }

    override fun showDatePickerOldStyle(dob: Long?) {

        val calendar = Calendar.getInstance()
        // The reference "now" for both the default date and the allowed range comes from
        // Lgi.time().
        calendar.timeInMillis = Lgi.time()
        activity?.let {

            // The presenter's dob is used only when no date is held or the held value is 0. A date
            // the user already picked therefore wins.
            birthdayDate?.let {
                if (it == 0L)
                    birthdayDate = dob
            } ?: run {
                birthdayDate = dob
            }
            val defDat =
                birthdayDate?.let {
                    Calendar.getInstance()
                        .apply { timeInMillis = it }
                }

            // With no date at all, the picker opens on today's month and day 18 years back, which
            // is the latest selectable date.
            val defaultYear = defDat?.get(Calendar.YEAR) ?: (calendar.get(Calendar.YEAR) - 18)
            val defaultMonth = defDat?.get(Calendar.MONTH) ?: calendar.get(Calendar.MONTH)
            val defaultDay = defDat?.get(Calendar.DAY_OF_MONTH) ?: calendar.get(Calendar.DAY_OF_MONTH)

            val spinnerDialog = SpinnerDatePickerDialogBuilder()
                .context(it)
                .callback(object : DatePickerDialog.OnDateSetListener {
                    // The library passes its own DatePicker type, which does not match
                    // android.widget.DatePicker, so null is forwarded as the view.
                    override fun onDateSet(view: com.tsongkha.spinnerdatepicker.DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        this@BirthdayGenderFragment.onDateSet(null, year, monthOfYear, dayOfMonth)
                    }
                })
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(defaultYear, defaultMonth, defaultDay)
                .maxDate(calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .minDate(calendar.get(Calendar.YEAR) - 18 - 82, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .build()
            spinnerDialog.show()
        }
    }

    override fun setBirthday(dob: String) {
        tv_set_date.text = dob
        // The label is parsed back using the same pattern onDateSet uses to display it, so
        // birthdayDate follows the label.
        birthdayDate = TimeUtil.getMsByFormat("MMMM d, yyyy", dob)

    }

    override fun setGender(gender: String) {
        // Every item is cleared first so that exactly one ends up selected. The item is found by
        // the gender's position in JavaConstants.GENDERS.
        adapter.items.map { it.isSelected = false }
        adapter.items[JavaConstants.GENDERS.indexOf(gender)].isSelected = true
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Detaching first means the presenter no longer holds this fragment as its view once the
        // view is torn down.
        presenter.detachBirthdayGenderView()
        super.onDestroyView()
        // This is needed because the adapter field outlives the view, and onViewCreated adds the
        // three items again each time the view is created.
        adapter.clear()
    }

    // ----------- private

    private fun showDateDialog() {
    }

    /**
     * Selection state is handled by the adapter's setSelectedItem.
     */
    private fun updateAdapterSelection(cri: CustomRadioItem) {
        adapter.setSelectedItem(cri)
    }

}
