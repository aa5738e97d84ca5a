/*
 * Immutable snapshot of what the PC details panel shows for one Pokemon, produced by
 * PokemonDetailsExtractor.from and passed to PokemonDetailsPanel.render.
 */
package dev.calnerix.cobblemonmorepcinfo.pc

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.Gender
import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack

/**
 * Only teraElementalType may be null; every other field must be supplied.
 */
internal data class PokemonDetails(
    val name: Component,
    val gender: Gender,
    val location: PokemonLocation,
    val caughtBallStack: ItemStack,
    val size: SizeCategory,
    val ability: Component,
    val abilityHidden: Boolean,
    val nature: Component,
    val natureMinted: Boolean,
    val teraType: Component,
    val teraElementalType: ElementalType?,
    val aspects: List<String>,
    val ivs: List<IvValue>,
)
