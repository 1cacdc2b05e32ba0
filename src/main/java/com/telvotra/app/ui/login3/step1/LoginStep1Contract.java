/*
 * Phone-entry login step: the presenter handles taps, and the view hands back the country code and
 * the raw phone string separately and shows the chosen code, ISO and flag.
 */
package com.telvotra.app.ui.login3.step1;

import android.graphics.drawable.Drawable;

import com.telvotra.app.base.mvp.BaseContract;

public interface LoginStep1Contract {
    interface View extends BaseContract.ActivityView {
        void requestEnterThePhone();
        void clearPhone();
        String getCountryCode();
        String getRawPhone();
        void startAnim();
        void setCountryCode(String code, String iso);
        void setFlagImage(Drawable imageDrawable);
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        void onClickCountry();
        void onClickLogo();
        void onClickNext();
        void onClickTermsOfService();
        void onClickPrivacyPolicy();
    }
}
