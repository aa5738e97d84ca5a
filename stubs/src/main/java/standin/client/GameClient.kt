// The stand-in client (the host's part: the game client and NeoForge's mod construction), run by
// standin.launch.Launcher inside the game class loader. It constructs the mod, posts its events and
// takes one typed command a line from standard input; README.md lists the commands.
package standin.client

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.api.types.StellarTeraType
import com.cobblemon.mod.common.api.types.tera.elemental.ElementalTypeTeraType
import com.cobblemon.mod.common.client.gui.pc.ClientPC
import com.cobblemon.mod.common.client.gui.pc.ClientParty
import com.cobblemon.mod.common.client.gui.pc.PCGUI
import com.cobblemon.mod.common.pokemon.Ability
import com.cobblemon.mod.common.pokemon.AbilityTemplate
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.Gender
import com.cobblemon.mod.common.pokemon.IVs
import com.cobblemon.mod.common.pokemon.Nature
import com.cobblemon.mod.common.pokemon.PokeBall
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.abilities.CommonAbility
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility
import java.nio.file.Path
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory
import net.neoforged.neoforge.client.gui.ModListScreen
import net.neoforged.neoforge.common.NeoForge

object GameClient {
    private val mc = Minecraft.getInstance()
    private val pc = ClientPC()
    private val party = ClientParty()
    private lateinit var container: ModContainer

    @JvmStatic
    fun run(modId: String, modClass: String, gameDir: Path) {
        FMLPaths.loadAbsolutePaths(gameDir)
        mc.player = LocalPlayer()
        container = ModContainer(modId)
        ModLoadingContext.get().activeContainer = container
        // Initialising a Kotlin object's class constructs it, as Kotlin for Forge does.
        Class.forName(modClass, true, GameClient::class.java.classLoader)
        container.eventBus.post(RegisterKeyMappingsEvent(mc.options))
        println("[client] ready")
        for (line in generateSequence(::readLine)) {
            val words = line.substringBefore('#').trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            if (words.isEmpty()) continue
            try {
                execute(words)
            } catch (e: IllegalArgumentException) {
                println("error: $line: ${e.message}")
            } catch (e: IllegalStateException) {
                println("error: $line: ${e.message}")
            } catch (e: IndexOutOfBoundsException) {
                println("error: $line: missing or out-of-range argument")
            }
        }
    }

    private fun execute(words: List<String>) {
        val args = words.drop(1)
        when (words[0]) {
            "window" -> {
                // The scaled size is set directly here, whereas the game derives it from the
                // window's pixel size and the GUI scale.
                mc.window.guiScaledWidth = args[0].toInt()
                mc.window.guiScaledHeight = args[1].toInt()
                mc.screen?.init(mc, mc.window.guiScaledWidth, mc.window.guiScaledHeight)
            }
            "guiscale" -> mc.options.guiScale().set(args[0].toInt().also { require(it in 0..4) { "GUI scale is 0 (auto) to 4" } })
            "controls" -> mc.options.keyMappings.forEach {
                val key = if (it.isUnbound()) "unbound" else "key ${it.keyCode}"
                println("[controls] ${Component.translatable(it.category)} / ${Component.translatable(it.name)}: $key")
            }
            "press" -> (mc.options.keyMappings.firstOrNull { it.name == args[0] } ?: error("no key mapping ${args[0]}")).click()
            "tick" -> NeoForge.EVENT_BUS.post(ClientTickEvent.Post())
            "mods" -> mc.setScreen(ModListScreen(listOf(container)))
            "config" -> {
                val factory = container.getCustomExtension(IConfigScreenFactory::class.java).orElseThrow { IllegalStateException("no config screen") }
                // The screen open now becomes the config screen's parent, so one must already be
                // open; NeoForge passes its mods list instead.
                mc.setScreen(factory.createScreen(container, screen()))
            }
            "pokemon" -> putPokemon(args)
            "pc" -> mc.setScreen(PCGUI(pc, party, (args.getOrNull(0)?.toInt() ?: 1) - 1))
            "click" -> screen().mouseClicked(args[0].toDouble(), args[1].toDouble(), 0)
            "escape" -> screen().keyPressed(Screen.KEY_ESCAPE, 0, 0)
            "render" -> screen().render(GuiGraphics(System.out), args[0].toInt(), args[1].toInt(), 0f)
            "wait" -> Thread.sleep(args[0].toLong())
            else -> error("unknown command")
        }
    }

    private fun screen(): Screen = mc.screen ?: error("no screen is open")

    /** `pokemon box B S key=value...` or `pokemon party S key=value...`, B and S counted from 1. */
    private fun putPokemon(args: List<String>) {
        val (slots, slot, settings) = when (args[0]) {
            "box" -> Triple(pc.boxes[args[1].toInt() - 1], args[2].toInt() - 1, args.drop(3))
            "party" -> Triple(party.slots, args[1].toInt() - 1, args.drop(2))
            else -> error("pokemon box B S ... or pokemon party S ...")
        }
        val pokemon = Pokemon()
        var hidden = emptyList<String>()
        for (setting in settings) {
            val (key, value) = setting.split('=', limit = 2).also { require(it.size == 2) { "$setting is not key=value" } }
            when (key) {
                "name" -> pokemon.name = value
                "gender" -> pokemon.gender = Gender.valueOf(value.uppercase())
                "ball" -> pokemon.caughtBall = PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", value))
                "scale" -> pokemon.scaleModifier = value.toFloat()
                "ability" -> pokemon.ability = Ability(AbilityTemplate(value))
                "hidden" -> hidden = value.split(',')
                "nature" -> pokemon.nature = Nature(value)
                "mint" -> pokemon.mintedNature = Nature(value)
                "tera" -> pokemon.teraType = if (value == "stellar") StellarTeraType else ElementalTypeTeraType(ElementalTypes.get(value) ?: error("no type $value"))
                "aspects" -> pokemon.aspects = value.split(',').toSet()
                "ivs" -> pokemon.ivs = IVs(Stats.entries.zip(value.split(',').map { it.toInt() }.also { require(it.size == 6) { "ivs takes six numbers" } }).toMap())
                else -> error("unknown key $key")
            }
        }
        pokemon.form = FormData(listOf(CommonAbility(pokemon.ability.template)) + hidden.map { HiddenAbility(AbilityTemplate(it)) })
        slots[slot] = pokemon
    }
}
