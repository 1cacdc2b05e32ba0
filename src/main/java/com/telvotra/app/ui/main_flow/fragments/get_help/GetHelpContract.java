/*
 * Defines the MVP pair for the help screen. The view supplies the email, the reason and the
 * selected feature, and it can scroll, open the spinner or focus a field. The presenter sends the
 * request, logs out, removes the account and opens the terms and privacy pages.
 */
package com.telvotra.app.ui.main_flow.fragments.get_help;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.main_flow.MainContract;

public interface GetHelpContract {
    interface GetHelpView extends BaseContract.FragmentView {
        int getSelectedPosition();
        void scrollToTop();
        void openSpinner();
        String getEmail();
        String getReason();
        String getSelectedFeature();
        void focusToEmail();
        void focusToReason();
        void showClickHandler();
        void hideClickHandler();
        MainContract.MainView getMainView();
    }

    interface GetHelpPresenter extends BaseContract.MvpPresenter<GetHelpView> {
        void onClickMenuOnGetHelp();
        void onClickTerms();
        void onClickPrivacy();
        void onClickRemoveAccount();
        void onClickLogout();
        void onClickSend();
    }
}
