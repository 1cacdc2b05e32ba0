/*
 * Shows and edits a user's search conditions: a row of weekday availability toggles, a height
 * range seekbar, the option pickers in amb_conditions and a radio list choosing verified-only
 * profiles. A caller passes a model through setUserModel before the view is created, and setInfo
 * then pushes it into every widget. On any edit, validation or back press, fillConditions reads
 * every widget back into that same shared conditions object before the presenter sees it. Per-day
 * state lives in availableStatus (100 or 300) and is copied into conditions.available only inside
 * fillConditions. The presenter is injected and attached in initDependencies and detached in
 * onDestroyView, which also unregisters from EventBus and releases the view component.
 */
package com.telvotra.app.ui.preferences.conditions

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.LinearLayoutManager

import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.Conditions
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioAdapter
import com.telvotra.app.ui.common.views.custom_radio_buttons.CustomRadioItem
import com.telvotra.app.ui.preferences.conditions.di.ConditionsComponent
import com.telvotra.app.ui.reg_flow.fragments.parts.AvailableStatus
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.setImageDrawable
import com.telvotra.app.utils.toFootInch
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale

import java.util.Random

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_conditions.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor

import timber.log.Timber

class ConditionsFragment : BaseToolbarFragment(), ConditionsContract.View {

    /**
     * Filled only by initDependencies; being lateinit, any read before injection throws.
     */
    @Inject lateinit var presenter: ConditionsContract.Presenter
    // Day status: 100 - free, 300 - busy
    val availableStatus = AvailableStatus(300)
    /**
     * Passes each tapped radio item to the presenter; fillConditions later reads the selection
     * back through isSelected and the item text.
     */
    private var adapter = CustomRadioAdapter {
        presenter.onSelectedRadio(it)
    }
    /**
     * One shared mutable instance: setInfo reads it, fillConditions rewrites it in place, and the
     * presenter and back listener receive this same object.
     */
    private var conditions = Conditions()
    /**
     * Written only by the seekbar listener; false means the bar sits at exactly 122..229, which
     * fillConditions stores as the bounds.
     */
    var heightIsAvailable = false
    private val rnd = Random()

    /**
     * Pixel sizes converted from 48dp and 16dp in onViewCreated, set only when an activity is
     * present, otherwise left null.
     */
    private var distanceBetweenTextViews: Int? = null
    private var thumbDiameter: Int? = null
    /**
     * Null until setBackListener is called, in which case provideOnBack does nothing.
     */
    private var onBackListener: ((conditions: Conditions) -> Unit)? = null

    override fun getName(): String = tag()

    /**
     * Click handlers and the seekbar listener are installed before setInfo, and the presenter is
     * told the view is ready before the model is shown, so the widgets setInfo fills already have
     * their handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.setStatusBarLight()
        EventBus.getDefault().register(this)
        rv_profile.layoutManager = LinearLayoutManager(activity)
        rv_profile.adapter = adapter
        amb_conditions.showEdu()
        // Both lambdas first refresh conditions from the widgets so the presenter judges the
        // current screen; the first returns the presenter's update check, the second triggers the
        // height availability check.
        amb_conditions.setValidator({
                                     fillConditions()
                                     presenter.isCanConditionsUpdate(conditions)
                                 }) {
            fillConditions()
            presenter.checkHeightAvailability(conditions)
        }
        activity?.apply {
            distanceBetweenTextViews = LgiUtils.dpToPx(this, 48f)
            thumbDiameter = LgiUtils.dpToPx(this, 16f)
        }

        addOnBackListener(view) { onClickBack() }
        initSeekbar()
        initAvailable()
        addOnBackListener(view) { onClickBack() }
        presenter.viewIsReady()
        setInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun getUserConditions(): Conditions {
        return conditions
    }

    override fun setVerifiedItems(radioItems: MutableList<CustomRadioItem>) {
        adapter.items = radioItems
        adapter.notifyDataSetChanged()
    }

    override fun setRadioSelected(itemRadio: CustomRadioItem) {
        adapter.setSelectedItem(itemRadio)
    }

    /**
     * Replaces the model without touching the views; only setInfo shows it, which onViewCreated
     * calls, so this must come before the view is created to be displayed.
     */
    fun setUserModel(mConditions: Conditions) {
        conditions = mConditions
    }

