/*
 * Defines the MVP pair for editing the user's own profile: photos, verification, the pro
 * subscription with purchase restore, and the Instagram link. The view reports unsaved edits
 * through isDataChanged, the two photo-change flags and getNewPhotos. It holds a photo adapter
 * that the presenter changes by position. The presenter also receives billing and purchase events.
 */
package com.telvotra.app.ui.main_flow.fragments.edit_profile;

import android.net.Uri;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.models.Medium;
import com.telvotra.app.models.UserModel;
import com.telvotra.app.ui.common.events.BillingEvent;
import com.telvotra.app.ui.common.events.BillingPurchaseEvent;
import com.telvotra.app.ui.main_flow.MainContract;

import java.util.ArrayList;
import java.util.List;

public interface EditProfileContract {
    interface View extends BaseContract.FragmentView {
        void setGetProText(String text);
        void showRestorePurchase();
        void hideRestorePurchase();
        void setListeners();
        void setVerified();
        void setUnverified();
        void setIsPro();
        void setIsNotPro();
        void setInfo(UserModel user);
        void setInstagramIsActivated();
        void setInstagramIsNotActivated();
        /**
         * This and the other boxed Boolean and Integer returns below can be null in Java, and
         * unboxing a null into a primitive throws NullPointerException.
         */
        Boolean isMainPhotoWasChanged();
        Boolean isOrderPhotosWasChanged();
        void setIsOrderPhotosWasChanged(boolean isWasChanged);
        Medium getPrimaryMedia();
        ArrayList<String> getNewPhotos();
        Boolean isDataChanged();
        void showClickHandler();
        void hideClickHandler();
        void tryToGetPhoto();
        void cropImage(Uri uri);
        void initPhotoAdapter(List<Medium> items);
        Integer getAdapterItemPos(Medium item);
        void notifyItemInserted();
        void notifyLayout();
        void removeItemInPos(int pos);
        MainContract.MainView getMainView();
        void showMainLabel();
        void hideMainLabel();
    }

    /**
     * Photo clicks and deletes pass both the adapter position and the Medium. This matches the
     * view's position-based removeItemInPos and its item-based getAdapterItemPos.
     */
    interface Presenter extends BaseContract.MvpPresenter<View> {
        void onClickTestBilling();
        void onClickRestorePurchase();
        void onClickInstagramConnect();
        void onClickPhoto(int pos, Medium item);
        void onClickMenuEditProfile(UserModel user);
        void onClickVerify();
        void onClickIsNotPro();
        void onClickIsPro();
        void onClickUnverified();
        void onBillingEvent(BillingEvent event);
        void onPurchaseEvent(BillingPurchaseEvent event);
        void onClickDeletePhoto(int pos, Medium item);
        void onClickAddMedia();
    }
}
