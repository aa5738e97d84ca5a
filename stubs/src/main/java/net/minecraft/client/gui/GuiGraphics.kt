// Stand-ins for the game's font and renderer (no registry serves the game; a renderer is not
// rebuilt): every draw is printed as one line saying what, where on screen and in which colour.
package net.minecraft.client.gui

import com.mojang.blaze3d.vertex.PoseStack
import java.io.PrintStream
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

/** A fixed 6 pixels a character in place of glyph widths. */
class Font {
    fun width(text: String): Int = text.length * 6

    fun width(text: Component): Int = width(text.getString())
}

class GuiGraphics(private val out: PrintStream) {
    private val pose = PoseStack()

    fun pose(): PoseStack = pose

    private fun argb(color: Int) = "#%08X".format(color)

    fun drawString(font: Font, text: Component, x: Int, y: Int, color: Int, dropShadow: Boolean): Int {
        out.println("text \"$text\" at ${pose.place(x, y)} ${argb(color)}${if (dropShadow) " shadow" else ""}")
        return x + font.width(text)
    }

    fun drawCenteredString(font: Font, text: Component, x: Int, y: Int, color: Int) {
        drawString(font, text, x - font.width(text) / 2, y, color, true)
    }

    fun fill(minX: Int, minY: Int, maxX: Int, maxY: Int, color: Int) {
        out.println("fill ${pose.place(minX, minY)} to ${pose.place(maxX, maxY)} ${argb(color)}")
    }

    fun renderItem(stack: ItemStack, x: Int, y: Int) {
        out.println("item $stack at ${pose.place(x, y)}")
    }

    fun blit(
        texture: ResourceLocation, x: Int, y: Int, width: Int, height: Int,
        u: Float, v: Float, uWidth: Int, vHeight: Int, textureWidth: Int, textureHeight: Int,
    ) {
        out.println(
            "blit $texture u=${u.toInt()} v=${v.toInt()} ${uWidth}x$vHeight of ${textureWidth}x$textureHeight " +
                "at ${pose.place(x, y)} to ${pose.place(x + width, y + height)}",
        )
    }

    fun renderComponentTooltip(font: Font, lines: List<Component>, x: Int, y: Int) {
        out.println("tooltip ${lines.joinToString(" / ") { "\"$it\"" }} at ${pose.place(x, y)}")
    }
}
