// Stand-ins for Cobblemon's Pokémon and what it holds (no registry serves Cobblemon): the values
// the stand-in client's `pokemon` command sets.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.api.types.TeraType
import com.cobblemon.mod.common.api.types.tera.elemental.ElementalTypeTeraType
import com.cobblemon.mod.common.pokemon.abilities.PotentialAbility
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

class Pokemon {
    var name = "Bulbasaur"
    var gender = Gender.GENDERLESS
    var caughtBall = PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_ball"))
    var scaleModifier = 1f
    var ability = Ability(AbilityTemplate("overgrow"))
    var form = FormData(emptyList())
    var nature = Nature("hardy")
    var mintedNature: Nature? = null
    val effectiveNature: Nature get() = mintedNature ?: nature
    var teraType: TeraType = ElementalTypeTeraType(ElementalTypes.get("normal")!!)
    var aspects: Set<String> = emptySet()
    var ivs = IVs(emptyMap())

    /**
     * Here showTitle is ignored and the name is returned as literal text, whereas Cobblemon gives
     * the nickname or the species' translated name.
     */
    fun getDisplayName(showTitle: Boolean): MutableComponent = Component.literal(name)
}

enum class Gender { MALE, FEMALE, GENDERLESS }

class PokeBall(val item: ResourceLocation) {
    fun stack(count: Int): ItemStack = ItemStack(item, count)
}

data class AbilityTemplate(val name: String) {
    val displayName get() = "cobblemon.ability.$name"
}

class Ability(val template: AbilityTemplate) {
    /** A translation key. */
    val displayName get() = template.displayName
}

/** A form's potential abilities, hidden ones among them. */
class FormData(val abilities: List<PotentialAbility>)

class Nature(val name: String) {
    /** A translation key. */
    val displayName get() = "cobblemon.nature.$name"
}

class IVs(private val values: Map<Stats, Int>) {
    fun getOrDefault(stat: Stats): Int = values[stat] ?: 0
}
