/*
 * Screen for editing the signed-in user's profile, run as the passive view of an
 * EditProfileContract presenter. setInfo copies a UserModel into the widgets and into the
 * availableStatus and height fields, and the user then edits those widgets. On the toolbar menu,
 * the back action or the click overlay, getPreparedUserModel clones currentUser, writes the widget
 * state into changedUser and hands it to the presenter. The presenter calls back into the view to
 * switch the pro, verified and Instagram sections and the photo list, and EventBus billing events
 * are forwarded to it. onViewCreated registers with EventBus, attaches the presenter and wires the
 * listeners before it calls viewIsReady, and onDestroyView undoes the same steps.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener
import com.esafirm.imagepicker.features.ImagePicker
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseActivity
import com.telvotra.app.base.BaseToolbarFragment
import com.telvotra.app.base.constants.JavaConstants
import com.telvotra.app.models.Medium
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.DialogBox
import com.telvotra.app.ui.common.abilities.HandleFocusAbility
import com.telvotra.app.ui.common.events.BillingEvent
import com.telvotra.app.ui.common.events.BillingPurchaseEvent
import com.telvotra.app.ui.common.views.map_view.CustomMapView
import com.telvotra.app.ui.common.views.seattle_radio.SeattleRadioController
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.edit_profile.di.EditProfileComponent
import com.telvotra.app.ui.reg_flow.fragments.parts.AvailableStatus
import com.telvotra.app.ui.reg_flow.fragments.parts.PhotosAdapter
import com.telvotra.app.utils.AnimUtil
import com.telvotra.app.utils.ViewUtil
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.growDownView
import com.telvotra.app.utils.growUpView
import com.telvotra.app.utils.invisible
import com.telvotra.app.utils.isGone
import com.telvotra.app.utils.setSpinnerAdapter
import com.telvotra.app.utils.startRotateAnim
import com.telvotra.app.utils.stopRotateAnim
import com.telvotra.app.utils.toFootInch
import com.telvotra.app.utils.visible
import com.telvotra.app.utils.view.toolbar.FragmentToolbar
import com.theartofdev.edmodo.cropper.CropImage

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_edit_profile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Holds no profile logic of its own: widget changes that need a decision go to the presenter, and
 * the presenter drives pro, verified, Instagram and photo state through the contract methods
 * below.
 */
class EditProfileFragment : BaseToolbarFragment(), EditProfileContract.View {

    /**
     * Filled by initDependencies. attachView is called there and again in onViewCreated.
     */
    @Inject
    lateinit var presenter: EditProfileContract.Presenter

    /**
     * Not assigned in this class, and every access uses ?., so the calls that read it return null
     * or do nothing while it is null.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Its photos list is read positionally: position 1 counts as the primary photo in
     * isMainPhotoWasChanged and getPrimaryMedia.
     */
    var adapter: PhotosAdapter? = null

    private val focusHandler = HandleFocusAbility()
    /**
     * Holds one status code per weekday (codes listed above checkDay). setDayStatus writes it and
     * getPreparedUserModel reads it. It is built with 300, the not-set code.
     */
    val availableStatus = AvailableStatus(300)

    private var mapView: CustomMapView? = null
    private var genderRadioController: SeattleRadioController? = null
    private var buyProRadioController: SeattleRadioController? = null
    private var buyVerifiedRadioController: SeattleRadioController? = null
    /**
     * -1 means the seek bar has not reported a value. Only the seek bar listener in
     * initMyHeightSection writes it, and getPreparedUserModel keeps the cloned height while it is
     * -1.
     */
    private var height = -1

    /**
     * Snapshot given to setInfo. It is the source that getPreparedUserModel clones and the
     * baseline for isDataChanged.
     */
    var currentUser: UserModel? = null
    /**
     * Rebuilt on each getPreparedUserModel call, and null before the first one.
     */
    var changedUser: UserModel? = null

    /**
     * Written only through setIsOrderPhotosWasChanged and reported back by
     * isOrderPhotosWasChanged.
     */
    var isOrderPhotosWasChanged = false

