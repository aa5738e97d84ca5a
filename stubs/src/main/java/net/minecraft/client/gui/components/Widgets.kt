// Stand-ins for the game's widgets (no registry serves the game): a box with a message that is
// drawn as a fill and centred text, and that acts on a click inside it.
package net.minecraft.client.gui.components

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.CommonComponents
import net.minecraft.network.chat.Component

abstract class AbstractWidget(
    @JvmField var x: Int,
    @JvmField var y: Int,
    @JvmField var width: Int,
    @JvmField var height: Int,
    var message: Component,
) {
    fun isMouseOver(mouseX: Double, mouseY: Double): Boolean =
        mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height

    open fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        guiGraphics.fill(x, y, x + width, y + height, 0xFF404040.toInt())
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF.toInt())
    }

    /**
     * The button, active and visible state are not checked here, and every call returns true. In
     * the game, a click only counts, and plays a sound, for an active, visible widget and a valid
     * button.
     */
    fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        onClick(mouseX, mouseY)
        return true
    }

    protected abstract fun onClick(mouseX: Double, mouseY: Double)
}

class Button private constructor(x: Int, y: Int, width: Int, height: Int, message: Component, private val onPress: OnPress) :
    AbstractWidget(x, y, width, height, message) {
    fun interface OnPress {
        fun onPress(button: Button)
    }

    override fun onClick(mouseX: Double, mouseY: Double) = onPress.onPress(this)

    class Builder(private val message: Component, private val onPress: OnPress) {
        private var bounds = intArrayOf(0, 0, 150, 20)

        fun bounds(x: Int, y: Int, width: Int, height: Int): Builder = apply { bounds = intArrayOf(x, y, width, height) }

        fun build(): Button = Button(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress)
    }

    companion object {
        @JvmStatic
        fun builder(message: Component, onPress: OnPress): Builder = Builder(message, onPress)
    }
}

/** Shows "caption: value"; a click moves to the next value, wrapping, and calls back. */
class CycleButton<T> private constructor(
    x: Int, y: Int, width: Int, height: Int,
    private val caption: Component,
    private val values: List<T>,
    private var index: Int,
    private val valueToText: (T) -> Component,
    private val onValueChange: OnValueChange<T>,
) : AbstractWidget(x, y, width, height, caption) {
    init {
        updateMessage()
    }

    fun interface OnValueChange<T> {
        fun onValueChange(button: CycleButton<T>, value: T)
    }

    private fun updateMessage() {
        message = Component.empty().append(caption).append(": ").append(valueToText(values[index]))
    }

    override fun onClick(mouseX: Double, mouseY: Double) {
        index = (index + 1) % values.size
        updateMessage()
        onValueChange.onValueChange(this, values[index])
    }

    class Builder<T>(private val valueToText: (T) -> Component) {
        private var values = emptyList<T>()
        private var initialValue: T? = null

        fun withValues(vararg values: T): Builder<T> = apply { this.values = values.toList() }

        fun withInitialValue(value: T): Builder<T> = apply { initialValue = value }

        fun create(x: Int, y: Int, width: Int, height: Int, caption: Component, onValueChange: OnValueChange<T>): CycleButton<T> =
            CycleButton(x, y, width, height, caption, values, values.indexOf(initialValue).coerceAtLeast(0), valueToText, onValueChange)
    }

    companion object {
        @JvmStatic
        fun <T> builder(valueToText: (T) -> Component): Builder<T> = Builder(valueToText)

        @JvmStatic
        fun onOffBuilder(initialValue: Boolean): Builder<Boolean> =
            builder<Boolean> { if (it) CommonComponents.OPTION_ON else CommonComponents.OPTION_OFF }
                .withValues(true, false)
                .withInitialValue(initialValue)
    }
}

/** A click sets [value] (0..1) from the mouse's x within the track, then updates and applies it. */
abstract class AbstractSliderButton(x: Int, y: Int, width: Int, height: Int, message: Component, @JvmField protected var value: Double) :
    AbstractWidget(x, y, width, height, message) {
    override fun onClick(mouseX: Double, mouseY: Double) {
        // applyValue runs on every click here, even when the value is unchanged. The game's slider
        // applies only when the clamped value differs.
        value = ((mouseX - (x + 4)) / (width - 8)).coerceIn(0.0, 1.0)
        updateMessage()
        applyValue()
    }

    protected abstract fun updateMessage()

    protected abstract fun applyValue()
}
