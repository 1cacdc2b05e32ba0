/*
 * Defines the MVP pair for a profile page that shows availability: either busy, or lists of fully
 * and partly available days as strings. The view also follows CanShowPhotoVideo and the presenter
 * offers the top spot. onUpdateCurrentProfile, resolveUrl and onCachingDoneEvent are the same
 * members that the third, fourth and fifth pages declare.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.second;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.common.events.OnCachedItemReady;
import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo;
import com.telvotra.app.ui.main_flow.fragments.main_pages.TopSpotPresenterAbility;

import java.util.List;

public interface SecondPageContract {
    interface View extends BaseContract.FragmentView, CanShowPhotoVideo {
        void showPlaceholder();
        void showProfileImage();
        void showBottomPanel();
        void hideBottomPanel();
        void setBusy();
        void setAvailable(List<String> availableDays);
        void setAvailablePartly(List<String> availablePartlyDays);
    }

    interface Presenter extends BaseContract.MvpPresenter<View>, TopSpotPresenterAbility {
        void onUpdateCurrentProfile();
        void onCachingDoneEvent(OnCachedItemReady e);
        void resolveUrl(String url);
    }
}
