// Stand-in for NeoForge's game bus holder (no registry serves NeoForge).
package net.neoforged.neoforge.common

import net.neoforged.bus.api.EventBus
import net.neoforged.bus.api.IEventBus

object NeoForge {
    @JvmField val EVENT_BUS: IEventBus = EventBus()
}
