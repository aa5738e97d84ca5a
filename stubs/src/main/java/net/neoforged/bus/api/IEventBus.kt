// Stand-in for NeoForge's event bus (no registry serves NeoForge): a listener's event type is
// read from the listener itself, as NeoForge's bus does, and post() calls the listeners of that type.
package net.neoforged.bus.api

import java.util.function.Consumer
import net.jodah.typetools.TypeResolver

interface IEventBus {
    fun <T : Any> addListener(listener: Consumer<T>)

    fun <T : Any> post(event: T): T
}

class EventBus : IEventBus {
    private val listeners = mutableListOf<Pair<Class<*>, Consumer<Any>>>()

    override fun <T : Any> addListener(listener: Consumer<T>) {
        val type = TypeResolver.resolveRawArgument(Consumer::class.java, listener.javaClass)
        check(type != TypeResolver.Unknown::class.java) { "Couldn't find the event type of $listener" }
        @Suppress("UNCHECKED_CAST")
        listeners += type to (listener as Consumer<Any>)
    }

    override fun <T : Any> post(event: T): T {
        // Any object can be posted here; NeoForge's bus takes only Event subclasses.
        listeners.filter { it.first.isInstance(event) }.forEach { it.second.accept(event) }
        return event
    }
}
