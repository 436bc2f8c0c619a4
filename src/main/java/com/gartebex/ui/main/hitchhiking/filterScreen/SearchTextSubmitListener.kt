/*
 * Applies submitted search text, null included, through the presenter, then closes the fragment's
 * search dialog.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

internal class SearchTextSubmitListener constructor(private val fragment: HitchhikingFilterFragment) :
    Function1<String?, Unit> {
    override fun invoke(searchText: String?) {
        fragment.presenter.setSearchText(searchText)
        fragment.searchDialog.dismiss()
    }
}
