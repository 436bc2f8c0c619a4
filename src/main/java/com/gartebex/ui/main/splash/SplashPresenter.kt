/*
 * Runs two independent loyalty API requests, each observed on the Android main thread. The program
 * request hands SplashFailureCallback and SplashResultCallback in that argument order, so the
 * first takes errors and the second takes the result. The card request, made an Observable, sends
 * each list, its error and its completion to the three callbacks named beside them.
 */
package com.gartebex.ui.main.splash

import app.remote.api.LoyaltyApi
import i5.LoyaltyProgram
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.github.terrakok.cicerone.Router

/**
 * Loads the loyalty program and the loyalty cards behind the splash and keeps what arrives. Errors
 * are logged; the splash is left through the router once the cards are loaded or have failed.
 */
class SplashPresenter(
    private val loyaltyApi: LoyaltyApi,
    private val router: Router
) {

    /**
     * Null until a program result is stored through onResultLoaded.
     */
    var loyaltyProgram: LoyaltyProgram? = null
        private set

    /**
     * Empty until a list arrives; a later list replaces an earlier one.
     */
    var cards: List<*> = emptyList<Any>()
        private set

    fun load(forceReload: Boolean) {
        loyaltyApi.getLoyaltyProgram().observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(SplashFailureCallback(this, forceReload), SplashResultCallback(this, forceReload))
        loyaltyApi.getCards().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
            onError = SplashThrowableCallback(this),
            onComplete = SplashFinishAction(this),
            onNext = SplashListCallback(this)
        )
    }

    fun onResultLoaded(forceReload: Boolean, loyaltyProgram: LoyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram
    }

    fun onLoadFailed(forceReload: Boolean, throwable: Throwable) {
        SplashErrorLogger(throwable)
    }

    fun onListLoaded(list: List<*>) {
        cards = list
    }

    /**
     * A card error also goes through onFinish, so the splash is left on failure too.
     */
    fun onError(throwable: Throwable) {
        SplashErrorLogger(throwable)
        onFinish()
    }

    fun onFinish() {
        router.exit()
    }
}
