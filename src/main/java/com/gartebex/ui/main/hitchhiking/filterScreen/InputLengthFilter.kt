/*
 * Lets a search through when its pattern is empty or at least two characters long: "" and "ab"
 * pass, "a" is dropped.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

import i5.SearchRequest

internal object InputLengthFilter : Function1<SearchRequest, Boolean> {
    override fun invoke(searchRequest: SearchRequest): Boolean {
        return searchRequest.pattern.isNotEmpty() && searchRequest.pattern.length > 1 || searchRequest.pattern
            .isEmpty()
    }
}
