/*
 * Converts payment order requests into history items one by one, keeping their order; an empty
 * list gives an empty list.
 */
package app.repository

import app.domain.model.HistoryOrderItem
import app.mapper.toHistoryItem
import app.remote.model.PaymentOrderRequest

object HistoryListMapper : (List<PaymentOrderRequest>) -> List<HistoryOrderItem> {
    override fun invoke(historyNetworkModelList: List<PaymentOrderRequest>): List<HistoryOrderItem> {
        return historyNetworkModelList.map { it.toHistoryItem() }
    }
}
