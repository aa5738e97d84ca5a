// Stand-ins for NeoForge's config screen extension point and mods list (no registry serves NeoForge).
package net.neoforged.neoforge.client.gui

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import net.neoforged.fml.ModContainer

fun interface IConfigScreenFactory {
    fun createScreen(container: ModContainer, modListScreen: Screen): Screen
}

class ModListScreen(private val mods: List<ModContainer>) : Screen(Component.literal("Mods")) {
    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        // Draws only mod ids; NeoForge's screen also shows details and buttons.
        mods.forEachIndexed { i, mod -> guiGraphics.drawString(font, Component.literal(mod.modId), 10, 20 + 12 * i, 0xFFFFFFFF.toInt(), true) }
    }
}
