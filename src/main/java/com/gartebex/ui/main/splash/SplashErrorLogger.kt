/*
 * Logs any throwable it receives to Timber at debug level.
 */
package com.gartebex.ui.main.splash

internal object SplashErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        timber.log.Timber.d(e)
    }
}