    override fun setGetProText(text: String) {
        sr_pro.setLabelText(text)
    }

    override fun showRestorePurchase() {
        rel_restore_purchase_btn.visible()
    }

    override fun hideRestorePurchase() {
        rel_restore_purchase_btn.gone()
    }

    /**
     * Each arrow toggles its panel from the panel's current visibility, so a tap always flips the
     * state whatever the last animation left behind.
     */
    override fun setListeners() {

        Timber.d("setListeners")

        // The overlay's tap submits the form just like the menu does, but without the story length
        // check.
        rel_click_handler.setOnClickListener { onClickMenu() }

        relInsta.setOnClickListener {
            Timber.d("rel_btn_insta.setOnClickListener")
            presenter.onClickInstagramConnect()
        }

        ivArrowPro.setOnClickListener {
            if (!llProInfo.isGone()) {
                collapseProInfo()
            } else {
                expandProInfo()
            }
        }

        ivArrowVerified.setOnClickListener {
            // The verified arrow toggles llProfileInfo, the panel that collapseVerifyInfo and
            // expandVerifyInfo animate.
            if (!llProfileInfo.isGone()) {
                collapseVerifyInfo()
            } else {
                expandVerifyInfo()
            }
        }
    }

    /**
     * Locks the verified pair: the verified radio shows as selected with the done decor, both
     * radios are disabled and the unverified option is hidden, so the controller callback cannot
     * be reached from the UI.
     */
    override fun setVerified() {

        sr_verified.setRadioStatusSilent(true)
        sr_verified.showDecor(R.drawable.radio_background_done)
        sr_verified.isEnabled = false

        sr_unverified.setRadioStatusSilent(false)
        sr_unverified.isEnabled = false
        sr_unverified.gone()

        collapseVerifyInfo()

    }

    /**
     * Reverse of setVerified. Both radios become tappable again, unverified is shown as the
     * selected one and the info panel opens.
     */
    override fun setUnverified() {

        sr_verified.hideDecor()
        sr_verified.setRadioStatusSilent(false)
        sr_verified.isEnabled = true

        sr_unverified.visible()
        sr_unverified.isEnabled = true
        sr_unverified.setRadioStatusSilent(true)

        expandVerifyInfo()

    }

    /**
     * Same locking as setVerified, applied to the pro/free pair and its info panel.
     */
    override fun setIsPro() {

        sr_pro.setRadioStatusSilent(true)
        sr_pro.showDecor(R.drawable.radio_background_done)
        sr_pro.isEnabled = false

        sr_free.setRadioStatusSilent(false)
        sr_free.isEnabled = false
        sr_free.gone()

        collapseProInfo()

    }

    override fun setIsNotPro() {

        sr_pro.hideDecor()
        sr_pro.setRadioStatusSilent(false)
        sr_pro.isEnabled = true

        sr_free.visible()
        sr_free.isEnabled = true
        sr_free.setRadioStatusSilent(true)

        expandProInfo()

    }

