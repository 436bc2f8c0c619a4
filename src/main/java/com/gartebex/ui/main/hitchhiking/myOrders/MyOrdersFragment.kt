package com.gartebex.ui.main.hitchhiking.myOrders

import androidx.fragment.app.Fragment

/** The user's hitchhiking orders, where a created ticket leads. */
class MyOrdersFragment : Fragment()
