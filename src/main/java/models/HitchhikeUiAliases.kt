/*
 * Brings i5's search request and filter in under models names. HitchhikeFilterField and
 * HitchhikeDraft are one class.
 */
package models

typealias SearchRequest = i5.SearchRequest
typealias HitchhikeFilterField = i5.AddressFilter
typealias HitchhikeDraft = i5.AddressFilter
