package com.gartebex.ui.main.orderOptions

import app.remote.api.OrderState
import app.repository.PaymentRepository
import a7.RangeOptionsView
import com.gartebex.ui.common.base.BasePresenter
import d5.OrderOptionMapper
import i5.PaymentOption
import i5.Tariff
import moxy.InjectViewState
import com.github.terrakok.cicerone.Router
import x4.withRouter

@InjectViewState
class RangeOptionsPresenter(
    private val orderUseCase: OrderState,
    private val paymentRepository: PaymentRepository,
    private val router: Router,
) : BasePresenter<RangeOptionsView>() {

    /**
     * Null until onFirstViewAttach finds options. Checkbox changes edit these items in place, and
     * applyOptions stores them and the ticket of their checked ids on the order.
     */
    private var selectedOptions: MutableList<PaymentOption>? = null

    /**
     * Computed once per presenter. A ticket already on the order takes priority when the payment
     * list has its tariff; otherwise the first entry of the payment list is used.
     */
    private val defaultOption: Tariff? by lazy {
        orderUseCase.getTicket()
            ?.let {
                OrderOptionMapper.fromTicket(
                    it,
                    paymentRepository.getServiceName(),
                    paymentRepository.getPaymentList()
                )
            }
            ?: paymentRepository.getPaymentList()?.get(0)
    }

    fun onCommentChanged(textComment: String) {
        orderUseCase.setComment(textComment)

        if (textComment.isNotEmpty()) {
            viewState.showCloseButton()
        } else {
            viewState.hideCloseButton()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Options already saved on the order win over the default tariff's options. If both are
        // null, no list is shown.
        val optionsOrder = orderUseCase.getTariffs()
            ?: defaultOption?.options

        optionsOrder?.let {
            selectedOptions = it.toMutableList()
            viewState.showOptions(paymentRepository.getServiceName(), it)
        }

        // A missing comment is shown as an empty field.
        val comment = orderUseCase.getComment()
            ?: ""
        viewState.setComment(comment)

    }


    fun onConfirm() {
        router.withRouter {
            applyOptions()
        }
    }

    private fun applyOptions() {

        viewState.focusCommentInput()

        orderUseCase.setTicket(
            defaultOption?.let {
                OrderOptionMapper.toTicket(
                    it,
                    selectedOptions.orEmpty()
                )
            })

        selectedOptions?.let { orderUseCase.setOrderList(ArrayList(it)) }

    }

    fun setOptionChecked(optionId: Long, checked: Boolean) {
        // An id matching no option is ignored, as is a call before options are loaded.
        selectedOptions
            ?.firstOrNull { it.id == optionId }
            ?.isChecked = checked
    }


}
