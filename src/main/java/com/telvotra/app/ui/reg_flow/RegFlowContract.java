/*
 * Defines the contract for the multi-step registration flow. One activity view pages through the
 * name, birthday-gender, job-school, about-me, story and photos-videos fragments, and a single
 * presenter backs all of them. Each fragment's next click passes its collected fields to the
 * presenter, and the presenter pushes user data back through each view's setters or setInfo.
 * FragmentOwner hands the fragments the shared RegFlowComponent.
 */
package com.telvotra.app.ui.reg_flow;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.Medium;
import com.telvotra.app.models.UserModel;
import com.telvotra.app.ui.reg_flow.di.RegFlowComponent;

import java.util.ArrayList;
import java.util.List;

public interface RegFlowContract {
    /**
     * Implemented by the host, so its fragments can obtain the RegFlowComponent that injects them.
     */
    interface FragmentOwner {
        RegFlowComponent getComponent();
    }

    interface MainView extends BaseContract.ActivityView {
        void nextPage();
        void previousPage();
        void initAdapter(ArrayList<Fragment> fragments);
        void setToolbarTitle(String title);
        void setToolbarGravityStart();
        void setToolbarGravityCenter();
        void enableToolbar();
        void disableToolbar();
        int getCurrentPage();
        void onBackNative();
    }

    interface NameView extends BaseContract.FragmentView {
        void setName(String name);
    }

    interface BirthdayGenderView extends BaseContract.FragmentView {
        /**
         * dob is a boxed Long, so it may be null.
         */
        void showDatePickerOldStyle(Long dob);
        void setBirthday(String dob);
        void setGender(String gender);
    }

    interface JobSchoolView extends BaseContract.FragmentView {
        void setInfo(UserModel user);
    }

    interface AboutMeView extends BaseContract.FragmentView {
        void setInfo(UserModel user);
    }

    interface MyStoryView extends BaseContract.FragmentView {
        void setInfo(UserModel user);
    }

    interface MyPhotosVideosView extends BaseContract.FragmentView {
        void setInstagramIsNotActivated();
        void setInstagramIsActivated();
        void initAdapter(List<Medium> items);
        void setInfo(UserModel user);
        void cropImage(Uri uri);
        void notifyItemInserted();
        void notifyLayout();
        void removeItemInPos(int pos);
        void tryToGetPhoto();
        void showMainLabel();
        void hideMainLabel();
    }

    /**
     * Unlike the other screen presenters, this one extends LazyPresenter and is not typed to one
     * view; each view type is attached and detached separately through its own pair below.
     */
    interface Presenter extends BaseContract.LazyPresenter {
        void mainViewIsReady();
        void myPhotosIsReady();
        void onPageSelected(int page);
        void onBackPressed();
        /**
         * Takes the same arguments as Activity.onRequestPermissionsResult, so the host can forward
         * that callback unchanged.
         */
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        void onClickFriendCode();
        void onClickBackOnFragment();
        void onClickNextFragmentName(String name);
        void onClickSetDob();
        void onClickNextBirthdayGender(String dob, String gender);
        void onClickNextOnJobSchool(String job, String company, String education, String school);
        /**
         * Arguments are positional, and eight String parameters follow height, so a swapped pair
         * still compiles; keep call sites in this exact order.
         */
        void onClickNextOnAboutMe(ArrayList<String> availableFull, ArrayList<String> availablePartial, int height,
                                  String lookingFor, String children, String politics, String religion,
                                  String ethnicity, String drinking, String smoking, String pets);
        void onClickNextOnMyStory(String story);
        void onClickNextOnMyPhotos();
        void onClickPhoto(int pos, Medium item);
        void onClickAddPhoto();
        void onClickRemovePhoto(int pos, Medium item);
        void onAddPhoto();
        void onClickInstagramConnect();
        /**
         * Pairs with detachMainView below.
         */
        void attachManView(MainView view);
        void detachMainView();
        void attachNameView(NameView view);
        void detachNameView();
        void attachBirthdayGenderView(BirthdayGenderView view);
        void detachBirthdayGenderView();
        void attachJobSchoolView(JobSchoolView view);
        void detachJobSchoolView();
        void attachAboutMeView(AboutMeView view);
        void detachAboutMeView();
        void attachMyStoryView(MyStoryView view);
        void detachMyStoryView();
        void attachMyPhotosVideosView(MyPhotosVideosView view);
        void detachMyPhotosVideosView();
    }
}
