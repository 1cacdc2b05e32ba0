/*
 * Defines the MVP pair for inviting friends. The view shows the friend code with its free-weeks
 * and used counts, which are boxed and may be null. The presenter shares the code along with a QR
 * bitmap handed in by the caller.
 */
package com.telvotra.app.ui.main_flow.fragments.invite_friend;

import android.graphics.Bitmap;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.main_flow.MainContract;

public interface InviteFriendsContract {
    interface InviteFriendsView extends BaseContract.FragmentView {
        void setCodeInfo(String code, Integer freeWeeksCount, Integer usedCount);
        void showClickHandler();
        void hideClickHandler();
        MainContract.MainView getMainView();
    }

    interface InviteFriendsPresenter extends BaseContract.MvpPresenter<InviteFriendsView> {
        void onClickMenuInviteFriends();
        void onClickShareMyFriendCode(Bitmap qrCodeBitmap);
        void onClickQRCode();
    }
}