    fun setInfo() {
        Timber.d("setInfo ${conditions.toJson()}")
        // Every day defaults to busy and each entry in available flips its key to free; for
        // example available = [MON, SAT] leaves MON and SAT at 100 and the other five at 300.
        val mapStatus = mutableMapOf("FRI" to 300, "MON" to 300, "SAT" to 300, "SUN" to 300, "THU" to 300, "TUE" to 300, "WED" to 300)
        for (item in conditions.available) {
            mapStatus[item] = 100
        }
        mapStatus.forEach { (key, value) ->
            setDayStatus(key, value)
        }
        // The seekbar start values are applied only when both bounds are non-null; if either is
        // missing the bar keeps its layout defaults.
        conditions.heightFrom?.let {
            conditions.heightTo?.let {
                range_seek_bar.setMinStartValue(conditions.heightFrom!!).setMaxStartValue(conditions.heightTo!!).apply()
            }
        }
        conditions.lookingFor?.let {
            // Each picker gets the value's index in its constant list, which is -1 for a value not
            // in that list, plus the value itself.
            amb_conditions.setLookingForPos(JavaConstants.LOOKING_FOR.indexOf(conditions.lookingFor), conditions.lookingFor!!)
        }

        conditions.children?.let {
            amb_conditions.setChildrenPos(JavaConstants.CHILDREN.indexOf(conditions.children), conditions.children!!)
        }

        conditions.educationLevel?.let {
            amb_conditions.setEducationPos(JavaConstants.EDUCATION_LEVELS.indexOf(conditions.educationLevel), conditions.educationLevel!!)
        }

        conditions.politics?.let {
            amb_conditions.setPoliticsPos(JavaConstants.POLITIC.indexOf(conditions.politics), conditions.politics!!)
        }

        conditions.religion?.let {
            amb_conditions.setReligionPos(JavaConstants.RELIGION.indexOf(conditions.religion), conditions.religion!!)
        }

        conditions.ethnicity?.let {
            amb_conditions.setEthnicityPos(JavaConstants.ETHNICITY.indexOf(conditions.ethnicity), conditions.ethnicity!!)
        }

        conditions.drinking?.let {
            amb_conditions.setDrinkingPos(JavaConstants.DRINKING.indexOf(conditions.drinking), conditions.drinking!!)
        }

        conditions.smoking?.let {
            amb_conditions.setSmokingPos(JavaConstants.SMOKING.indexOf(conditions.smoking), conditions.smoking!!)
        }

        conditions.pets?.let {
            amb_conditions.setPetsPos(JavaConstants.PETS.indexOf(conditions.pets), conditions.pets!!)
        }
        onCheckSelectedRadio(conditions)
    }

