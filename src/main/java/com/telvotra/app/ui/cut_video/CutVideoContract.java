/*
 * Video cut MVP contract: the view loads a video, exposes start and end positions, and plays or
 * pauses, while the presenter handles cancel and OK.
 */
package com.telvotra.app.ui.cut_video;

import com.telvotra.app.base.mvp.BaseContract;

public interface CutVideoContract {
    interface View extends BaseContract.FragmentView {
        void setVideo(String resource);
        long getStartPosition();
        long getEndPosition();
        void startPlay();
        void pausePlay();
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        void onClickCancel();
        void onClickOk();
    }
}
