// Stand-ins for Cobblemon's elemental and tera types (no registry serves Cobblemon).
package com.cobblemon.mod.common.api.types

import net.minecraft.network.chat.Component

/** [textureXMultiplier] is the type's cell in the 18-cell types.png strip. */
class ElementalType(val name: String, val textureXMultiplier: Int) {
    val displayName: Component get() = Component.translatable("cobblemon.type.$name")
}

object ElementalTypes {
    private val all = listOf(
        "normal", "fire", "water", "grass", "electric", "ice", "fighting", "poison", "ground",
        "flying", "psychic", "bug", "rock", "ghost", "dragon", "dark", "steel", "fairy",
    ).mapIndexed { cell, name -> ElementalType(name, cell) }

    fun get(name: String): ElementalType? = all.firstOrNull { it.name == name }
}

interface TeraType {
    val displayName: Component
}

/** The one tera type that is not elemental. */
object StellarTeraType : TeraType {
    override val displayName: Component get() = Component.translatable("cobblemon.type.stellar")
}
