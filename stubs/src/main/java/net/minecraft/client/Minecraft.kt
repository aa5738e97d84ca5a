// Stand-ins for the game client's state, options and key mappings (no registry serves the game).
package net.minecraft.client

import com.mojang.blaze3d.platform.InputConstants
import com.mojang.blaze3d.platform.Window
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer

class Minecraft private constructor() {
    @JvmField val font = Font()
    @JvmField val options = Options()
    val window = Window()
    @JvmField var player: LocalPlayer? = null
    @JvmField var screen: Screen? = null

    /** Opens and inits [screen], or closes the open one with null. */
    fun setScreen(screen: Screen?) {
        // Null only closes the screen here, whereas the game opens its title screen when no level
        // is loaded.
        this.screen = screen
        screen?.init(this, window.guiScaledWidth, window.guiScaledHeight)
        println("[screen] ${screen?.javaClass?.simpleName ?: "none"}")
    }

    companion object {
        private val instance = Minecraft()

        @JvmStatic
        fun getInstance(): Minecraft = instance
    }
}

class Options {
    private val guiScale = OptionInstance(0)

    /** The key mappings shown in Controls. */
    val keyMappings = mutableListOf<KeyMapping>()

    /** 0 is auto. */
    fun guiScale(): OptionInstance<Int> = guiScale
}

class OptionInstance<T>(private var value: T) {
    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }
}

/** Each press is queued; consumeClick() answers true once a press. */
open class KeyMapping(val name: String, type: InputConstants.Type, val keyCode: Int, val category: String) {
    private var clickCount = 0

    fun isUnbound(): Boolean = keyCode == InputConstants.UNKNOWN.value

    fun click() {
        clickCount++
    }

    fun consumeClick(): Boolean {
        if (clickCount == 0) return false
        clickCount--
        return true
    }
}
