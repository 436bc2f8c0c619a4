/*
 * Lets models code use model and i5 types by short names. Order here is i5.Order, not model's
 * history Order.
 */
package models

typealias GeoPoint = model.GeoPoint
typealias Order = i5.Order
typealias OrderInfo = model.OrderInfo
typealias PaymentOption = model.PaymentOption
typealias HitchhikeAddress = model.HitchhikerAddress
typealias TariffRequest = model.TariffRequest
typealias PayInfo = app.domain.model.ServiceModel
