package dev.calnerix.cobblemonmorepcinfo.pc

import net.minecraft.network.chat.Component

/**
 * Where a PC-linked Pokémon is stored.
 */
sealed interface PokemonLocation {
    /** Short label rendered in the location chip. */
    fun label(): Component

    /** A box in the linked PC. [index] is 0-based (box 1 → index 0) */
    data class Box(val index: Int) : PokemonLocation {
        /**
         * Converts the 0-based index back to a 1-based box number, so index 0 shows as box 1.
         */
        override fun label(): Component =
            Component.translatable("cobblemon.ui.pc.box.title", (index + 1).toString())
    }

    /**
     * The party.
     */
    data object Party : PokemonLocation {
        /**
         * The party has no index, so the label is a fixed key.
         */
        override fun label(): Component = Component.translatable("cobblemon.ui.party")
    }
}
