package q6

/**
 * The texts the filter views show. date is (month, day) with month zero-based, or (-1, -1) when no
 * date is picked; time is "" when no time is picked.
 */
class FilterModel(
    var origin: String = "",
    var destination: String = "",
    var date: Pair<Int, Int> = Pair(-1, -1),
    var time: String = "",
    var searchText: String? = null
) {
    /** True when anything beyond the required origin narrows the tickets. */
    val isFilterApplied: Boolean
        get() = destination.isNotEmpty() || date != Pair(-1, -1) || time.isNotEmpty() || !searchText.isNullOrEmpty()
}
