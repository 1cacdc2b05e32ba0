/*
 * Defines the MVP pair for a profile page that lists Instagram media items and can show or hide a
 * story. The presenter receives item clicks with both position and item. As on the second, third
 * and fifth pages, the view follows CanShowPhotoVideo and the presenter offers the top spot. Both
 * also share the placeholder and bottom panel members, along with onUpdateCurrentProfile,
 * resolveUrl and onCachingDoneEvent.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.fourth;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.InstagramMediaItem;
import com.telvotra.app.ui.common.events.OnCachedItemReady;
import com.telvotra.app.ui.main_flow.fragments.main_pages.CanShowPhotoVideo;
import com.telvotra.app.ui.main_flow.fragments.main_pages.TopSpotPresenterAbility;

import java.util.List;

public interface FourthPageContract {
    interface View extends BaseContract.FragmentView, CanShowPhotoVideo {
        void showPlaceholder();
        void showProfileImage();
        void showBottomPanel();
        void hideBottomPanel();
        void showStory();
        void hideStory();
        void setItems(List<InstagramMediaItem> items);
    }

    interface Presenter extends BaseContract.MvpPresenter<View>, TopSpotPresenterAbility {
        void onUpdateCurrentProfile();
        void onCachingDoneEvent(OnCachedItemReady e);
        void resolveUrl(String url);
        void onClickInstaPhoto(int pos, InstagramMediaItem item);
    }
}