    /**
     * Stores the user before the null check, so passing null clears currentUser but leaves the
     * widgets as they were.
     */
    override fun setInfo(user: UserModel?) {

        this.currentUser = user

        if(user != null){

            if (user.isPro == true) {
                setIsPro()
            } else {
                setIsNotPro()
            }

            if (user.isVerified == true) {
                setVerified()
            } else {
                setUnverified()
            }

            when (user.gender) {
                // Index order must match the gender mapping in getPreparedUserModel.
                JavaConstants.GENDERS[0] -> sr_female.setRadioStatus(true)
                JavaConstants.GENDERS[1] -> sr_male.setRadioStatus(true)
                JavaConstants.GENDERS[2] -> sr_non_binary.setRadioStatus(true)
            }

            et_job.setText(user.jobTitle)
            et_company.setText(user.companyTitle)
            // Position 0 of the spinner is the not-set entry, hence +1. An unknown or null level
            // gives indexOf -1, which becomes position 0.
            spinner_edu_levels.setSelection(JavaConstants.EDUCATION_LEVELS.indexOf(user.educationLevel) + 1)
            et_school.setText(user.schoolTitle)


            user.availableFull?.forEach {
                setDayStatus(it, 100)
            }

            user.availablePartial?.forEach {
                setDayStatus(it, 200)
            }

            // Because of the == false checks, a day lands here only when both lists are non-null.
            // If either list is null, no day is reset to 300 by this step.
            val listNotSet = JavaConstants.DAYS.filter { it ->
                user.availableFull?.contains(it) == false
                        && user.availablePartial?.contains(it) == false
            }

            listNotSet.forEach {
                setDayStatus(it, 300)
            }


            user.height?.let {
                // Updates only the seek bar start and the label. The height field stays -1 unless
                // the seek bar listener fires.
                seek_bar_height_new.setMinStartValue(it.toFloat()).apply()
                handleSeekProgress(it)
            }

            user.lookingFor?.let {
                // A value missing from LOOKING_FOR reaches amb_about with index -1 alongside the
                // raw value. The same holds for the other amb_about setters below.
                amb_about.setLookingForPos(JavaConstants.LOOKING_FOR.indexOf(it),it)
            }

            user.children?.let {
                amb_about.setChildrenPos(JavaConstants.CHILDREN.indexOf(it),it)
            }

            user.educationLevel?.let {
                spinner_edu.setSelection(JavaConstants.EDUCATION_LEVELS.indexOf(it) + 1)
            }


            user.politics?.let {
                amb_about.setPoliticsPos(JavaConstants.POLITIC.indexOf(it),it)
            }

            user.religion?.let {
                amb_about.setReligionPos(JavaConstants.RELIGION.indexOf(it),it)
            }

            user.ethnicity?.let {
                amb_about.setEthnicityPos(JavaConstants.ETHNICITY.indexOf(it),it)
            }

            user.drinking?.let {
                amb_about.setDrinkingPos(JavaConstants.DRINKING.indexOf(it),it)
            }

            user.smoking?.let {
                amb_about.setSmokingPos(JavaConstants.SMOKING.indexOf(it),it)
            }

            user.pets?.let {
                amb_about.setPetsPos(JavaConstants.PETS.indexOf(it),it)
            }

            etStory.setText(user.story)

            // Only the connected state is applied here. A user without Instagram keeps whatever
            // text the layout or an earlier setInstagramIsNotActivated call left.
            if(this.currentUser?.isInstagram == true){
                setInstagramIsActivated()
            }

        }

    }

    override fun setInstagramIsActivated() {
        tvInsta.text = getString(R.string.your_instagram_account_is_already_connected)
        tvConntectInstaText.text = getText(R.string.disconnect_instagram)
    }

    override fun setInstagramIsNotActivated() {
        tvInsta.text = getString(R.string.str_share_your_instagram)
        tvConntectInstaText.text = getString(R.string.str_my_instagram)
    }

    /**
     * Compares the id of currentUser's primary media with the item at adapter position 1. When
     * both are null the result is false. When the adapter is null but the user has a primary media
     * id, it is true.
     */
    override fun isMainPhotoWasChanged(): Boolean? {
        val id1 = this.currentUser?.primaryMedia?.id
        val id2 = this.adapter?.photos?.get(1)?.id
        return id1 != id2
    }

    override fun isOrderPhotosWasChanged(): Boolean? {
        return isOrderPhotosWasChanged
    }

    override fun setIsOrderPhotosWasChanged(isWasChanged: Boolean) {
        isOrderPhotosWasChanged = isWasChanged
    }

    /**
     * Same position 1 as isMainPhotoWasChanged, so the two agree on which photo is primary.
     */
    override fun getPrimaryMedia(): Medium? {
        return this.adapter?.photos?.get(1)
    }


    /**
     * Collects the urls of adapter items that have no id yet and a non-empty url, in adapter
     * order. The list is empty when the adapter is null.
     */
    override fun getNewPhotos(): ArrayList<String> {

        val listNewPhotos = arrayListOf<String>()

        this.adapter?.photos
            ?.filter { it.id == null && !it.url.isNullOrEmpty() }
            ?.forEach{ it.url?.let { it -> listNewPhotos.add(it) } }

        listNewPhotos.forEach { Timber.d("listNewPhotos it $it")}

        return listNewPhotos
    }

