/*
 * A paged address search whose pattern is simply its query text.
 */
package i5

/** One page of an address search; callback receives the addresses found for it. */
class SearchRequest(val page: Int, val query: String, val callback: (List<HitchhikeAddress>) -> Unit) {
    val pattern get() = query
}
