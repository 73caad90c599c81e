/*
 * Wraps RxJava one-shot and repeating timers whose callbacks run on the Android main thread. Both
 * methods store their subscription in the shared mDisposable field. Starting another timer or
 * interval therefore replaces that handle, so cancel stops only the most recently started one.
 */
package com.bralerio.antsports.util

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RxTimerUtil {
    fun timer(milliSeconds: Long, rxAction: RxAction?) {
        // Emits the single value 0 once after the delay, then completes.
        Observable.timer(milliSeconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                private var timerDisposable: Disposable? = null

                override fun onSubscribe(disposable: Disposable) {
                    timerDisposable = disposable
                    mDisposable = disposable
                }

                override fun onNext(number: Long) {
                    if (rxAction != null) {
                        rxAction.action(number)
                    }
                }

                override fun onError(e: Throwable) {
                    cancel()
                }

                override fun onComplete() {
                    // The identity check makes a finished timer release the handle only if no
                    // later timer or interval has replaced it, so it never disposes a newer
                    // subscription.
                    if (mDisposable === timerDisposable) cancel()
                }
            })
    }

    /**
     * Holds the handle of the most recent timer or interval, and it is null until the first one is
     * subscribed.
     */
    private var mDisposable: Disposable? = null

    // rxJava 定时器
    fun interval(milliSeconds: Long, rxAction: RxAction?) {
        // Emits 0, 1, 2 and so on, with the first value arriving after one period. It never
        // completes on its own, so cancel is the only way to stop it.
        Observable.interval(milliSeconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mDisposable = d
                }

                override fun onNext(number: Long) {
                    // A null rxAction still leaves the interval running, with no callback.
                    if (rxAction != null) {
                        rxAction.action(number)
                    }
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * 取消订阅
     */
    fun cancel() {
        // The null check covers a call made before any timer was started, and the isDisposed check
        // skips a handle that was already released.
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    // 事件回调
    interface RxAction {
        fun action(number: Long)
    }
}
