/*
 * Holds only the router; onBackClick exits to the previous screen.
 */
package com.gartebex.ui.main.timePicker

import com.github.terrakok.cicerone.Router

/** Back leaves the time picker. */
class TimePickerPresenter(private val router: Router) {
    fun onBackClick() = router.exit()
}
