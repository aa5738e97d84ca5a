// Stand-in for the game's pose stack (no registry serves the game): 2D translate and scale only,
// which is all the GuiGraphics stand-in needs to print screen coordinates.
package com.mojang.blaze3d.vertex

import kotlin.math.roundToInt

class PoseStack {
    private class Pose(var x: Float, var y: Float, var scaleX: Float, var scaleY: Float)

    private val poses = ArrayDeque(listOf(Pose(0f, 0f, 1f, 1f)))

    fun pushPose() = poses.last().let { poses.addLast(Pose(it.x, it.y, it.scaleX, it.scaleY)) }

    fun popPose() {
        poses.removeLast()
    }

    fun translate(x: Float, y: Float, z: Float) = poses.last().let {
        it.x += it.scaleX * x
        it.y += it.scaleY * y
    }

    fun scale(x: Float, y: Float, z: Float) = poses.last().let {
        it.scaleX *= x
        it.scaleY *= y
    }

    /** Where a point lands on screen, as "x,y". Not a member of the game's class. */
    fun place(x: Number, y: Number): String = poses.last().let {
        "${(it.x + it.scaleX * x.toFloat()).roundToInt()},${(it.y + it.scaleY * y.toFloat()).roundToInt()}"
    }
}