    /**
     * Example: when nothing was edited and no photo was added, the two JSON strings match,
     * getNewPhotos is empty and the result is false.
     */
    override fun isDataChanged(): Boolean? {
        // Compares JSON snapshots, so changedUser must first be rebuilt by getPreparedUserModel.
        // Until then changedUser is null and the result is true whenever currentUser is set. Any
        // new photo also counts as a change.
        return !(this.currentUser?.toJson() == this.changedUser?.toJson() && getNewPhotos().isEmpty())
    }

    /**
     * EventBus delivers this on the main thread, and only between register in onViewCreated and
     * unregister in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: BillingPurchaseEvent) {
        presenter.onPurchaseEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBillingEvent(event: BillingEvent) {
        presenter.onBillingEvent(event)
    }

    /**
     * Shows the full-area overlay whose click runs onClickMenu (wired in setListeners).
     */
    override fun showClickHandler() {
        rel_click_handler.visible()
    }

    override fun hideClickHandler() {
        rel_click_handler.gone()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    /**
     * Pause reaches mapView before super, while start, resume and stop forward to it after super.
     * In every case nothing happens while mapView is null.
     */
    override fun onPause() {
        mapView?.onPause()
        super.onPause()

    }


    /**
     * Opens the picker for one item, with videos and the camera allowed. Its result comes back
     * through onActivityResult to the presenter.
     */
    override fun tryToGetPhoto() {
        ImagePicker.create(this)
            .includeVideo(true)
            .folderMode(true)
            .single()
            .theme(R.style.CustomImagePickerTheme)
            .toolbarImageTitle(getString(R.string.str_picker_title))
            .toolbarArrowColor(Color.BLACK)
            .showCamera(true)
            .start()
    }


    /**
     * Crop is fixed at a 9:16 ratio, and the result is delivered to this fragment's
     * onActivityResult. Nothing starts when the fragment has no activity.
     */
    override fun cropImage(uri: Uri) {
        activity?.let {
            CropImage.activity(uri).setAspectRatio(9,16).start(it, this)
        }
    }

    /**
     * Turning off change animations stops rebinds from notifyItemRangeChanged, for example in
     * removeItemInPos, from cross-fading the photo tiles.
     */
    override fun initPhotoAdapter(items: List<Medium>) {

        (rv_photos.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Adapter setup waits for a layout pass, so that rel_rv_owner has measured dimensions when
        // PhotoAdapterLayoutListener runs.
        rel_rv_owner.viewTreeObserver.addOnGlobalLayoutListener(
            PhotoAdapterLayoutListener(
                rel_rv_owner
                , this
                , items
            )
        )
    }

    override fun getAdapterItemPos(item: Medium): Int? {
        return adapter?.getItemPosition(item)
    }

    /**
     * Assumes the new photo was appended, so only the last position is announced.
     */
    override fun notifyItemInserted() {
        adapter?.let {
            it.notifyItemInserted(it.itemCount - 1)
        }
    }

    /**
     * Asks both the content container and the scroll view for a new layout pass and a redraw.
     */
    override fun notifyLayout() {
        lin_main.requestLayout()
        lin_main.invalidate()
        scroll_view.requestLayout()
        scroll_view.invalidate()
    }

    /**
     * The range update rebinds the items that shifted down. Example: with 5 photos, removing
     * position 2 leaves 4, so positions 2 to 3 are refreshed.
     */
    override fun removeItemInPos(pos: Int) {
        adapter?.photos?.removeAt(pos)
        adapter?.notifyItemRemoved(pos)
        adapter?.notifyItemRangeChanged(pos, adapter?.photos?.size!!)
    }

    /**
     * menuItems and menuClicks are filled by configureMenu, which onViewCreated calls before
     * super.onViewCreated.
     */
    override fun builder(): FragmentToolbar {
        return FragmentToolbar.Builder()
            .withId(R.id.toolbar_view)
            .withTitle(R.string.str_edit_profile)
            .withMenu(R.menu.toolbar_menu_drawer)
            .withMenuItems(menuItems, menuClicks)
            .menuIsEnabled()
            .withCenterTitle()
            .build()
    }

    /**
     * The component is looked up by this fragment's class and released in onDestroyView. If the
     * lookup yields null, inject is skipped and the lateinit presenter throws on attachView.
     */
    override fun initDependencies() {
        (activity!!.getApp().componentsHolder.getViewComponent(EditProfileFragment::class.java) as EditProfileComponent?)?.inject(this)
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_profile
    }

    /**
     * Teardown order: detach the presenter, stop EventBus delivery, release the component, then
     * super.
     */
    override fun onDestroyView() {
        presenter.detachView()
        EventBus.getDefault().unregister(this)
        activity!!.getApp().componentsHolder.releaseViewComponent(EditProfileFragment::class.java)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs before super.onViewCreated so the toolbar menu data exists first.
        configureMenu()

        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        presenter.attachView(this)

        val currentActivity = activity

        if(currentActivity is BaseActivity)
            (currentActivity as BaseActivity).setStatusBarLight()

        // A tap on the title text goes to the presenter's test-billing handler.
        tv_title_text.setOnClickListener { presenter.onClickTestBilling() }
        // Gender radio
        genderRadioController = SeattleRadioController(
            false,
            arrayOf(sr_female, sr_male, sr_non_binary)
        )

        //Buy pro radio
        buyProRadioController = SeattleRadioController(
            false,
            arrayOf(sr_pro, sr_free),
            {
                // The callback receives the id of the tapped radio and calls the presenter only
                // when that radio ends up selected.
                when {
                    it == sr_pro.id -> if(sr_pro.isRadioSelected()){
                        presenter.onClickIsPro()
                    }
                    it == sr_free.id -> if(sr_free.isRadioSelected()){
                        presenter.onClickIsNotPro()
                    }
                }
            }
        )

        //Buy verified radio
        buyVerifiedRadioController = SeattleRadioController(
            false,
            arrayOf(sr_verified, sr_unverified),
            {
                // Same pattern as the pro pair: only a radio that is now selected triggers the
                // verify or unverify action.
                when {
                    it == sr_verified.id -> if(sr_verified.isRadioSelected()){
                        presenter.onClickVerify()
                    }
                    it == sr_unverified.id -> if(sr_unverified.isRadioSelected()){
                        presenter.onClickUnverified()
                    }
                }
            }
        )

        // Any touch on the scroll area clears focus from the four edit fields. Returning false
        // lets the scroll view still handle the touch and scroll.
        scroll_view.setOnTouchListener { v, event ->
            if (etStory.hasFocus()) {
                etStory.clearFocus()
            }

            if (et_job.hasFocus()) {
                et_job.clearFocus()
            }

            if (et_company.hasFocus()) {
                et_company.clearFocus()
            }

            if (et_school.hasFocus()) {
                et_school.clearFocus()
            }

            false
        }

        initJobScoolSection()
        initAvailableSection()
        initMyHeightSection()
        // Education is edited here through spinner_edu_levels, so the matching row inside
        // amb_about is hidden.
        amb_about.findViewById<RelativeLayout>(R.id.rel_btn_edu).gone()

        tvUsuallyAvailable.text = getString(R.string.i_am_usually_available)

        rel_restore_purchase_btn.setOnClickListener {
            presenter.onClickRestorePurchase()
        }

        // Back goes straight to onClickMenu, without the 50-character story check applied in
        // configureMenu.
        addOnBackListener(view){ onClickMenu() }
        presenter.viewIsReady()
    }

    /**
     * Also rebuilds changedUser as a side effect, which makes isDataChanged meaningful afterwards.
     */
    fun onClickMenu(){
        presenter.onClickMenuEditProfile(getPreparedUserModel())
    }


    override fun getMainView()  = (activity as MainContract.MainView?)

    /**
     * Reuses the companion's tag, the class's simple name.
     */
    override fun getName(): String = tag()

    override fun showMainLabel() {
        tv_main_label.visible()
    }

    override fun hideMainLabel() {
        tv_main_label.invisible()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode,resultCode,data)
    }

    /**
     * Registers one menu item. Its click handler returns false in both branches.
     */
    private fun configureMenu() {

        menuItems.add(R.id.menu_drawer)

        menuClicks.add(
            MenuItem.OnMenuItemClickListener {
                // Example: a story of 49 characters shows the validation error and nothing is
                // sent. At 50 or more the form is submitted.
                if (etStory.text.toString().length < 50) {
                    showError(getString(R.string.str_validation_error), getString(R.string.please_enter_min_50_charters))
                } else {
                    onClickMenu()
                }
                return@OnMenuItemClickListener false
            })
    }

    private fun startEduDialog(){
        // Opens the spinner's own selection dialog, reached through rel_btn_education_level.
        spinner_edu_levels.performClick()
    }

    /**
     * Example: progress 170 gives the toFootInch text followed by " (170cm)".
     */
    private fun handleSeekProgress(progress: Int) {
        val footInch = progress.toFootInch()
        tv_height.text = "$footInch ($progress" + "cm)"
    }

    /**
     * Each weekday row gets its own listener object holding this fragment.
     */
    private fun initAvailableSection() {
        rel_btn_su.setOnClickListener(SundayClickListener(this))
        rel_btn_mon.setOnClickListener(MondayClickListener(this))
        rel_btn_tue.setOnClickListener(TuesdayClickListener(this))
        rel_btn_wed.setOnClickListener(WednesdayClickListener(this))
        rel_btn_th.setOnClickListener(ThursdayClickListener(this))
        rel_btn_fri.setOnClickListener(FridayClickListener(this))
        rel_btn_sa.setOnClickListener(SaturdayClickListener(this))
    }

    /**
     * Rotates the arrow back and collapses the pro panel with duration argument 250.
     */
    private fun collapseProInfo() {
        ivArrowPro.startAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate_minus_180))
        AnimUtil.collapse(llProInfo,250)
    }

    /**
     * Expands the pro panel to 280 dp, converted to pixels, while the arrow turns.
     */
    private fun expandProInfo() {
        ivArrowPro.startAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate180))
        AnimUtil.expand(llProInfo,250, ViewUtil.dpToPx(280,context))
    }

    private fun collapseVerifyInfo() {
        ivArrowVerified.startAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate_minus_180))
        AnimUtil.collapse(llProfileInfo,250)
    }

    /**
     * The verified panel expands to a smaller target of 160 dp.
     */
    private fun expandVerifyInfo() {
        ivArrowVerified.startAnimation(AnimationUtils.loadAnimation(context,R.anim.rotate180))
        AnimUtil.expand(llProfileInfo,250, ViewUtil.dpToPx(160,context))
    }

    /**
     * internal so the day listeners and status actions can call it. It offers one action per
     * status code (100, 200, 300), each given the day's current code, its views and the onStatus
     * callback. Nothing is shown when there is no activity.
     */
    internal fun handleAvailable(currentDatStatus: Int, dayTv: TextView, checkImage: ImageView, onStatus: (Int) -> Unit) {

        activity?.let {
            DialogBox.showAvailableDialogBottom(
                it,
                AvailableStatus100Action(this, currentDatStatus, dayTv, checkImage, onStatus),
                AvailableStatus200Action(this, currentDatStatus, dayTv, checkImage, onStatus),
                AvailableStatus300Action(this, currentDatStatus, dayTv, checkImage, onStatus))
        }

    }

    /**
     * The only writer of height. It also refreshes the label on every change.
     */
    private fun initMyHeightSection() {
        seek_bar_height_new.setOnSeekbarChangeListener(object : OnSeekbarChangeListener {
            override fun valueChanged(number: Number) {
                height = number.toInt()
                handleSeekProgress(number.toInt())
            }
        })
    }

    private fun initJobScoolSection() {

        // The focus listeners ignore the focus flag and let focusHandler restyle the title, bold
        // title and separator of each field.
        et_job.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(et_job, tv_job_title, tv_job_title_bold, separator_job)
        }

        et_company.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(et_company, tv_company_title, tv_company_title_bold, separator_company)
        }

        et_school.setOnFocusChangeListener { _, _ ->
            focusHandler.handleFocus(et_school, tv_school_title, tv_school_title_bold, separator_school)
        }

        try {
            spinner_edu_levels.setSpinnerAdapter(R.array.str_array_edu_levels, tv_edu_value, JobScoolStringCallback)
        } catch (e: Exception) {
        }

        // Done on the company field moves on to the school field only when an education level is
        // chosen. The action is consumed either way.
        et_company.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (tv_edu_value.text.toString() != getString(R.string.str_edu_not_set)) {
                    et_school.requestFocus()
                }
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        rel_btn_education_level.setOnClickListener { startEduDialog() }
    }

    /**
     * Returns null when currentUser is null. Otherwise the clone has name and dob cleared, and
     * conditions pointed at currentUser's object when that is non-null.
     */
    private fun getPreparedUserModel(): UserModel? {

        this.changedUser = this.currentUser?.clone()

        this.changedUser?.name = null
        this.changedUser?.dob = null

        if (this.currentUser?.conditions != null) {
            this.changedUser?.conditions = this.currentUser!!.conditions
        }

        when {
            // With no gender radio selected, the clone keeps currentUser's gender.
            sr_female.isRadioSelected() -> this.changedUser?.gender = JavaConstants.GENDERS[0]
            sr_male.isRadioSelected() -> this.changedUser?.gender = JavaConstants.GENDERS[1]
            sr_non_binary.isRadioSelected() -> this.changedUser?.gender = JavaConstants.GENDERS[2]
        }

        // For each text field below, empty input is stored as null rather than "".
        if (et_job.text.toString().length > 0) {
            this.changedUser?.jobTitle = et_job.text.toString()
        } else {
            this.changedUser?.jobTitle = null
        }

        if (et_company.text.toString().length > 0) {
            this.changedUser?.companyTitle = et_company.text.toString()
        } else {
            this.changedUser?.companyTitle = null
        }

        if (et_school.text.toString().length > 0) {
            this.changedUser?.schoolTitle = et_school.text.toString()
        } else {
            this.changedUser?.schoolTitle = null
        }

        if (etStory.text.toString().isNotEmpty()) {
            this.changedUser?.story = etStory.text.toString()
        } else {
            this.changedUser?.story = null
        }

        // Inverse of the setInfo mapping. Position 0 gives null, and position 3 gives
        // EDUCATION_LEVELS[2]. A position out of range also falls back to null.
        this.changedUser?.educationLevel = if (spinner_edu_levels.selectedItemPosition == 0) {
            null
        } else {
            try {
                JavaConstants.EDUCATION_LEVELS[(spinner_edu_levels.selectedItemPosition) - 1]
            } catch (e: Exception) {
                null
            }
        }

        // DAYS[0] to DAYS[6] map to Monday through Sunday, the same order setDayStatus uses. Days
        // with code 300 go into neither list.
        val availableFull = arrayListOf<String>()
        if (availableStatus.monday == 100) availableFull.add(JavaConstants.DAYS[0])
        if (availableStatus.tuesday == 100) availableFull.add(JavaConstants.DAYS[1])
        if (availableStatus.wednesday == 100) availableFull.add(JavaConstants.DAYS[2])
        if (availableStatus.thursday == 100) availableFull.add(JavaConstants.DAYS[3])
        if (availableStatus.friday == 100) availableFull.add(JavaConstants.DAYS[4])
        if (availableStatus.saturday == 100) availableFull.add(JavaConstants.DAYS[5])
        if (availableStatus.sunday == 100) availableFull.add(JavaConstants.DAYS[6])

        val availablePartial = arrayListOf<String>()
        if (availableStatus.monday == 200) availablePartial.add(JavaConstants.DAYS[0])
        if (availableStatus.tuesday == 200) availablePartial.add(JavaConstants.DAYS[1])
        if (availableStatus.wednesday == 200) availablePartial.add(JavaConstants.DAYS[2])
        if (availableStatus.thursday == 200) availablePartial.add(JavaConstants.DAYS[3])
        if (availableStatus.friday == 200) availablePartial.add(JavaConstants.DAYS[4])
        if (availableStatus.saturday == 200) availablePartial.add(JavaConstants.DAYS[5])
        if (availableStatus.sunday == 200) availablePartial.add(JavaConstants.DAYS[6])

        this.changedUser?.availableFull = availableFull
        this.changedUser?.availablePartial = availablePartial

        // With -1 the cloned height from currentUser is kept.
        if (height != -1) {
            this.changedUser?.height = height
        }

        // These overwrite the clone unconditionally with whatever amb_about reports.
        this.changedUser?.lookingFor = amb_about.getLookingFor()
        this.changedUser?.children = amb_about.getChildren()
        this.changedUser?.politics = amb_about.getPolitic()
        this.changedUser?.religion = amb_about.getReligion()
        this.changedUser?.ethnicity = amb_about.getEthnicity()
        this.changedUser?.drinking = amb_about.getDrinking()
        this.changedUser?.smoking = amb_about.getSmoking()
        this.changedUser?.pets = amb_about.getPets()

        return this.changedUser
    }


    /**
     * Stores the code for the matching weekday and then redraws that day's cell. A day string not
     * in DAYS changes nothing.
     */
    private fun setDayStatus(day: String, status: Int) {
                 when {
                     day == JavaConstants.DAYS[0] -> {
                         availableStatus.monday = status
                         checkDay(availableStatus.monday, tv_mon, iv_mon)
                     }
                     day == JavaConstants.DAYS[1] -> {
                         availableStatus.tuesday = status
                         checkDay(availableStatus.tuesday, tv_tue, iv_tue)
                     }
                     day == JavaConstants.DAYS[2] -> {
                         availableStatus.wednesday = status
                         checkDay(availableStatus.wednesday, tv_wed, iv_wed)
                     }
                     day == JavaConstants.DAYS[3] -> {
                         availableStatus.thursday = status
                         checkDay(availableStatus.thursday, tv_th, iv_th)
                     }
                     day == JavaConstants.DAYS[4] -> {
                         availableStatus.friday = status
                         checkDay(availableStatus.friday, tv_fri, iv_fri)
                     }
                     day == JavaConstants.DAYS[5] -> {
                         availableStatus.saturday = status
                         checkDay(availableStatus.saturday, tv_sa, iv_sa)
                     }
                     day == JavaConstants.DAYS[6] -> {
                         availableStatus.sunday = status
                         checkDay(availableStatus.sunday, tv_su, iv_su)
                     }
                 }
             }

    // Day status codes: 100 - fully available, 200 - partially available, 300 - not set
    private fun checkDay(currentDatStatus : Int, textView: TextView, imageView: ImageView) {
        // For 100 and 200, the label hides, the icon shrinks, and the block passed last to
        // growDownView swaps in the check or dash image and grows it back.
        if (currentDatStatus == 200) {
            textView.gone()
            imageView.growDownView(100, {}) {
                imageView.stopRotateAnim()
                imageView.setImageResource(R.drawable.dash)
                imageView.visible()
                imageView.growUpView(100){}
            }
        }

        if (currentDatStatus == 100) {
            textView.gone()
            imageView.growDownView(100, {}) {
                imageView.stopRotateAnim()
                imageView.setImageResource(R.drawable.check)
                imageView.visible()
                imageView.growUpView(100){}
            }
        }

        // For 300 the icon returns rotating and the day label reappears only after the grow
        // finishes. Any other code leaves the cell untouched.
        if (currentDatStatus == 300) {
            textView.gone()
            imageView.growDownView(100, {}) {

                imageView.invisible()

                imageView.startRotateAnim()

                imageView.visible()
                imageView.growUpView(100){
                    textView.visible()
                }
            }
        }
    }


    companion object {

        /**
         * Used by getName.
         */
        fun tag() = EditProfileFragment::class.java.simpleName

        /**
         * Creates the fragment with no arguments; all data arrives later through the presenter and
         * setInfo.
         */
        fun newInstance() = EditProfileFragment()

    }

}
