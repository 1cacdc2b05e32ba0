/*
 * Country list MVP contract: the view receives a Country array, and the presenter adds no methods.
 */
package com.telvotra.app.ui.countries;

import com.airg.android.Country;
import com.telvotra.app.base.mvp.BaseContract;

public interface CountriesContract {
    interface View extends BaseContract.ActivityView {
        void showList(Country[] list);
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
    }
}
