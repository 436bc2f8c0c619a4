/*
 * Both subscribe overloads switch delivery to the Android main thread and add the subscription to
 * one CompositeDisposable. subscribeBus is built on the Observable overload, so bus events follow
 * the same path.
 */
package com.gartebex.ui.common.base

import bus.RxBusCommon
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Presenter base: results are delivered on the main thread and every subscription is held until
 * the presenter is destroyed or a subclass clears disposables().
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    private val disposables = CompositeDisposable()

    /**
     * Calling clear() on this disposes every current subscription and still leaves the container
     * usable for new ones.
     */
    fun disposables() = disposables

    fun <T : Any> subscribe(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        // observeOn moves only the delivery of results; the work itself runs on whatever scheduler
        // the source uses.
        disposables += single.observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError)
    }

    fun <T : Any> subscribe(observable: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        disposables += observable.observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError)
    }

    /** Calls [onEvent] for each event of [eventClass] sent on the bus; bus errors are dropped. */
    fun <T : Any> subscribeBus(bus: RxBusCommon, eventClass: Class<T>, onEvent: (T) -> Unit) {
        // An error still ends the subscription, so no later bus events arrive after one.
        subscribe(bus.observe(eventClass), onEvent) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscriptions stops pending results from reaching a view whose presenter
        // is gone.
        disposables.clear()
    }
}
