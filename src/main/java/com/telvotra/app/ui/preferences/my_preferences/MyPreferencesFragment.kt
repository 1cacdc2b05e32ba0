/*
 * Runs a preferences screen where the user picks which genders they are interested in, an age
 * range and notification switches, sees summaries of chosen areas and conditions, and views an
 * embedded map; decisions go to an injected presenter. initDependencies injects and attaches the
 * presenter, onViewCreated wires the controls, and the presenter fills the screen through setInfo,
 * setInfoAboutConditions and setInfoAboutAreas. Each Done, drawer or back action rebuilds a
 * UserModel from the widgets in initUserModel and hands it to the presenter. The map's lifecycle
 * is forwarded by hand from the fragment callbacks, and its state travels in a nested bundle under
 * MAP_VIEW_BUNDLE.
 */
package com.telvotra.app.ui.preferences.my_preferences

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.github.torindev.lgi_android.LgiUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.telvotra.app.R
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.views.map_view.CustomMapView
import com.telvotra.app.ui.preferences.my_preferences.di.MyPrefsComponent
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.telvotra.app.getApp
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.gone

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_preferences.*
import kotlinx.android.synthetic.main.fragment_preferences.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

class MyPreferencesFragment : BaseToolbarFragment(), MyPreferencesContract.View, OnMapReadyCallback {

    companion object Companion {
        const val ARG_TYPE = "com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment.ARG_TYPE"
        const val ARG_OPEN_CONDITIONS = "com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment.ARG_OPEN_CONDITIONS"
        /**
         * Stored under ARG_TYPE; isCalledFromMain tests only for TYPE_FROM_MAIN, so TYPE_FROM_REG
         * and a missing key behave the same way.
         */
        const val TYPE_FROM_REG = 1000
        const val TYPE_FROM_MAIN = 2000
        const val MAP_VIEW_BUNDLE = "com.telvotra.app.ui.preferences.my_preferences.MyPreferencesFragment.MAP_VIEW_BUNDLE"


        fun tag() = MyPreferencesFragment::class.java.simpleName.toString()

        /**
         * Uses TYPE_FROM_REG, so builder() gives this screen a home action routed to
         * onClickBackOnPrefsView and no drawer menu.
         */
        fun newInstance(): MyPreferencesFragment {
            val prefsFragment = MyPreferencesFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, TYPE_FROM_REG)
            prefsFragment.arguments = args
            return prefsFragment
        }

        fun newInstanceMain(): MyPreferencesFragment {
            val prefsFragment = MyPreferencesFragment()
            val args = Bundle()
            args.putInt(ARG_TYPE, TYPE_FROM_MAIN)
            prefsFragment.arguments = args
            return prefsFragment
        }

