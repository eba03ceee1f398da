package com.yr.spin.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Counts down once a second on the main thread: emits count, count - 1, ... 0, then completes.
 */
public class RxCountDown {

    public static Observable<Integer> countdown(int count) {
        return countdown((long) Math.max(count, 0)).map(Long::intValue);
    }

    public static Observable<Long> countdown(long count) {
        long from = Math.max(count, 0);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(from + 1)
                .map(tick -> from - tick)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
