// Stand-in for Cobblemon's elemental tera type (no registry serves Cobblemon).
package com.cobblemon.mod.common.api.types.tera.elemental

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.api.types.TeraType
import net.minecraft.network.chat.Component

class ElementalTypeTeraType(val type: ElementalType) : TeraType {
    override val displayName: Component get() = type.displayName
}
