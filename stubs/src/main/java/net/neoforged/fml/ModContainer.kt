// Stand-ins for NeoForge's mod container and loading context (no registry serves NeoForge).
package net.neoforged.fml

import java.util.Optional
import net.neoforged.bus.api.EventBus
import net.neoforged.bus.api.IEventBus

class ModContainer(val modId: String) {
    /** The mod bus. */
    val eventBus: IEventBus = EventBus()
    private val extensions = mutableMapOf<Class<*>, Any>()

    fun <T : Any> registerExtensionPoint(point: Class<T>, extension: T) {
        extensions[point] = extension
    }

    fun <T : Any> getCustomExtension(point: Class<T>): Optional<T> = Optional.ofNullable(extensions[point]).map(point::cast)
}

class ModLoadingContext private constructor() {
    /** Set by the loader while it constructs the mod. */
    lateinit var activeContainer: ModContainer

    companion object {
        /**
         * One shared context; NeoForge keeps one per thread.
         */
        private val context = ModLoadingContext()

        @JvmStatic
        fun get(): ModLoadingContext = context
    }
}
