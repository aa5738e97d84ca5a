/*
 * Sets up client input and config. It defines a key mapping with no default binding, loads the
 * stored config in init, and flips the enabled setting for each queued press of that key.
 * handleToggleTick expects a callback that shows a message on the action bar.
 */
package dev.calnerix.cobblemonmorepcinfo.client

import com.mojang.blaze3d.platform.InputConstants
import dev.calnerix.cobblemonmorepcinfo.CobblemonMorePcInfo
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig
import net.minecraft.client.KeyMapping
import net.minecraft.network.chat.Component

object CommonClientInit {
    const val CATEGORY = "key.categories.cobblemon-more-pc-info"
    const val TOGGLE = "key.cobblemon-more-pc-info.toggle"

    // Unbound by default
    val toggleKey: KeyMapping =
        KeyMapping(
            TOGGLE,
            InputConstants.Type.KEYSYM,
            InputConstants.UNKNOWN.value,
            CATEGORY,
        )

    fun init() {
        CobblemonMorePcInfoConfig.load()
        CobblemonMorePcInfo.logger.info("{} initialized (client); PC GUI detail panel active", CobblemonMorePcInfo.MOD_ID)
    }

    /**
     * Drains every queued press in one call, and each press toggles the setting once. Two presses
     * in one call restore the starting state, yet a message is still sent. Nothing is sent when no
     * press was queued.
     */
    fun handleToggleTick(sendActionBar: (Component) -> Unit) {
        var changed = false
        var enabled = CobblemonMorePcInfoConfig.data.enabled
        while (toggleKey.consumeClick()) {
            enabled = CobblemonMorePcInfoConfig.toggleEnabled()
            changed = true
        }
        if (changed) {
            // For example, enabled = true gives "key.cobblemon-more-pc-info.toggle.on".
            val key = if (enabled) "$TOGGLE.on" else "$TOGGLE.off"
            sendActionBar(Component.translatable(key))
        }
    }
}
