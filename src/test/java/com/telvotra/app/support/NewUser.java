package com.telvotra.app.support;

import android.content.Intent;

import com.telvotra.app.domain.login.LoginRepoImpl;
import com.telvotra.app.domain.shared_prefs.SDSharedPrefs;
import com.telvotra.app.ui.login3.step1.LoginStep1Activity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/** A fresh phone signed in through the app's own LoginRepoImpl, tokens kept as the login screens keep them. */
public final class NewUser {
    private NewUser() {
    }

    /** Signs the phone in and returns the screen that the login screen then routes the user to. */
    public static Intent signIn(String phone) throws Exception {
        authorize(phone);
        SignIn.lastStarted();
        Robolectric.buildActivity(LoginStep1Activity.class).setup();
        Intent[] next = new Intent[1];
        Wait.until("the screen after sign-in", () -> (next[0] = SignIn.lastStarted()) != null);
        return next[0];
    }

    /** Signs the phone in through the login screen's LoginRepoImpl and keeps the tokens, without routing on. */
    public static void authorize(String phone) throws Exception {
        LoginStep1Activity login = Robolectric.buildActivity(LoginStep1Activity.class).setup().get();
        Field field = login.presenter.getClass().getDeclaredField("loginRepoImpl");
        field.setAccessible(true);
        AtomicBoolean signedIn = new AtomicBoolean();
        ((LoginRepoImpl) field.get(login.presenter)).authOnServer("fake-firebase:" + phone, null, (access, refresh) -> {
            SDSharedPrefs.INSTANCE.setAccessToken(login, access);
            SDSharedPrefs.INSTANCE.setRefreshToken(login, refresh);
            signedIn.set(true);
            return null;
        }, e -> null);
        Wait.until("sign-in", signedIn::get);
        login.finish();
    }
}
