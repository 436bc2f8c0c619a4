/*
 * Cicerone screen that creates an AddressDetailsEditFragment and chooses its single argument from
 * whichever constructor value is set.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import models.Order
import ru.terrakok.cicerone.android.support.SupportAppScreen

class AddressDetailsEditScreen(private val createdOrderId: Long? = null,
                         private val clientAddressForEdit: Order? = null): SupportAppScreen() {

    override fun getFragment(): Fragment {
        // Branch order matters. If both values are set, only "orderId" is passed and
        // clientAddressForEdit is ignored. If neither is set, the fragment gets no arguments.
        return when {
            createdOrderId != null -> {
                AddressDetailsEditFragment().apply {
                    arguments = Bundle().apply { putLong("orderId", createdOrderId) }
                }
            }
            clientAddressForEdit != null -> {
                AddressDetailsEditFragment().apply {
                    arguments = Bundle().apply { putParcelable("clientAddress", clientAddressForEdit) }
                }
            }
            else -> {
                AddressDetailsEditFragment()
            }
        }
    }
}
