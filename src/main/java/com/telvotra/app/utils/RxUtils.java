package com.telvotra.app.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxUtils {

    /**
     * Ticks every periodMs on the main thread until disposed.
     */
    public static Observable<Long> createTimer(long periodMs) {
        return Observable.interval(periodMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }
}
