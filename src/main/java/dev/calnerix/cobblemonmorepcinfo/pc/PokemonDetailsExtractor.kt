/*
 * Turns a Cobblemon Pokemon and its storage location into a PokemonDetails snapshot: from reads
 * ability, effective nature, tera type, ball, scale and IVs, wrapping names as translatable
 * components. Size goes through SizeCategory.fromScaleModifier, and IVs follow IV_ORDER, so each
 * result lists six entries from hp to spe.
 */
package dev.calnerix.cobblemonmorepcinfo.pc

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.types.tera.elemental.ElementalTypeTeraType
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility
import net.minecraft.network.chat.Component

/**
 * Builds a [PokemonDetails] from a Cobblemon [Pokemon] instance.
 */
internal object PokemonDetailsExtractor {
    /**
     * Display order of the IVs, each paired with its key.
     */
    private val IV_ORDER: List<Pair<String, Stats>> = listOf(
        "hp" to Stats.HP,
        "atk" to Stats.ATTACK,
        "def" to Stats.DEFENCE,
        "spa" to Stats.SPECIAL_ATTACK,
        "spd" to Stats.SPECIAL_DEFENCE,
        "spe" to Stats.SPEED,
    )

    fun from(pokemon: Pokemon, location: PokemonLocation): PokemonDetails {
        val ability = pokemon.ability
        // An ability counts as hidden only when the form lists a HiddenAbility whose template
        // matches the current one; an ability absent from the form's list reads as not hidden.
        val abilityIsHidden = pokemon.form.abilities.any {
            it is HiddenAbility && it.template == ability.template
        }
        // Uses the effective nature so a minted nature shows; natureMinted flags that case.
        val nature = pokemon.effectiveNature
        val teraType = pokemon.teraType

        // Aspects pass through a sorted set, so duplicates drop and the list order stays stable
        // across calls.
        return PokemonDetails(
            name = pokemon.getDisplayName(false),
            gender = pokemon.gender,
            location = location,
            caughtBallStack = pokemon.caughtBall.stack(1),
            size = SizeCategory.fromScaleModifier(pokemon.scaleModifier),
            ability = Component.translatable(ability.displayName),
            abilityHidden = abilityIsHidden,
            nature = Component.translatable(nature.displayName),
            natureMinted = pokemon.mintedNature != null,
            teraType = teraType.displayName,
            teraElementalType = (teraType as? ElementalTypeTeraType)?.type,
            aspects = pokemon.aspects.toSortedSet().toList(),
            ivs = IV_ORDER.map { (key, stat) ->
                IvValue(labelKey = key, value = pokemon.ivs.getOrDefault(stat))
            },
        )
    }
}
