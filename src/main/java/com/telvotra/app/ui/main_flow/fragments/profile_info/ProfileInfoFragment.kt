/*
 * Shows one user's profile as a passive view: every click is forwarded to the injected presenter,
 * and the presenter pushes data back through the View setters here. Most widgets exist twice (for
 * example rel_btn_close and rel_btn_close2, image_view and image_view2), and each setter updates
 * both copies. The order of calls matters: initDependencies injects and attaches the presenter,
 * onViewCreated wires listeners and the scroll effect, and presenter.viewIsReady runs only after
 * lin_rv_owner has been measured and the Instagram adapter exists. onDestroyView detaches the
 * presenter and releases the component.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.torindev.lgi_android.Lgi
import com.google.android.flexbox.FlexboxLayoutManager
import com.telvotra.app.R
import com.telvotra.app.getApp
import com.telvotra.app.base.BaseFragment
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.ResourceType
import com.telvotra.app.models.GalleryItem
import com.telvotra.app.models.TagItem
import com.telvotra.app.models.UserModel
import com.telvotra.app.ui.common.abilities.ProfilePhotoLoaderOnView
import com.telvotra.app.ui.common.views.ScrollObserver
import com.telvotra.app.ui.gallery_detail.GalleryDetailActivity
import com.telvotra.app.ui.main_flow.MainContract
import com.telvotra.app.ui.main_flow.fragments.parts.InstaAdapter
import com.telvotra.app.ui.main_flow.fragments.parts.TagsAdapter
import com.telvotra.app.ui.main_flow.fragments.profile_info.di.ProfileInfoComponent
import com.telvotra.app.utils.fadeIn
import com.telvotra.app.utils.getCoordinatesOnScreen
import com.telvotra.app.utils.gone
import com.telvotra.app.utils.visible

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_profile_info_new.*

import timber.log.Timber

import javax.inject.Inject

class ProfileInfoFragment : BaseFragment(), ProfileInfoContract.View {
    @Inject
    lateinit var presenter: ProfileInfoContract.Presenter

    private val profilePhotoLoader = ProfilePhotoLoaderOnView()

    /**
     * The click lambda does nothing, so tapping a tag has no effect on this screen.
     */
    private var adapter: TagsAdapter = TagsAdapter(true, { _, _ ->
    })
    /**
     * Stays null until lin_rv_owner has a measured size, because the adapter needs that height;
     * every use goes through safe calls, so Instagram data sent before then is not applied.
     */
    var adapterInsta: InstaAdapter? = null

    override fun getName(): String {
        return tag()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addOnBackListener(view) {
            presenter.onClickBack()
        }

        rel_btn_close.setOnClickListener {
            presenter.onClickBack()
        }
        rel_btn_close2.setOnClickListener {
            presenter.onClickBack()
        }

        activity?.let {
            val layoutManager = FlexboxLayoutManager(it)
            layoutManager.flexDirection = com.google.android.flexbox.FlexDirection.ROW
            layoutManager.justifyContent = com.google.android.flexbox.JustifyContent.CENTER

            rv_tags?.isNestedScrollingEnabled = false
            rv_tags?.layoutManager = layoutManager
            rv_tags?.adapter = adapter
        }

        // Top-spot and undo visibility are read from the presenter once, when the view is created;
        // later presenter state does not update them.
        if (presenter.isNeedToShowTopSpot()) {
            rel_btn_top_spot?.visible()
            rel_btn_top_spot2?.visible()

        }else{
            rel_btn_top_spot?.gone()
            rel_btn_top_spot2?.gone()
        }
        rel_btn_top_spot.setOnClickListener {
            presenter.onClickTopSpot()
        }
        rel_btn_top_spot2.setOnClickListener {
            presenter.onClickTopSpot()
        }

        if (presenter.isNeedToShowUndo()) {
            rel_btn_undo?.visible()
            rel_btn_undo2?.visible()
        } else {
            rel_btn_undo?.gone()
            rel_btn_undo2?.gone()
        }

        rel_click_undo.setOnClickListener {
            presenter.onClickUndo()
        }

        rel_click_undo2.setOnClickListener {
            presenter.onClickUndo()
        }

        // Moves the header by half the scroll offset for a parallax effect; for example scrollY
        // 300 gives translationY 150, so the header moves at half the content speed.
        val scrollObserver = ScrollObserver({ scrollY, _, _ ->
            val transY = scrollY / 2f
            Lgi.p("transY  " + transY)
            val h = view.findViewById<LinearLayout>(R.id.lin_info_fake_toolbar)
            // While the fake toolbar's on-screen y is zero or more, it is still visible, so the
            // duplicate toolbar is hidden; if the view is missing, the fallback 0 also takes this
            // branch.
            if ((h?.getCoordinatesOnScreen()?.second ?: 0) >= 0) {

                if (rel_toolbar_duplicate?.visibility == View.VISIBLE) rel_toolbar_duplicate?.gone()
                rel_parallax?.translationY = transY
            } else {
                // The duplicate toolbar is shown only on the change to visible, so its layout
                // params are reset once, not on every scroll event.
                if (rel_toolbar_duplicate?.let { it.visibility != View.VISIBLE } == true) {
                    rel_toolbar_duplicate?.visible()

                    // Sizes the pinned duplicate toolbar to the fake toolbar's current height; the
                    // cast needs the duplicate's parent to be a RelativeLayout.
                    val params = rel_toolbar_duplicate?.layoutParams as RelativeLayout.LayoutParams
                    lin_info_fake_toolbar?.let { params.height = it.height }
                    rel_toolbar_duplicate?.layoutParams = params
                }
            }
        }, {
            // The observer's second callback is forwarded to the presenter as a swipe down.
            presenter.onSwipeDown()
        })
        observable_scrollview.setScrollViewCallbacks(scrollObserver)

        val info = view.findViewById<LinearLayout>(R.id.lin_rv_owner)
        info?.let {
            // Global layout can fire before measuring is done, so the listener waits for a
            // non-zero size and then removes itself, which makes the setup below run once.
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (it.getMeasuredWidth() > 0 && it.getMeasuredHeight() > 0) {
                        it.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                        // The tap handler rebuilds the gallery from the adapter's current items
                        // each time, so it reflects the latest initInstagramSection list.
                        adapterInsta = InstaAdapter(lin_rv_owner.height) { position, item ->
                            activity?.let { activity ->
                                val list = ArrayList<GalleryItem>()
                                adapterInsta?.items?.let { items ->
                                    items.forEach {
                                        // Only "VIDEO" maps to a video; "IMAGE", null and any
                                        // other kind become photos.
                                        val type = if (it?.kind == "IMAGE") ResourceType.PHOTO
                                        else if (it?.kind == "VIDEO") ResourceType.VIDEO else ResourceType.PHOTO
                                        // Items without a mediaUrl are left out of the gallery
                                        // list.
                                        it.mediaUrl?.let {
                                            list.add(GalleryItem(Lgi.time(), "dev", it, type))
                                        }
                                    }
                                    // Converts the adapter position into an index in the filtered
                                    // list by subtracting the skipped items before it; for example
                                    // items [a, no-url, b, c] with position 3 give 3 - 1 = 2,
                                    // which is c in [a, b, c]. maxOf guards take, which throws on
                                    // a negative count.
                                    val galleryPosition = position - items.take(maxOf(position, 0)).count { it?.mediaUrl == null }
                                    val intent = GalleryDetailActivity.newIntentWithContent(activity, galleryPosition, list)
                                    // Starts the activity in a new task.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    activity.startActivity(intent)
                                }
                            }
                        }
                        Timber.d("adapterInsta $adapterInsta")
                        activity?.let {
                            val layoutManagerInsta: LinearLayoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
                            rv_insta.setHasFixedSize(true)
                            rv_insta.setNestedScrollingEnabled(false);
                            rv_insta.layoutManager = layoutManagerInsta
                            rv_insta.adapter = adapterInsta
                        }

                        // Called last, so data the presenter pushes in response finds the adapter
                        // and RecyclerView ready.
                        presenter.viewIsReady()
                    }
                }
            })
        }

        rel_btn_verify.setOnClickListener {
            presenter.onClickQuestionOnFive()
        }
        rel_btn_verify2.setOnClickListener {
            presenter.onClickQuestionOnFive()
        }

    }

    override fun showTopSpot(message: String) {
        lin_top_spot.visible()
        tv_top_spot_message.setText(message)
    }

    override fun hideTopSpot() {
        lin_top_spot.gone()
    }

    override fun setNotVerified() {
        rel_btn_verify?.visible()
        rel_btn_verify2?.visible()
    }

    override fun setVerified() {
        rel_btn_verify?.gone()
        rel_btn_verify2?.gone()
    }

    override fun initInstagramSection(list: List<InstagramMediaItem>?) {
        Timber.d("initInstagramSection ${list?.size}")
        // A null or empty list leaves the section as it is; it neither clears nor hides it.
        if (!list.isNullOrEmpty()) {
            adapterInsta?.items = list
            adapterInsta?.notifyDataSetChanged()

            showInsta()
        }
    }

    /**
     * The same photo is loaded into both image views, and each load's success or failure callback
     * switches both image/placeholder pairs.
     */
    override fun loadPhoto(url: String, isBlurred: Boolean) {
        profilePhotoLoader.loadPhoto(image_view, url, isBlurred, {
            showProfileImage()
        }, {
            showPlaceholder()
        })
        profilePhotoLoader.loadPhoto(image_view2, url, isBlurred, {
            showProfileImage()
        }, {
            showPlaceholder()
        })
    }

    override fun hideStory() {
        lin_descr_story?.gone()
        tv_main_text?.gone()
    }

    override fun showStory() {
        lin_descr_story?.visible()
        tv_main_text?.visible()
    }

    override fun hideEdu() {
        tv_university?.gone()
        tv_university2?.gone()

        lin_info?.let {
            //needs to update lin info(lin_info) size
            it.requestLayout()
        }
    }

    /**
     * Like hideEdu, showEdu, hideWork and showWork request a new layout of lin_info so it resizes
     * to the changed row visibility.
     */
    override fun showEdu() {
        tv_university?.visible()
        tv_university2?.visible()

        lin_info?.let {
            it.requestLayout()
        }
    }

    override fun hideWork() {
        tv_work_at?.gone()
        tv_work_at2?.gone()

        lin_info?.let {
            it.requestLayout()
        }
    }

    override fun showWork() {
        tv_work_at?.visible()
        tv_work_at2?.visible()

        lin_info?.let {
            it.requestLayout()
        }
    }

    override fun hideInsta() {
        lin_descr_inst?.gone()
        scroll_view_insta?.gone()
    }

    override fun showInsta() {
        Timber.d("showInsta ")
        lin_descr_inst?.visible()
        scroll_view_insta?.visible()
    }

    /**
     * The placeholder fades in and the photo is removed from layout; showProfileImage does the
     * reverse on both pairs.
     */
    override fun showPlaceholder() {
        iv_holder?.fadeIn()
        iv_holder2?.fadeIn()
        image_view?.gone()
        image_view2?.gone()
    }

    override fun showProfileImage() {
        iv_holder?.gone()
        iv_holder2?.gone()
        image_view?.visible()
        image_view2?.visible()
    }

    /**
     * An age of zero or less is treated as unknown: (name, 25) gives "name, 25", (name, 0) gives
     * just the name.
     */
    override fun setNameAndAge(name: String, age: Int) {
        if (age > 0) {
            tv_name?.text = "$name, $age"
            tv_name2?.text = "$name, $age"
        } else {
            tv_name?.text = name
            tv_name2?.text = name
        }
    }

    /**
     * The text is the school name, or empty when it is null or empty; eduLevel does not affect the
     * result.
     */
    override fun setEdu(schoolName: String?, eduLevel: String?) {
        var eduString = ""
        schoolName?.let {
            if (schoolName.isNotEmpty()) {
                eduString = eduString + schoolName
            }
        }

        tv_university?.text = eduString
        tv_university2?.text = eduString
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A ", " separator is added only when both parts are non-empty: ("Designer", "Studio") gives
     * "Designer, Studio", (null, "Studio") gives "Studio", and two empty parts give "".
     */
    override fun setWork(jobTitle: String?, company: String?) {
        var workString = ""
        jobTitle?.let {
            if (jobTitle.isNotEmpty()) {
                workString = workString + jobTitle
            }
        }
        company?.let {
            if (company.isNotEmpty()) {
                if (workString.isNotEmpty()) workString = workString + ", "

                workString = workString + company
            }
        }
        tv_work_at?.text = workString
        tv_work_at2?.text = workString
    }

    /**
     * Each weekday setter pairs that day's icon and label views with one of the three state
     * helpers below.
     */
    override fun setSunBusy() {
        setBusy(iv_su, tv_su)
    }

    override fun setSunAvailable() {
        setAvailable(iv_su, tv_su)
    }

    override fun setSunAvailablePartly() {
        setAvailablePartly(iv_su, tv_su)
    }

    override fun setMonBusy() {
        setBusy(iv_mon, tv_mon)
    }

    override fun setMonAvailable() {
        setAvailable(iv_mon, tv_mon)
    }

    override fun setMonAvailablePartly() {
        setAvailablePartly(iv_mon, tv_mon)
    }

    override fun setTueBusy() {
        setBusy(iv_tue, tv_tue)
    }

    override fun setTueAvailable() {
        setAvailable(iv_tue, tv_tue)
    }

    override fun setTueAvailablePartly() {
        setAvailablePartly(iv_tue, tv_tue)
    }

    override fun setWedBusy() {
        setBusy(iv_wed, tv_wed)
    }

    override fun setWedAvailable() {
        setAvailable(iv_wed, tv_wed)
    }

    override fun setWedAvailablePartly() {
        setAvailablePartly(iv_wed, tv_wed)
    }

    override fun setThuBusy() {
        setBusy(iv_th, tv_th)
    }

    override fun setThuAvailable() {
        setAvailable(iv_th, tv_th)
    }

    override fun setThuAvailablePartly() {
        setAvailablePartly(iv_th, tv_th)
    }

    override fun setFriBusy() {
        setBusy(iv_fri, tv_fri)
    }

    override fun setFriAvailable() {
        setAvailable(iv_fri, tv_fri)
    }

    override fun setFriAvailablePartly() {
        setAvailablePartly(iv_fri, tv_fri)
    }

    override fun setSatBusy() {
        setBusy(iv_sa, tv_sa)
    }

    override fun setSatAvailable() {
        setAvailable(iv_sa, tv_sa)
    }

    override fun setSatAvailablePartly() {
        setAvailablePartly(iv_sa, tv_sa)
    }

    /**
     * Busy: ic_busy icon, black label. The other two helpers use ic_free with white, and
     * ic_sometimes_free with the accent color.
     */
    private fun setBusy(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(resources.getDrawable(R.drawable.ic_busy))
        tv.setTextColor(resources.getColor(R.color.black))
    }

    private fun setAvailable(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(resources.getDrawable(R.drawable.ic_free))
        tv.setTextColor(resources.getColor(R.color.white))
    }

    private fun setAvailablePartly(iv: ImageView, tv: TextView) {
        iv.setImageDrawable(resources.getDrawable(R.drawable.ic_sometimes_free))
        tv.setTextColor(resources.getColor(R.color.colorAccent))
    }

    /**
     * Replaces the whole tag list and redraws every item.
     */
    override fun setTags(tags: List<TagItem>) {
        adapter.items = tags
        adapter.notifyDataSetChanged()
    }

    override fun setStoryAuthor(name: String) {
        tv_name_story?.text = getString(R.string.str_story_title, name)
    }

    override fun setStory(story: String) {
        tv_main_text?.text = story
    }

    /**
     * Returns the host activity only if it implements MainView; otherwise null.
     */
    override fun getMainView(): MainContract.MainView? {
        return if (activity is MainContract.MainView) {
            activity as MainContract.MainView
        } else null
    }

    /**
     * Both the component lookup and the class key need an attached activity (activity!!). If no
     * component is registered, inject is skipped and attachView then fails on the uninitialized
     * presenter.
     */
    override fun initDependencies() {
        val componentsHolder = activity!!.getApp().componentsHolder
        val viewComponent = componentsHolder.getViewComponent(ProfileInfoFragment::class.java) as ProfileInfoComponent?

        viewComponent?.inject(this)

        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // The presenter is detached before its component is released and before the view is torn
        // down, so it stops calling into views that are going away.
        presenter.detachView()

        activity!!.getApp().componentsHolder.releaseViewComponent(ProfileInfoFragment::class.java)

        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_profile_info_new

    companion object {
        /**
         * Bundle keys under which newInstance stores its arguments; the full class path keeps them
         * distinct from other fragments' keys.
         */
        const val ARG_PROFILE_ITEM = "com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_PROFILE_ITEM"
        const val ARG_IS_MY_ADMIRERS = "com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_IS_MY_ADMIRERS"
        const val ARG_IS_ALL_PROFILES = "com.telvotra.app.ui.main_flow.fragments.profile_info.ProfileInfoFragment.ARG_IS_ALL_PROFILES"

        @JvmStatic
        fun newInstance(profileItem: UserModel, isMyAdmirers: Boolean = false, isAllProfiles: Boolean = false) =
                ProfileInfoFragment().apply {
                    arguments = Bundle().apply {
                        // The profile is passed as its JSON string from toJson, not as a
                        // Parcelable.
                        putString(ARG_PROFILE_ITEM, profileItem.toJson())
                        putBoolean(ARG_IS_MY_ADMIRERS, isMyAdmirers)
                        putBoolean(ARG_IS_ALL_PROFILES, isAllProfiles)
                    }
                }

        @JvmStatic
        fun tag() = ProfileInfoFragment::class.java.simpleName
    }
}
