/*
 * hasMatch is another name for any: it stops at the first match and returns false for an empty
 * iterable.
 */
package app.util

fun <T> Iterable<T>.hasMatch(predicate: (T) -> Boolean): Boolean = any(predicate)