        /**
         * Same setup as newInstanceMain, plus the ARG_OPEN_CONDITIONS flag set to true.
         */
        fun newInstanceOpenConditions(): MyPreferencesFragment {
            val prefsFragment = MyPreferencesFragment()
            val args = Bundle()
            args.putBoolean(ARG_OPEN_CONDITIONS, true)
            args.putInt(ARG_TYPE, TYPE_FROM_MAIN)
            prefsFragment.arguments = args
            return prefsFragment
        }
    }

    @Inject
    lateinit var presenter: MyPreferencesContract.Presenter

    override fun getName(): String = tag()


    /**
     * Snapshot before edits, set by setInfo and again on each initUserModel call; isDataChanged
     * compares it with changedUser.
     */
    var currentUser: UserModel? = null

    /**
     * Clone of currentUser with the widget values applied, rebuilt on every initUserModel call.
     */
    var changedUser: UserModel? = null

    override fun getLayoutId(): Int = R.layout.fragment_preferences

    /**
     * Pixel sizes for 16dp and 32dp, filled in onViewCreated; they stay null when no activity is
     * attached.
     */
    private var thumbDiameter: Int? = null
    private var distanceBetweenTextViews: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? BaseActivity)?.setStatusBarLight()
        // Fills menuItems and menuClicks, which builder() passes to the toolbar only for the
        // main-screen variant.
        if (isCalledFromMain())
            configureMenu()
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so both calls must stay tied to the view lifecycle.
        EventBus.getDefault().register(this)

        requireView().btnDone.setOnClickListener {
            presenter.onClickDoneOnPreferences(initUserModel())
        }

        activity?.let {
            distanceBetweenTextViews = LgiUtils.dpToPx(it, 32f)
            thumbDiameter = LgiUtils.dpToPx(it, 16f)
        }

        // Shows the chosen range as plain text, e.g. a range of 18 to 35 becomes "18 - 35".
        requireView().range_seek_bar.setOnRangeSeekbarChangeListener { minValue, maxValue, _, _ ->
            ("$minValue - $maxValue").also { requireView().tv_min_max_range.text = it }
        }

        requireView().rel_click_handler.setOnClickListener {
            presenter.onClickDrawer(initUserModel())
        }


        requireView().rel_btn_who_meet.setOnClickListener {
            presenter.onClickWhoMeet()
        }

        // Back press takes the same path as the drawer button and the drawer menu item, passing a
        // freshly built model.
        addOnBackListener(view) {
            presenter.onClickDrawer(initUserModel())
        }

        // Called last, once every listener above is in place.
        presenter.viewIsReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) {
        presenter.onPurchaseEvent(event)
    }

    override fun showClickHandler() {
        requireView().rel_click_handler.visible()
    }

    override fun hideClickHandler() {
        requireView().rel_click_handler.gone()
    }

    override fun scrollToTop() {
        requireView().nested_scroll_view.smoothScrollTo(0, 0)
    }


    override fun isWomenSelected(): Boolean {
        return requireView().sc_woman.isChecked
    }

    override fun isMenSelected(): Boolean {
        return requireView().sc_men.isChecked
    }

    override fun isNonBinarySelected(): Boolean {
        return requireView().sc_non_binary.isChecked
    }


    /**
     * A missing ARG_TYPE key reads as 0 from getInt, so only an explicit TYPE_FROM_MAIN returns
     * true.
     */
    override fun isCalledFromMain(): Boolean = arguments != null && arguments?.getInt(ARG_TYPE) == TYPE_FROM_MAIN

    override fun hideDoneButton() {
        requireView().btnDone.gone()
    }

    /**
     * savedInstanceState is null on first creation, so the map starts with no saved state;
     * getMapAsync later calls onMapReady.
     */
    override fun init(view: View, savedInstanceState: Bundle?) {
        var mapViewBundle: Bundle? = null
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAP_VIEW_BUNDLE)
        }
        (view.findViewById<View>(R.id.map_view) as CustomMapView).onCreate(mapViewBundle)
        (view.findViewById<View>(R.id.map_view) as CustomMapView).getMapAsync(this)
    }

    override fun builder(): FragmentToolbar {
        return if (isCalledFromMain())
            FragmentToolbar.Builder()
                .withId(R.id.toolbar_view)
                .withTitle(R.string.str_my_preferences)
                .withMenu(R.menu.toolbar_menu_drawer)
                .withMenuItems(menuItems, menuClicks)
                .menuIsEnabled()
                .withCenterTitle()
                .build()
        else
            FragmentToolbar.Builder()
                .withId(R.id.toolbar_view)
                .withTitle(R.string.str_my_preferences)
                .withCenterTitle()
                .onHomePressedDefaultAction { presenter.onClickBackOnPrefsView() }
                .build()
    }

    private fun configureMenu() {
        menuItems.add(R.id.menu_drawer)
        menuClicks.add(MenuItem.OnMenuItemClickListener {
            presenter.onClickDrawer(initUserModel())
            // Returning false leaves the click unconsumed, so any other handling of the item can
            // still run.
            false
        })
    }

    /**
     * Reuses an existing map bundle or creates and attaches one, so the map view can write its
     * state into it for init to read back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE)
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle(MAP_VIEW_BUNDLE, mapViewBundle)
        }
        view?.map_view?.onSaveInstanceState(mapViewBundle)
    }

    /**
     * Compares the JSON of both snapshots: both null counts as unchanged, and exactly one null
     * counts as changed.
     */
    override fun isDataChanged(): Boolean = if (currentUser?.toJson() != changedUser?.toJson()) true else false

    /**
     * Compares area lists regardless of order and nulls, but duplicates count: ["b", "a", null]
     * against ["a", "b"] gives false, while ["a", "a"] against ["a"] gives true.
     */
    override fun isAreasChanged(userFromSession: UserModel?): Boolean {
        val listCurrentUser = ArrayList<String>()
        val listChangedUser = ArrayList<String>()
        currentUser?.areas?.let {
            it.forEach { s ->
                s?.let {
                    listCurrentUser.add(it)
                }
            }
        }
        userFromSession?.areas?.let {
            it.forEach { s ->
                s?.let {
                    listChangedUser.add(it)
                }
            }
        }
        listCurrentUser.sort()
        listChangedUser.sort()
        return !(listCurrentUser == listChangedUser)
    }

    /**
     * Re-reads the user from the presenter each time and clears name and dob, so neither field
     * affects the JSON comparison in isDataChanged.
     */
    private fun initUserModel(): UserModel? {
        currentUser = presenter.getCurrentUserModel()
        currentUser?.name = null
        currentUser?.dob = null

        Timber.d("currentUser ${currentUser?.toJson()}")

        changedUser = currentUser?.clone()
        // Conditions come from the presenter and are cloned into the new model, replacing whatever
        // the cloned user held.
        presenter.getConditions()?.let {
            changedUser?.conditions = it.clone()
        }

        // Each switch adds or removes its entry in JavaConstants.GENDERS, indices 0, 1 and 2 for
        // woman, men and non-binary; a null interestIn is left untouched.
        if (sc_woman.isChecked) {
            changedUser?.interestIn?.add(JavaConstants.GENDERS[0])
        } else if (!sc_woman.isChecked) {
            changedUser?.interestIn?.remove(JavaConstants.GENDERS[0])
        }

        if (sc_men.isChecked) {
            changedUser?.interestIn?.add(JavaConstants.GENDERS[1])
        } else if (!sc_men.isChecked) {
            changedUser?.interestIn?.remove(JavaConstants.GENDERS[1])
        }

        if (sc_non_binary.isChecked) {
            changedUser?.interestIn?.add(JavaConstants.GENDERS[2])
        } else if (!sc_non_binary.isChecked) {
            changedUser?.interestIn?.remove(JavaConstants.GENDERS[2])
        }

        // selectedMinValue and selectedMaxValue are converted with toInt, so any fractional part
        // is dropped.
        changedUser?.ageFrom = range_seek_bar.selectedMinValue.toInt()
        changedUser?.ageTo = range_seek_bar.selectedMaxValue.toInt()

        changedUser?.notifyMessages = sc_message_me.isChecked
        changedUser?.notifyReminders = sc_reminders_or_event.isChecked
        changedUser?.notifyNewAdmirers = sc_likes.isChecked

        // Areas are replaced wholesale with the presenter's current selection.
        changedUser?.areas = presenter.getSelectedAreas()

        Timber.d("changedUser ${changedUser?.toJson()}")

        return changedUser
    }

    override fun setInfo(userModel: UserModel?) {
        currentUser = userModel?.clone()
        // Switches are only turned on here, never off, so a gender missing from interestIn leaves
        // its switch as it was.
        userModel?.interestIn?.let {
            if (it.contains(JavaConstants.GENDERS[0]))
                requireView().sc_woman.setCheckedStatus(true)
        }
        userModel?.interestIn?.let {
            if (it.contains(JavaConstants.GENDERS[1]))
                requireView().sc_men.setCheckedStatus(true)
        }
        userModel?.interestIn?.let {
            if (it.contains(JavaConstants.GENDERS[2]))
                requireView().sc_non_binary.setCheckedStatus(true)
        }

        // The age range is applied only when both ageFrom and ageTo are non-null, otherwise the
        // seek bar keeps its current values.
        userModel?.let {
            it.ageFrom?.let { ageFrom ->
                it.ageTo?.let { ageTo ->
                    range_seek_bar.setMinStartValue(ageFrom.toFloat())
                            .setMaxStartValue(ageTo.toFloat()).apply()
                }
            }
        }

        // Null notification flags show as unchecked.
        val messages = userModel?.notifyMessages ?: false
        val events = userModel?.notifyReminders ?: false
        val likes = userModel?.notifyNewAdmirers ?: false

        requireView().sc_message_me.setCheckedStatus(messages)
        requireView().sc_reminders_or_event.setCheckedStatus(events)
        requireView().sc_likes.setCheckedStatus(likes)
    }

    override fun setInfoAboutConditions(text: String, countConditions: Int) {
        // Only a count of exactly 1 uses the singular word; a count of 3 gives "<who_meet> 3
        // <conditions>…".
        var str = if (countConditions == 1)
            getString(R.string.condition)
        else
            getString(R.string.conditions)
        requireView().tvCountOfConditions.text =
            "${getString(R.string.who_meet)} $countConditions $str…"
        // With no conditions, the prompt to select some replaces the presenter's text.
        if (countConditions == 0)
            requireView().tvConditionsInfo.text = getString(R.string.select_conditions)
        else
            requireView().tvConditionsInfo.text = text
    }

    override fun setInfoAboutAreas(countAreas: Int) {
        // A count of 0 shows only the select prompt; 1 uses the singular "this ... area" strings
        // and any other count uses the plural ones.
        when (countAreas) {
            0 -> {
                requireView().tvAvailableToMeetAreasCount.text = getString(R.string.str_select_areas)
            }
            1 -> {
                requireView().tvAvailableToMeetAreasCount.text =
                    "${getString(R.string.available_to_meet_in_this)} $countAreas ${getString(R.string.area)}…"
            }
            else -> {
                requireView().tvAvailableToMeetAreasCount.text =
                    "${getString(R.string.available_to_meet_in_these)} $countAreas ${getString(R.string.areas)}…"
            }
        }
    }

    /**
     * Hands the ready map to the presenter, which owns all map setup.
     */
    override fun onMapReady(p0: GoogleMap) {
        presenter.initMapController(p0)
    }

    override fun hideMapProgress() {
        // Safe call, so a missing progress bar view is skipped.
        requireView().progressBarMap?.gone()
    }

    override fun onResume() {
        super.onResume()
        requireView().map_view.onResume()
    }

    override fun onStart() {
        super.onStart()
        requireView().map_view.onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().map_view.onStop()
    }

    /**
     * The map is paused before the fragment's own onPause, the reverse of the start and resume
     * order above.
     */
    override fun onPause() {
        requireView().map_view.onPause()
        super.onPause()
    }

    override fun initDependencies() {
        // activity!! throws if the fragment is detached. If no component is found, inject is
        // skipped and the lateinit presenter throws when attachView is called.
        val component: MyPrefsComponent? =
            activity!!.getApp().componentsHolder.getViewComponent(MyPreferencesFragment::class.java) as MyPrefsComponent?
        component?.inject(this)
        presenter.attachView(this)
    }

    /**
     * Tears down in reverse: map destroyed, events unregistered, presenter detached and cleared,
     * then the view component released before super.
     */
    override fun onDestroyView() {
        requireView().map_view.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        presenter.removeAllListeners()
        activity!!.getApp().componentsHolder.releaseViewComponent(MyPreferencesFragment::class.java)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Uses view?. because this callback can arrive when there is no view.
        view?.map_view?.onLowMemory()
    }

}
