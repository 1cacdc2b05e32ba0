/*
 * Defines the MVP pair for an ad page among the main pages. The view shows the ad by url, a photo,
 * the product name and the description. The presenter takes the info click and both swipe
 * directions.
 */
package com.telvotra.app.ui.main_flow.fragments.main_pages.ads;

import com.telvotra.app.base.mvp.BaseContract;

public interface AdsPageContract {
    interface View extends BaseContract.FragmentView {
        void showAds(String url);
        void loadPhoto(String url);
        void setProductName(String name);
        void setProductDescription(String description);
        void showBottomPanel();
        void hideBottomPanel();
        void showPlaceholder();
        void showProfileImage();
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        void onClickAdsInfo();
        void onSwipeRight();
        void onSwipeLeft();
    }
}
