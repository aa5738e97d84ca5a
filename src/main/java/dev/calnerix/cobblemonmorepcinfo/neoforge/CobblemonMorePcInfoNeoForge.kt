/*
 * Client-only entry point for NeoForge: when the mod object loads, it runs the shared client
 * setup, then wires two listeners and a config screen. The toggle key is registered through the
 * mod-bus key-mapping event. After every client tick, the shared toggle logic runs, and any
 * message it produces goes to the action bar. The extension point lets the mods list open the
 * config screen, returning to the screen it came from.
 */
package dev.calnerix.cobblemonmorepcinfo.neoforge

import dev.calnerix.cobblemonmorepcinfo.client.CobblemonMorePcInfoConfigScreen
import dev.calnerix.cobblemonmorepcinfo.client.CommonClientInit
import net.minecraft.client.Minecraft
import net.neoforged.api.distmarker.Dist
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.Mod
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.common.NeoForge
import thedarkcolour.kotlinforforge.neoforge.forge.MOD_BUS

/**
 * The dist restriction loads this object only on the physical client, so the client-only classes
 * referenced here are never touched on a dedicated server.
 */
@Mod("cobblemon_more_pc_info", dist = [Dist.CLIENT])
object CobblemonMorePcInfoNeoForge {
    init {
        CommonClientInit.init()

        MOD_BUS.addListener(::onRegisterKeyMappings)
        NeoForge.EVENT_BUS.addListener(::onClientTick)

        // Register the config screen factory so the mods list can open it. The factory
        // receives the parent screen to return to.
        ModLoadingContext.get().activeContainer.registerExtensionPoint(
            IConfigScreenFactory::class.java,
            IConfigScreenFactory { _, parent -> CobblemonMorePcInfoConfigScreen(parent) }
        )
    }

    private fun onRegisterKeyMappings(event: RegisterKeyMappingsEvent) {
        event.register(CommonClientInit.toggleKey)
    }

    private fun onClientTick(event: ClientTickEvent.Post) {
        val mc = Minecraft.getInstance()
        // While no player exists, the safe call drops the message instead of failing, but the
        // toggle handling itself still runs.
        CommonClientInit.handleToggleTick { msg ->
            mc.player?.displayClientMessage(msg, true)
        }
    }
}
