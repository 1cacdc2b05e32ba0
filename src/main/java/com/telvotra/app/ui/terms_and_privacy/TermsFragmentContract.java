/*
 * Defines the MVP contract for the terms and privacy screen. The presenter supplies the toolbar
 * title as an int and handles back, while the view shows or hides a custom progress indicator and
 * the content, and loads either a source or a titled web page.
 */
package com.telvotra.app.ui.terms_and_privacy;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.main_flow.MainContract;

public interface TermsFragmentContract {
    interface TermsView extends BaseContract.FragmentView {
        void showProgressCustom();
        void hideProgressCustom();
        void setSource(String src);
        void showContent();
        void hideContent();
        void showWebPage(String url, String title);
        MainContract.MainView getMainView();
    }

    interface TermsPresenter extends BaseContract.MvpPresenter<TermsView> {
        int getToolbarTitle();
        void onClickBackOnTermsAndPrivacy();
    }
}
