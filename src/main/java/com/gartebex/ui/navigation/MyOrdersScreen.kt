/*
 * Opens MyOrdersFragment without arguments, a new one on each request.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.hitchhiking.myOrders.MyOrdersFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MyOrdersScreen : SupportAppScreen() {
    override fun getFragment(): Fragment = MyOrdersFragment()
}
