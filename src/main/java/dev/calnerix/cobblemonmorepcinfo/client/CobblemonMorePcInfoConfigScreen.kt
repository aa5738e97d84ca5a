/*
 * Builds a settings screen whose widgets edit a local working copy of the config rather than the
 * stored one. Each widget callback replaces that copy with a data-class copy holding the new
 * value. Nothing reaches the stored config until onClose, which the Done button calls. onClose
 * passes the working copy to apply and then returns to the parent screen. Integer settings use a
 * private slider that maps a fixed range onto the slider's 0..1 position.
 */
package dev.calnerix.cobblemonmorepcinfo.client

import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig
import java.util.Locale
import kotlin.math.roundToInt
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractSliderButton
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.components.CycleButton
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.CommonComponents
import net.minecraft.network.chat.Component

class CobblemonMorePcInfoConfigScreen(private val parent: Screen?) : Screen(Component.translatable("cobblemonmorepcinfo.config.title")) {
    /**
     * Starts from the config's current data. Only onClose hands it back, so any edits made before
     * closing stay local to this screen.
     */
    private var working = CobblemonMorePcInfoConfig.data
    private val widgetWidth = 200
    private val widgetHeight = 20
    private val rowGap = 24

    override fun init() {
        // Centres a single column of widgets, starting a sixth of the way down the screen. For
        // example, a width of 400 gives left = 400/2 - 100 = 100.
        val left = width / 2 - widgetWidth / 2
        var y = height / 6

        addRenderableWidget(
            CycleButton.onOffBuilder(working.enabled)
                .create(left, y, widgetWidth, widgetHeight, Component.translatable("cobblemonmorepcinfo.config.enabled")) { _, v ->
                    working = working.copy(enabled = v)
                },
        )
        y += rowGap

        // Cycles through the four sides in the order listed here, starting from the stored side.
        // The labels come from sideLabel.
        addRenderableWidget(
            CycleButton.builder<CobblemonMorePcInfoConfig.Side> { side -> sideLabel(side) }
                .withValues(
                    CobblemonMorePcInfoConfig.Side.TOP,
                    CobblemonMorePcInfoConfig.Side.AUTO,
                    CobblemonMorePcInfoConfig.Side.LEFT,
                    CobblemonMorePcInfoConfig.Side.RIGHT,
                )
                .withInitialValue(working.side)
                .create(left, y, widgetWidth, widgetHeight, Component.translatable("cobblemonmorepcinfo.config.side")) { _, v ->
                    working = working.copy(side = v)
                },
        )
        y += rowGap

        addRenderableWidget(
            IntSliderWidget(left, y, widgetWidth, widgetHeight, "cobblemonmorepcinfo.config.offsetX", -250, 250, working.offsetX) {
                working = working.copy(offsetX = it)
            },
        )
        y += rowGap

        addRenderableWidget(
            IntSliderWidget(left, y, widgetWidth, widgetHeight, "cobblemonmorepcinfo.config.offsetY", -250, 250, working.offsetY) {
                working = working.copy(offsetY = it)
            },
        )
        y += rowGap

        addRenderableWidget(
            IntSliderWidget(left, y, widgetWidth, widgetHeight, "cobblemonmorepcinfo.config.hoverDelay", 0, 2000, working.hoverDelayMs) {
                working = working.copy(hoverDelayMs = it)
            },
        )
        y += rowGap

        addRenderableWidget(
            CycleButton.onOffBuilder(working.showAspectTooltip)
                .create(left, y, widgetWidth, widgetHeight, Component.translatable("cobblemonmorepcinfo.config.showAspectTooltip")) { _, v ->
                    working = working.copy(showAspectTooltip = v)
                },
        )
        y += rowGap

        addRenderableWidget(
            CycleButton.onOffBuilder(working.shadow)
                .create(left, y, widgetWidth, widgetHeight, Component.translatable("cobblemonmorepcinfo.config.shadow")) { _, v ->
                    working = working.copy(shadow = v)
                },
        )
        y += rowGap

        addRenderableWidget(
            CycleButton.onOffBuilder(working.animations)
                .create(left, y, widgetWidth, widgetHeight, Component.translatable("cobblemonmorepcinfo.config.animations")) { _, v ->
                    working = working.copy(animations = v)
                },
        )
        // Four extra pixels set the Done button apart from the settings rows.
        y += rowGap + 4

        addRenderableWidget(
            Button.builder(CommonComponents.GUI_DONE) { onClose() }
                .bounds(left, y, widgetWidth, widgetHeight)
                .build(),
        )
    }

    /**
     * Maps the integer range min..max onto AbstractSliderButton's 0..1 value. max must exceed min,
     * or the position division has no finite result. For example, with -250..250 and an initial 0,
     * the position is (0+250)/500 = 0.5. An initial 300 clamps to 250 and gives position 1.0.
     */
    private class IntSliderWidget(
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        private val labelKey: String,
        private val min: Int,
        private val max: Int,
        initial: Int,
        private val onChange: (Int) -> Unit,
    ) : AbstractSliderButton(
            x,
            y,
            w,
            h,
            Component.empty(),
            // Slider position is the clamped initial value mapped onto 0..1
            (initial.coerceIn(min, max) - min).toDouble() / (max - min),
        ) {
        /**
         * The constructor passes an empty message, so the label is built here to show the value
         * before any drag.
         */
        init {
            updateMessage()
        }

        /**
         * Converts the slider position back into an integer. For example, a value of 0.3 on
         * 0..2000 gives 0 + 0.3*2000 = 600. Rounding makes every step land on a whole number.
         */
        private fun current(): Int = (min + value * (max - min)).roundToInt()

        override fun updateMessage() {
            message = Component.translatable(labelKey).append(": ").append(current().toString())
        }

        /**
         * Runs when the slider value changes and forwards the rounded integer, which is the same
         * number the label shows.
         */
        override fun applyValue() {
            onChange(current())
        }
    }

    override fun render(
        context: GuiGraphics,
        mouseX: Int,
        mouseY: Int,
        delta: Float,
    ) {
        super.render(context, mouseX, mouseY, delta)
        // Drawn after super.render so the title sits on top. It is placed 18 pixels above the
        // first widget row.
        context.drawCenteredString(font, title, width / 2, height / 6 - 18, 0xFFFFFF)
    }

    override fun onClose() {
        // Saving must come before switching screens. Passing a null parent to setScreen closes the
        // GUI.
        CobblemonMorePcInfoConfig.apply(working)
        minecraft?.setScreen(parent)
    }

    /**
     * Builds the translation key from the lowercased enum name. For example, LEFT gives
     * "cobblemonmorepcinfo.config.side.left".
     */
    private fun sideLabel(side: CobblemonMorePcInfoConfig.Side): Component =
        Component.translatable("cobblemonmorepcinfo.config.side.${side.name.lowercase()}")
}
