/*
 * Holds a fixed, read-only list of two two-letter country codes.
 */
package config

/** Countries whose sign-in needs no code request. */
object CountryConstants {
    val specialCountries = listOf("AQ", "VA")
}
