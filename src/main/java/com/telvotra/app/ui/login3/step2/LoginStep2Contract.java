/*
 * Defines the MVP pair for the SMS code step. The presenter takes a typed code, resend requests
 * for a phone and intercepted SMS events, and the view confirms sending, fills in a code and shows
 * a log list.
 */
package com.telvotra.app.ui.login3.step2;

import com.telvotra.app.base.mvp.BaseContract;
import com.telvotra.app.ui.common.events.OnSmsCodeIntercept;

import java.util.List;

public interface LoginStep2Contract {
    interface View extends BaseContract.ActivityView {
        void onCodeSent();
        void setSmsCode(String smsCode);
        int getCountSec();
        void setLogItems(List<String> items);
        void updateLog();
    }

    interface Presenter extends BaseContract.MvpPresenter<View> {
        void onCodeEntered(String code);
        void onResendCode(String phone);
        void onHandleSmsByEvent(OnSmsCodeIntercept event);
    }
}
