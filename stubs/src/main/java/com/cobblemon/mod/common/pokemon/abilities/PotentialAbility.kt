// Stand-ins for Cobblemon's potential abilities of a form (no registry serves Cobblemon).
package com.cobblemon.mod.common.pokemon.abilities

import com.cobblemon.mod.common.pokemon.AbilityTemplate

interface PotentialAbility {
    val template: AbilityTemplate
}

class CommonAbility(override val template: AbilityTemplate) : PotentialAbility

class HiddenAbility(override val template: AbilityTemplate) : PotentialAbility
