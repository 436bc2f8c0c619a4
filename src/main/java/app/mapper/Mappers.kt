/*
 * Extension functions that turn network models and the stored payment choice into domain and UI
 * models. A missing stored choice becomes the NoPayMethod(0) values: kind none, id "0", an empty
 * name and type none.
 */
package app.mapper

import app.domain.model.HistoryOrderItem
import app.domain.model.PayMode
import app.domain.model.PaymentSettings
import app.domain.model.ServiceModel
import app.local.model.OrderSettingsData
import app.remote.model.AddressNetworkModel
import app.remote.model.OptionNetworkModel
import app.remote.model.PaymentOrderRequest
import app.remote.model.SelectedPayInfo
import app.remote.model.ServiceNetworkModel
import app.remote.model.ServiceSettings
import app.remote.model.TariffNetworkModel
import i5.Tariff
import mapper.AddressMapper
import model.Address
import model.PaymentOption

/** The payment methods the service offers; NoPayMethod stands for none. */
sealed class PayInfo {
    open class TariffDetails(val kind: String, val id: String?, val name: String, val type: String) : PayInfo()
    /**
     * The number is stored as text in id, so NoPayMethod(0) has id "0" and an empty name.
     */
    class NoPayMethod(number: Int) : TariffDetails("none", number.toString(), "", "none")
}

fun AddressNetworkModel.toUiModel(): Address = AddressMapper.toAddress(this)

fun OptionNetworkModel.toOptionModel() = PaymentOption(id, name, active, default)

fun TariffNetworkModel.toTariffModel(serviceName: String?) = Tariff(id, name, serviceName, options.map { it.toOptionModel() })

/**
 * Matches an enum constant by name, ignoring case; a null or unknown payMode gives PaymentSettings
 * with null.
 */
fun ServiceSettings.toPaymentSettings() =
    PaymentSettings(PayMode.values().firstOrNull { it.name.equals(payMode, ignoreCase = true) })

/**
 * Missing settings give an empty name and missing tariffs an empty list; every tariff carries that
 * same service name.
 */
fun ServiceNetworkModel.toServiceModel(paymentId: String? = null) =
    ServiceModel(settings?.serviceData?.name ?: "", reference, tariffs?.map { it.toTariffModel(settings?.serviceData?.name) } ?: emptyList(), paymentId)

/** No saved method counts as none. */
fun OrderSettingsData?.toSelectedPayInfo() =
    this?.let { SelectedPayInfo(kind, id, name, type) } ?: PayInfo.NoPayMethod(0).let { SelectedPayInfo(it.kind, it.id, it.name, it.type) }

fun PaymentOrderRequest.toHistoryItem() = HistoryOrderItem(id, createdAt, from, to, cost, status)
