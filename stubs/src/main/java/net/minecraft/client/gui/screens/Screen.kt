// Stand-in for the game's screen (no registry serves the game): widgets laid out by init(),
// drawn by render(), clicks forwarded to the widget under the mouse, Escape closes.
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.network.chat.Component

abstract class Screen protected constructor(val title: Component) {
    @JvmField protected var minecraft: Minecraft? = null
    @JvmField protected var font: Font = Minecraft.getInstance().font
    @JvmField var width = 0
    @JvmField var height = 0
    private val widgets = mutableListOf<AbstractWidget>()

    /** Opens the screen at the window's size: the widgets are made anew. */
    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.minecraft = minecraft
        this.font = minecraft.font
        this.width = width
        this.height = height
        widgets.clear()
        init()
    }

    protected open fun init() {}

    protected fun <T : AbstractWidget> addRenderableWidget(widget: T): T = widget.also { widgets += it }

    open fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        widgets.forEach { it.render(guiGraphics, mouseX, mouseY, partialTick) }
    }

    open fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean =
        widgets.firstOrNull { it.isMouseOver(mouseX, mouseY) }?.mouseClicked(mouseX, mouseY, button) ?: false

    open fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // Escape always closes the screen here, whereas the game's screen first asks
        // shouldCloseOnEsc().
        if (keyCode != KEY_ESCAPE) return false
        onClose()
        return true
    }

    open fun onClose() {
        minecraft?.setScreen(null)
    }

    companion object {
        const val KEY_ESCAPE = 256
    }
}
