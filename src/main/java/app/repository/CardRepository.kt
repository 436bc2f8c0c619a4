/*
 * Wraps the data source's card operations. Deleting a card also clears the selected payment when
 * that payment is the same credit card.
 */
package app.repository

import datasource.GeneralDataSource

class CardRepository(
    private val source: GeneralDataSource
) {
    private fun deleteCardIfSelected(id: String) = source.getSelectedPayment().run {
        if (type() == "credit_card" && paymentId() == id) source.resetSelectedPayment()
    }

    fun getCardsStream() = source.getCards()

    /**
     * The selected-payment check runs only after the delete completes, so a failed delete leaves
     * the selection as it was.
     */
    fun deleteCard(id: String) = source.deleteCard(id).doOnComplete { deleteCardIfSelected(id) }

    fun getCreditCardList() = source.getCreditCards()

    fun getCardSummary() = source.getCardSummary()

    fun addCard(clientToken: String?) = source.addCard(clientToken)
}
