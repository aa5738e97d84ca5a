// Stand-in for Kotlin for Forge's mod bus property (no registry serves Kotlin for Forge).
package thedarkcolour.kotlinforforge.neoforge.forge

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModLoadingContext

/** The mod bus of the mod being constructed. */
val MOD_BUS: IEventBus
    get() = ModLoadingContext.get().activeContainer.eventBus
