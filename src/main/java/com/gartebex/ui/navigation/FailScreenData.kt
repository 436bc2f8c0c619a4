package com.gartebex.ui.navigation

import java.io.Serializable

/** What the fail screen shows: the screen that failed and the error's message. */
class FailScreenData(val screenKey: String? = null, val errorMessage: String? = null) : Serializable
