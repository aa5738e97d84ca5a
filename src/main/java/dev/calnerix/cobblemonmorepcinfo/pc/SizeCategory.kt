package dev.calnerix.cobblemonmorepcinfo.pc

/**
 * Human-friendly size bucket derived from `Pokemon.scaleModifier`.
 */
enum class SizeCategory {
    XXS, XS, S, M, L, XL, XXL;

    companion object {
        /**
         * Buckets `Pokemon.scaleModifier`; values from 0.97 to 1.03
         * read as M.
         */
        fun fromScaleModifier(scaleModifier: Float): SizeCategory = when {
            // Checks run in ascending order and the first match wins, so each bound is the upper
            // limit of its bucket. Example: 0.95 reads as S, 1.03 as M, 1.05 as L.
            scaleModifier < 0.80f -> XXS
            scaleModifier < 0.90f -> XS
            scaleModifier < 0.97f -> S
            scaleModifier <= 1.03f -> M
            scaleModifier <= 1.10f -> L
            scaleModifier <= 1.20f -> XL
            else -> XXL
        }
    }
}
