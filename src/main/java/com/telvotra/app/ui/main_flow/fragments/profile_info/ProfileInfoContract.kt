/*
 * Sets the MVP contract for the profile info screen. The presenter drives the View through show,
 * hide and set calls, and the View sends user actions back through the Presenter's onClick and
 * onSwipe methods. The View also asks the presenter yes-or-no questions before it shows undo and
 * top spot controls.
 */
package com.telvotra.app.ui.main_flow.fragments.profile_info

import com.telvotra.app.base.mvp.BaseContract
import com.telvotra.app.models.InstagramMediaItem
import com.telvotra.app.models.TagItem
import com.telvotra.app.ui.main_flow.MainContract

interface ProfileInfoContract {
    interface View : BaseContract.FragmentView {
        fun getMainView(): MainContract.MainView?
        fun initInstagramSection(list: List<InstagramMediaItem>?)
        fun showPlaceholder()
        fun showProfileImage()
        /**
         * isBlurred lets one method serve both the normal photo and the blurred photo.
         */
        fun loadPhoto(url: String, isBlurred: Boolean)
        fun setNotVerified()
        fun setVerified()
        fun hideTopSpot()
        fun hideEdu()
        fun hideWork()
        fun hideInsta()
        fun hideStory()
        fun showTopSpot(message: String)
        fun showEdu()
        fun showWork()
        fun showInsta()
        fun showStory()
        fun setNameAndAge(name: String, age: Int)
        fun setStoryAuthor(name: String)
        fun setStory(story: String)
        /**
         * Both parts are nullable, so the View has to cope with either of them, or both, being
         * missing.
         */
        fun setEdu(schoolName: String?, eduLevel: String?)
        fun setWork(jobTitle: String?, company: String?)
        fun setMonBusy()
        /**
         * Each weekday has three separate setters, busy, partly available and available, instead
         * of one setter that takes a state. A new state therefore needs seven new methods.
         */
        fun setMonAvailablePartly()
        fun setMonAvailable()
        fun setTueBusy()
        fun setTueAvailablePartly()
        fun setTueAvailable()
        fun setWedBusy()
        fun setWedAvailablePartly()
        fun setWedAvailable()
        fun setThuBusy()
        fun setThuAvailablePartly()
        fun setThuAvailable()
        fun setFriBusy()
        fun setFriAvailablePartly()
        fun setFriAvailable()
        fun setSatBusy()
        fun setSatAvailablePartly()
        fun setSatAvailable()
        fun setSunBusy()
        fun setSunAvailablePartly()
        fun setSunAvailable()
        fun setTags(tags: List<TagItem>)
    }

    interface Presenter : BaseContract.MvpPresenter<View> {
        fun onClickUndo()
        /**
         * The View calls these queries itself, so their answers depend on whatever state the
         * presenter holds at the moment of the call.
         */
        fun isNeedToShowUndo(): Boolean
        fun isNeedToShowTopSpot(): Boolean
        fun onSwipeDown()
        fun onClickTopSpot()
        fun onClickBack()
        fun onClickQuestionOnFive()
    }
}
