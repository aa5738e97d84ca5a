package dev.calnerix.cobblemonmorepcinfo.pc

/**
 * A single stat row in the IVs column: a translation key for its label and its value.
 */
internal data class IvValue(val labelKey: String, val value: Int)
