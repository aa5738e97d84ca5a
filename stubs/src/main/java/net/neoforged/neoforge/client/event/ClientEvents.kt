// Stand-ins for NeoForge's client events (no registry serves NeoForge).
package net.neoforged.neoforge.client.event

import net.minecraft.client.KeyMapping
import net.minecraft.client.Options

abstract class ClientTickEvent {
    /** Posted on the game bus after each client tick. */
    class Post : ClientTickEvent()
}

/** Posted on the mod bus; a registered mapping is listed in Controls and can be pressed. */
class RegisterKeyMappingsEvent(private val options: Options) {
    fun register(key: KeyMapping) {
        options.keyMappings += key
    }
}
