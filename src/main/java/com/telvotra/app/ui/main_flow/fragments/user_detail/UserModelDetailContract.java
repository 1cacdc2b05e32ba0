/*
 * Defines the MVP contract for a paged user detail screen. The presenter turns back, eye, tap,
 * swipe and page-selection input into view calls that page through a fragment adapter, toggle the
 * eye, switch between white and dark UI and drive a progress bar. Both sides expose getCachedItem
 * to look up cached media by URL.
 */
package com.telvotra.app.ui.main_flow.fragments.user_detail;

import androidx.fragment.app.Fragment;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.network.downloading_video.CachedMediaItem;

import java.util.ArrayList;
import java.util.List;

public interface UserModelDetailContract {
    interface View extends BaseContract.FragmentView {
        void showEye();
        void hideEye();
        boolean isFromMyAdmirers();
        CachedMediaItem getCachedItem(String url);
        void initAdapter(ArrayList<Fragment> fragments);
        void setUiWhite();
        void setUiDark();
        void setProgress(int value);
        void setProgressBarMax(int max);
        void nextPage();
        void previousPage();
        Fragment getCurrentPage();
        void setPage(int pos);
        int getPagesCount();
        List<Fragment> getAllPages();
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        CachedMediaItem getCachedItem(String url);
        void onClickBack();
        void onClickEye();
        void adapterIsReady();
        void onSwipeRight();
        void onSwipeLeft();
        void onSwipeTop();
        void onClickRight();
        void onClickLeft();
        void onPageSelected(int page);
    }
}
