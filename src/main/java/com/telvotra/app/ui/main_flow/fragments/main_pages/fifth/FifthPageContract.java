/*
 * Defines the MVP pair for a profile page that shows a story and its author in a bottom panel. The
 * view can expand and collapse that panel and reports its state through isExpanded. As on the
 * second to fourth pages, the view also follows CanShowPhotoVideo and the presenter offers the top
 * spot, taking url lookups and cache-ready events.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fifth;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.common.events.OnCachedItemReady;
import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo;
import com.telvotra.app.ui.main_flow.fragments.main_pages.TopSpotPresenterAbility;

public interface FifthPageContract {
    interface View extends BaseContract.FragmentView, CanShowPhotoVideo {
        void showPlaceholder();
        void showProfileImage();
        void showBottomPanel();
        void hideBottomPanel();
        void setStoryAuthor(String name);
        void setStory(String story);
        void expandBottomPanel();
        void collapseBottomPanel();
        boolean isExpanded();
    }

    interface Presenter extends BaseContract.MvpPresenter<View>, TopSpotPresenterAbility {
        void onUpdateCurrentProfile();
        void onCachingDoneEvent(OnCachedItemReady e);
        void resolveUrl(String url);
        void onClickExpandOnPageFive();
    }
}
