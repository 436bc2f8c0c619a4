/*
 * Delegates the active flag to the data source and sends the stored token through it.
 */
package app.repository

import app.datasource.GeneralDataSource
import app.remote.api.SettingsStore
import io.reactivex.rxjava3.core.Completable

class SessionRepository(private val generalDataSource: GeneralDataSource) : SettingsStore {
    override fun isActive() = generalDataSource.isActive()
    override fun setActive(value: Boolean) = generalDataSource.setActive(value)
    /**
     * With no stored token, persist fails with IllegalArgumentException and nothing is sent.
     */
    override fun persist(): Completable =
        generalDataSource.getToken()?.let { token -> generalDataSource.sendToken(token) }
            ?: Completable.error(IllegalArgumentException("No token present"))
}