    /**
     * Clears every selection, then marks the item whose text matches; verifiedOnly of null or
     * false both pick the unverified-and-verified item. With null items nothing happens, and if no
     * text matches, no item stays selected.
     */
    private fun onCheckSelectedRadio(conditions: Conditions?){
        adapter.items?.forEach {
            it.isSelected = false
        }
        adapter.notifyDataSetChanged()
        if (conditions?.verifiedOnly == true){
            Timber.d("conditions?.verifiedOnly == true")
            adapter.items?.firstOrNull { it.text == getString(R.string.str_verified_profiles)}?.isSelected = true
        }else{
            Timber.d("conditions?.verifiedOnly == false")
            adapter.items?.firstOrNull { it.text == getString(R.string.str_unverified_and_verified_profiles)}?.isSelected = true
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Reached from the toolbar home button and from both back listeners installed in
     * onViewCreated.
     */
    fun onClickBack() {
        fillConditions()
        presenter.onClickBackOnConditions(conditions)
    }

    /**
     * Syncs the day toggles into available first, then height: while heightIsAvailable is false
     * the bounds are forced to 122 and 229 regardless of the bar.
     */
    private fun fillConditions(){
        initAvailableSection()
        if (heightIsAvailable) {
            conditions.heightFrom = range_seek_bar.selectedMinValue.toInt()
            conditions.heightTo = range_seek_bar.selectedMaxValue.toInt()
        } else {
            conditions.heightFrom = 122
            conditions.heightTo = 229
        }
        conditions.lookingFor = amb_conditions.getLookingFor()
        conditions.children = amb_conditions.getChildren()
        conditions.educationLevel = amb_conditions.getEducation()
        conditions.politics = amb_conditions.getPolitic()
        conditions.religion = amb_conditions.getReligion()
        conditions.ethnicity = amb_conditions.getEthnicity()
        conditions.drinking = amb_conditions.getDrinking()
        conditions.smoking = amb_conditions.getSmoking()
        conditions.pets = amb_conditions.getPets()
        // True only when the selected item's text equals the verified string; with no selected
        // item the left side is null and the result is false.
        conditions.verifiedOnly = adapter.items?.firstOrNull { it.isSelected }?.text == getString(R.string.str_verified_profiles)
    }

    override fun provideOnBack(conditions: Conditions) {
        // runCatching keeps an exception from the listener from propagating; it is logged through
        // Lgi.err instead.
        onBackListener?.let { bl -> runCatching { bl(conditions) }.onFailure { Lgi.err(it) } }
    }


    /**
     * Matches day against JavaConstants.DAYS[0..6] in Monday-to-Sunday order, stores the status in
     * availableStatus and restyles that day's views; a string matching no entry changes nothing.
     */
    private fun setDayStatus(day: String, status: Int) {

        Timber.d("setDayStatus day $day")
        Timber.d("setDayStatus status $status")
        Lgi.p("day = $day, status = $status")
        when (day) {
            JavaConstants.DAYS[0]    -> {
                availableStatus.monday = status
                val currentStatus = availableStatus.monday
                val relOwner = rel_btn_mon_child
                val imgView = iv_mon
                val txtView = tv_mon
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[1]    -> {
                availableStatus.tuesday = status
                val currentStatus = availableStatus.tuesday
                val relOwner = rel_btn_tue_child
                val imgView = iv_tue
                val txtView = tv_tue
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[2]    -> {
                availableStatus.wednesday = status
                val currentStatus = availableStatus.wednesday
                val relOwner = rel_btn_wed_child
                val imgView = iv_wed
                val txtView = tv_wed
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[3]  -> {
                availableStatus.thursday = status
                val currentStatus = availableStatus.thursday
                val relOwner = rel_btn_th_child
                val imgView = iv_th
                val txtView = tv_th
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[4]  -> {
                availableStatus.friday = status
                val currentStatus = availableStatus.friday
                val relOwner = rel_btn_fri_child
                val imgView = iv_fri
                val txtView = tv_fri
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[5]  -> {
                availableStatus.saturday = status
                val currentStatus = availableStatus.saturday
                val relOwner = rel_btn_sa_child
                val imgView = iv_sa
                val txtView = tv_sa
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
            JavaConstants.DAYS[6]  -> {
                availableStatus.sunday = status
                val currentStatus = availableStatus.sunday
                val relOwner = rel_btn_su_child
                val imgView = iv_su
                val txtView = tv_su
                checkDay(currentStatus, txtView, imgView, relOwner)
            }
        }
    }

    /**
     * Status 100 gets the free icon with a white label, 300 the busy icon with a dark label; any
     * other value changes no styling but still schedules the reveal.
     */
    private fun checkDay(currentDatStatus: Int, txtView: TextView, imgView: ImageView, relOwner: RelativeLayout) {

        if (currentDatStatus == 100) {
            Timber.d("setDayStatus STATUS_FREE ")
            gone(txtView)
            setImageDrawable(imgView, R.drawable.ic_free)
            visible(imgView)
            txtView.textColor = resources.getColor(R.color.white)
            visible(txtView)
            // Runs once per restyled day, so during setInfo the summary icon is recomputed seven
            // times and ends on the final state.
            checkAvailability()
        }
        if (currentDatStatus == 300) {

            Timber.d("setDayStatus STATUS_BUSY ")
            gone(txtView)
            setImageDrawable(imgView, R.drawable.ic_busy)
            visible(imgView)
            txtView.textColor = resources.getColor(R.color.textColorDark)
            visible(txtView)
            checkAvailability()
        }
        // Each day's container appears after a random 100 to 799 ms with a scale and fade lasting
        // 350 to 599 ms, so the days pop in staggered; the runnable checks the views and
        // attachment because it may fire after the view is gone.
        Handler().postDelayed({
                                  if (lin_days_container != null && relOwner  != null && this.isViewAttached()) {
                                      val transitionSet = TransitionSet()
                                              .addTransition(Scale(0.3f))
                                              .addTransition(Fade())
                                              .setDuration(rnd.nextInt(250) + 350L)
                                              .setInterpolator(LinearOutSlowInInterpolator())
                                      TransitionManager.beginDelayedTransition(lin_days_container, transitionSet)
                                      visible(relOwner)
                                  }
                              }, rnd.nextInt(700) + 100L)
    }

    /**
     * Toggles one day. Free to busy always happens; busy to free happens only if
     * isCanConditionsUpdate allows it, and that check runs before onStatus(100), so the presenter
     * still sees this day as busy. Nothing runs without an activity.
     */
    fun handleAvailable(currentDatStatus: Int, textView: TextView, imageView: ImageView, onStatus: (Int) -> Unit) {
        activity?.let {
            if (currentDatStatus == 100) {
                gone(textView)
                growDownView(imageView, 100, {}) {
                    setImageDrawable(imageView, R.drawable.ic_busy)
                    growUpView(imageView, 100, {}) {
                        textView.textColor = resources.getColor(R.color.textColorDark)
                        visible(textView)
                    }
                }
                // The status is written before fillConditions so conditions.available already
                // lacks this day when the height check runs.
                onStatus(300)
                fillConditions()
                presenter.checkHeightAvailability(conditions)
            } else{
                if (currentDatStatus == 300) {
                    fillConditions()
                    // A refusal leaves icon, label and status unchanged; checkAvailability below
                    // still runs.
                    if (presenter.isCanConditionsUpdate(conditions)) {
                        gone(textView)
                        growDownView(imageView, 100, {}) {
                            setImageDrawable(imageView, R.drawable.ic_free)
                            growUpView(imageView, 100, {}) {
                                textView.textColor = resources.getColor(R.color.white)
                                visible(textView)
                            }
                        }
                        // fillConditions is repeated after the status change so the height check
                        // sees the newly freed day.
                        onStatus(100)
                        fillConditions()
                        presenter.checkHeightAvailability(conditions)
                    }
                }
            }
            checkAvailability()
        }
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setBackListener(conditionsSetListener: (conditions: Conditions) -> Unit) {
        onBackListener = conditionsSetListener
    }

    /**
     * Delivered on the main thread while registered, that is between onViewCreated and
     * onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) = presenter.onPurchaseEvent(event)

    override fun showProfiles() = visible(rel_profiles)

    override fun hideProfiles() = gone(rel_profiles)

    /**
     * The home button runs onClickBack, so it saves and reports conditions the same way as back.
     */
    override fun builder(): FragmentToolbar {

        return FragmentToolbar.Builder()

                .withId(R.id.toolbar_view)
                .withTitle(R.string.str_conditions)
                .withCenterTitle()
                .onHomePressedDefaultAction(View.OnClickListener { onClickBack() })
                .build()
    }

    /**
     * Each day's container reads that day's status at click time and passes a setter for the same
     * field, so handleAvailable never needs to know which day it handles.
     */
    private fun initAvailable() {
        rel_btn_su.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.sunday, textView = tv_su, imageView = iv_su, onStatus = { value -> availableStatus.sunday = value })
        }
        rel_btn_mon.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.monday, textView = tv_mon, imageView = iv_mon, onStatus = { value -> availableStatus.monday = value })
        }
        rel_btn_tue.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.tuesday, textView = tv_tue, imageView = iv_tue, onStatus = { value -> availableStatus.tuesday = value })
        }
        rel_btn_wed.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.wednesday, textView = tv_wed, imageView = iv_wed, onStatus = { value -> availableStatus.wednesday = value })
        }
        rel_btn_th.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.thursday, textView = tv_th, imageView = iv_th, onStatus = { value -> availableStatus.thursday = value })
        }
        rel_btn_fri.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.friday, textView = tv_fri, imageView = iv_fri, onStatus = { value -> availableStatus.friday = value })
        }
        rel_btn_sa.setOnClickListener {
            handleAvailable(currentDatStatus = availableStatus.saturday, textView = tv_sa, imageView = iv_sa, onStatus = { value -> availableStatus.saturday = value })
        }
    }

    /**
     * Mirrors availableStatus into available: a free day is added and a busy one removed, DAYS[0]
     * being Monday through DAYS[6] Sunday as in setDayStatus. Called from fillConditions, so it
     * runs on every sync.
     */
    fun initAvailableSection() {
        if (availableStatus.monday == 100) {
            conditions.available.add(JavaConstants.DAYS[0])
        }else
            conditions.available.remove(JavaConstants.DAYS[0])

        if (availableStatus.tuesday == 100) {
            conditions.available.add(JavaConstants.DAYS[1])
        }else conditions.available.remove(JavaConstants.DAYS[1])

        if (availableStatus.wednesday == 100) {
            conditions.available.add(JavaConstants.DAYS[2])
        }else conditions.available.remove(JavaConstants.DAYS[2])

        if (availableStatus.thursday == 100) {
            conditions.available.add(JavaConstants.DAYS[3])
        }else conditions.available.remove(JavaConstants.DAYS[3])

        if (availableStatus.friday == 100) {
            conditions.available.add(JavaConstants.DAYS[4])
        }else conditions.available.remove(JavaConstants.DAYS[4])

        if (availableStatus.saturday == 100) {
            conditions.available.add(JavaConstants.DAYS[5])
        }else conditions.available.remove(JavaConstants.DAYS[5])

        if (availableStatus.sunday == 100) {
            conditions.available.add(JavaConstants.DAYS[6])
        }else conditions.available.remove(JavaConstants.DAYS[6])
    }

    /**
     * The inactive summary icon shows only when all seven days are exactly 300; one free day
     * switches it to the active icon. Nothing changes without a context.
     */
    private fun checkAvailability() {
        if (availableStatus.sunday == 300 && availableStatus.monday == 300 && availableStatus.tuesday == 300 && availableStatus.wednesday == 300 && availableStatus.thursday == 300 && availableStatus.friday == 300 && availableStatus.saturday == 300) {
            context?.let { ivAvailability.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_available_unsel)) }
        } else context?.let { ivAvailability.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_available)) }
    }

    override fun setHeightEnabled(isEnabled: Boolean) {
        range_seek_bar.setEnabled(isEnabled)
    }

    /**
     * Wires the range label and the height flag to every seekbar change.
     */
    private fun initSeekbar() {


        range_seek_bar.setOnRangeSeekbarChangeListener { minValue, maxValue, minStartValue, maxStartValue ->

            val minValueString = "${toFootInch(minValue.toInt())} ($minValue${"cm"})"
            val maxValueString = "${toFootInch(maxValue.toInt())} ($maxValue${"cm"})"
            tv_min_max_range.text = "$minValueString - $maxValueString"

            // Only the exact pair 122 and 229 counts as no height preference; moving either thumb
            // inward sets the flag and the active icon.
            if(minValue.toInt()==122 && maxValue.toInt()==229) {
                context?.let { ivHeight.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_height_unsel)) }
                heightIsAvailable = false
            } else {
                context?.let { ivHeight.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_height)) }
                heightIsAvailable = true
            }
        }


    }

    /**
     * activity!! throws when detached. Injection goes through the component registered for this
     * class; if that lookup returns null, injection is skipped and the lateinit presenter throws
     * on attachView.
     */
    override fun initDependencies() {
            getApp(activity!!).componentsHolder.getViewComponent<ConditionsComponent>(ConditionsFragment::class.java)?.inject(this@ConditionsFragment)
        presenter.attachView(this)
    }

    /**
     * Undoes onViewCreated and initDependencies before super runs, so no EventBus event or
     * presenter callback reaches views that are being torn down.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        getApp(activity!!).componentsHolder.releaseViewComponent(ConditionsFragment::class.java)
        super.onDestroyView()
    }

    companion object {

        fun tag(): String {
            return ConditionsFragment::class.java.simpleName
        }

        const val ARG_TYPE = "com.telvotra.app.ui.preferences.conditions.ConditionsFragment.ARG_TYPE"

        /**
         * A null type is stored as 0 under ARG_TYPE.
         */
        fun newInstance(type: Int?): ConditionsFragment = ConditionsFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TYPE, type ?: 0)
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.fragment_conditions
}
