/*
 * Payment and service state. Single calls load the provider, server time, loaded state and the
 * selected payment as a ServiceModel. Plain getters return the pay mode, codes, details, tariffs
 * and service flags at once. submitSanitized and updateTimestamp run as Completables, and
 * clearSelection drops the selection.
 */
package app.remote.api

import app.domain.model.LoadedState
import app.domain.model.PayDetails
import app.domain.model.PayMode
import app.domain.model.ServerTime
import app.domain.model.ServiceModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface PaymentApi {
    fun observeProvider(): Single<String>
    fun getPayRef(): String
    fun getPayFlag(): String
    fun submitSanitized(): Completable
    fun observeServerTime(): Single<ServerTime>
    fun saveServerTime(serverTime: ServerTime)
    fun observeLoadedState(): Single<LoadedState>
    fun getPayMode(): PayMode?
    fun getPayCode(): String
    fun getPayDetails(): PayDetails?
    fun isPayDisabled(): Boolean
    fun isServiceActive(): Boolean?
    fun getPaymentList(): List<i5.Tariff>?
    fun isNotAdvanced(): Boolean
    fun getServiceName(): String
    fun observeSelectedPayInfo(): Single<ServiceModel>
    fun updateTimestamp(value: Long): Completable
    fun clearSelection()
}
