/*
 * Serves payment and service details read from the service model saved in the data source, and
 * refreshes that model from the network. Most getters re-read the model on each call and throw
 * when nothing is saved. observeSelectedPayInfo checks the saved pay method against the loaded
 * ones and resets it to none when it is missing. It then calls loadPayInfoStream, which requests
 * service info with the stored hash and saves and broadcasts any new service. The server time
 * helpers format the current time in the server's zone and measure the device clock's offset.
 */
package app.repository

import app.bus.PayMethodResetEvent
import app.bus.RxBusCommon
import app.bus.ServiceUpdatedEvent
import app.common.LpType
import app.datasource.GeneralDataSource
import app.domain.model.LoadedState
import app.domain.model.PayDetails
import app.domain.model.PayMode
import app.domain.model.ServerTime
import app.domain.model.ServiceModel
import app.local.model.OrderSettingsData
import app.mapper.PayInfo
import app.mapper.toOptionModel
import app.mapper.toPaymentSettings
import app.mapper.toSelectedPayInfo
import app.mapper.toServiceModel
import app.mapper.toTariffModel
import app.remote.api.PaymentApi
import app.remote.model.SelectedPayInfo
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceRequest
import app.util.hasMatch
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import org.joda.time.format.ISODateTimeFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PaymentRepository(
    private val generalDataSource: GeneralDataSource,
    private val rxBusCommon: RxBusCommon
) : PaymentApi {

    /**
     * Emits the first map provider, or "osm" when settings are null; an empty provider list
     * throws.
     */
    override fun observeProvider(): Single<String> =
        Single.just(savedService!!.settings?.let { it.mapProviders[0] } ?: "osm")

    override fun getPayRef(): String = savedService!!.reference
    /** Id of the saved payment method; null when none is saved. */
    fun getPaymentId() = generalDataSource.getSavedPayMethod()?.paymentId()
    override fun getPayFlag(): String = savedService!!.status
    /**
     * Spaces are stripped, so "12 34" becomes "1234". A missing phone is sent as an empty string.
     */
    override fun submitSanitized(): Completable {
        val phone = generalDataSource.getPhone()
        val sanitizedPhone = (phone ?: "").replace(" ", "")
        return generalDataSource.sendPhone(sanitizedPhone)
    }

    /**
     * The parsed timestamp keeps its own offset, so the formatted string shows the device's
     * current time in the server's zone. diff is device millis minus server millis: it is positive
     * when the device clock is ahead, and it includes request latency.
     */
    override fun observeServerTime(): Single<ServerTime> {
        return generalDataSource.getServerTime().map { serverTime ->
            val server = ISODateTimeFormat.dateTimeParser().withOffsetParsed()
                .parseDateTime(serverTime)
            val serverTimeZone = server.zone.toTimeZone()
            val formatter = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).apply {
                timeZone = serverTimeZone
            }
            val currentServerTime = formatter.format(System.currentTimeMillis())

            val diff = System.currentTimeMillis() - server.millis

            ServerTime(currentServerTime, serverTimeZone, diff)
        }
    }

    override fun saveServerTime(serverTime: ServerTime) {
        generalDataSource.saveServerTime(serverTime.time)
        generalDataSource.applyServerTime()
    }

    override fun observeLoadedState(): Single<LoadedState> {
        return generalDataSource.getLoadedState()
    }

    override fun getPayMode(): PayMode? {
        return savedService!!.settings?.let { it.toPaymentSettings().payMode }
    }

    override fun getPayCode(): String {
        return savedService!!.lpType
    }

    override fun getPayDetails(): PayDetails? {
        return savedService!!.settings?.payDetails
            ?.let {
                PayDetails(it.available, it.message)
            }
    }

    /**
     * True only for the exact value "no"; missing settings or details count as enabled.
     */
    override fun isPayDisabled(): Boolean {
        return savedService!!.settings?.payDetails
            ?.let { it.available == "no" } ?: false
    }

    override fun isServiceActive(): Boolean? {
        return savedService!!.settings?.isActive
    }

    /**
     * Unlike the other getters, this returns null instead of throwing when nothing is saved. Each
     * tariff is given the service name.
     */
    override fun getPaymentList(): List<i5.Tariff>? {
        return savedService?.let { service ->
            service.tariffs?.map { paymentOrder ->
                paymentOrder.toTariffModel(service.settings?.serviceData?.name)
            }
        }
    }

    /**
     * A null pay mode also counts as not advanced.
     */
    override fun isNotAdvanced(): Boolean {
        return getPayMode() != PayMode.ADVANCED
    }

    override fun getServiceName(): String {
        return savedService!!.let { service ->
            service.settings?.serviceData?.name ?: ""
        }
    }

    override fun observeSelectedPayInfo(): Single<ServiceModel> {
        val selected = generalDataSource.getSavedPayMethod().toSelectedPayInfo()

        // A failed load is replaced by a list holding only the none method.
        return generalDataSource.loadPayMethods()
            .onErrorReturnItem(listOf<PayInfo.TariffDetails>(PayInfo.NoPayMethod(0)))
            .flatMap { loadedPayInfo ->

                val newSelectedPayInfo = if (loadedPayInfo.hasMatch { it.kind == selected.kind }) {
                    selected
                } else {
                    // the saved pay method is no longer offered, fall back to none
                    val payMethodNone = PayInfo.NoPayMethod(0)
                    // The reset saves none as the order choice, clears the service hash and
                    // notifies listeners.
                    SelectedPayInfo(
                        payMethodNone.kind,
                        payMethodNone.id,
                        payMethodNone.name,
                        payMethodNone.type
                    ).also { selectedNone ->
                        generalDataSource.saveOrderSettings(
                            OrderSettingsData(
                                selectedNone.kind,
                                selectedNone.id,
                                selectedNone.name,
                                selectedNone.type
                            )
                        )
                        generalDataSource.serviceHash.set(null)
                        rxBusCommon.send(PayMethodResetEvent())
                    }
                }
                // The hash is read after any reset, so a request made after a reset carries a null
                // hash.
                loadPayInfoStream(ServiceRequest(newSelectedPayInfo, generalDataSource.serviceHash.get() as String?))
            }
    }

    private fun loadPayInfoStream(request: ServiceRequest): Single<ServiceModel> =
        generalDataSource.loadServiceInfo(request)
            .flatMap {
                // "same" means the saved service is still current
                val newData = if (it.status != "same") {
                    // Any status other than "same" overwrites the saved service and hash before
                    // mapping.
                    generalDataSource.savedService.set(it)
                    generalDataSource.serviceHash.set(it.hash)

                    // Picks the first tariff and its options only when no tariff is selected yet.
                    it.tariffs?.firstOrNull()
                        ?.takeIf { _ -> generalDataSource.getSelectedTariff() == null }
                        ?.let { tariff ->
                            generalDataSource.setSelectedTariff(tariff)

                            generalDataSource.setSelectedOptions(
                                mapOf(
                                    tariff.id to tariff.options.map { item ->
                                        item.toOptionModel()
                                    }
                                )
                            )
                        }


                    // LP info is cleared for the NONE type and left untouched otherwise.
                    if (it.lpType == LpType.NONE.lpType) {
                        generalDataSource.saveLpInfo(null)
                    }

                    it
                        .toServiceModel(request.payInfo.id)
                        .also {
                            rxBusCommon.send(ServiceUpdatedEvent(it))
                        }
                } else {
                    // Reuses the saved service; !! throws if none is stored.
                    savedService!!.toServiceModel(request.payInfo.id)
                }

                Single.just(newData)
            }

    override fun updateTimestamp(value: Long): Completable {
        return generalDataSource.updateTimestamp(value)
    }

    /**
     * The next service request then carries a null hash.
     */
    override fun clearSelection() {
        generalDataSource.serviceHash.set(null)
    }


    /**
     * Nullable cast: gives null when nothing is saved, so callers apply !! themselves.
     */
    private val savedService get() = generalDataSource.savedService.get() as ServiceNetworkModel?


}
