/*
 * Declares a synchronous active flag and a persist call reporting only completion.
 */
package app.remote.api

import io.reactivex.rxjava3.core.Completable

interface SettingsStore {
    fun isActive(): Boolean
    fun setActive(active: Boolean)
    fun persist(): Completable
}
