// Stand-in for the game's player (no registry serves the game): messages are printed.
package net.minecraft.client.player

import net.minecraft.network.chat.Component

class LocalPlayer {
    fun displayClientMessage(message: Component, actionBar: Boolean) {
        println(if (actionBar) "[action bar] $message" else "[chat] $message")
    }
}
