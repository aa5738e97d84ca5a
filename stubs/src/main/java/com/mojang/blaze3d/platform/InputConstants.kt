// Stand-ins for the game's input constants and window (no registry serves the game).
package com.mojang.blaze3d.platform

object InputConstants {
    @JvmField val UNKNOWN = Key(-1)

    enum class Type { KEYSYM }

    class Key(val value: Int)
}

/** The GUI-scaled size of the screen, set by the stand-in client. */
class Window {
    var guiScaledWidth = 480
    var guiScaledHeight = 270
}
