// Stand-in for Minecraft's item stack (no registry serves the game): an item id and a count.
package net.minecraft.world.item

import net.minecraft.resources.ResourceLocation

class ItemStack(val item: ResourceLocation, val count: Int) {
    override fun toString(): String = "$count $item"
}
