/*
 * Checks the rules of the config, the extractor, the PC hook and the panel by calling them
 * directly in the test JVM. Drawing goes through a GuiGraphics that prints one line per draw, and
 * the test parses those lines for text, coordinates and colours. The config object, the Minecraft
 * instance and its window are shared across tests. That is why the @BeforeEach method resets them,
 * and why tests that change a setting call apply again rather than relying on test order.
 */
package dev.calnerix.cobblemonmorepcinfo

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot
import com.cobblemon.mod.common.client.gui.pc.ClientPC
import com.cobblemon.mod.common.client.gui.pc.ClientParty
import com.cobblemon.mod.common.client.gui.pc.PCPosition
import com.cobblemon.mod.common.client.gui.pc.PartyPosition
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot
import com.cobblemon.mod.common.pokemon.Ability
import com.cobblemon.mod.common.pokemon.AbilityTemplate
import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.IVs
import com.cobblemon.mod.common.pokemon.Nature
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.abilities.CommonAbility
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility
import com.cobblemon.mod.common.pokemon.abilities.PotentialAbility
import com.google.gson.Gson
import com.google.gson.JsonParser
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig.Data
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig.Side
import dev.calnerix.cobblemonmorepcinfo.pc.PcDetailsHook
import dev.calnerix.cobblemonmorepcinfo.pc.PokemonDetailsExtractor
import dev.calnerix.cobblemonmorepcinfo.pc.PokemonDetailsPanel
import dev.calnerix.cobblemonmorepcinfo.pc.PokemonLocation
import dev.calnerix.cobblemonmorepcinfo.pc.SizeCategory
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Files
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.neoforged.fml.loading.FMLPaths
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/** The rules the jobs rest on, by direct calls into the mod's code. */
class RulesTest {
    companion object {
        /**
         * Points the game paths at a new temporary directory once per test class, so each config
         * load and save uses this file.
         */
        private val configFile = Files.createTempDirectory("game").also { FMLPaths.loadAbsolutePaths(it) }
            .resolve("config/cobblemon-more-pc-info.json")
    }

    private val mc = Minecraft.getInstance()

    @BeforeEach
    fun defaults() {
        // Passing only animations takes the defaults for every other field, undoing what the
        // previous test applied.
        CobblemonMorePcInfoConfig.apply(Data(animations = false))
        // Scale 0 is auto; the 480x270 window is the size the layout tests compute from.
        mc.options.guiScale().set(0)
        mc.window.guiScaledWidth = 480
        mc.window.guiScaledHeight = 270
    }

    private fun draws(draw: (GuiGraphics) -> Unit): List<String> {
        val out = ByteArrayOutputStream()
        // The stream is closed before reading, so every line the draw printed is in the buffer.
        PrintStream(out, true, Charsets.UTF_8).use { draw(GuiGraphics(it)) }
        return out.toString(Charsets.UTF_8).lines().filter { it.isNotEmpty() }
    }

    /** The screen coordinates in the first draw line that starts with [start]. */
    private fun List<String>.at(start: String): List<Int> =
        first { it.startsWith(start) }.let { line -> Regex("-?\\d+,-?\\d+").findAll(line.removePrefix(start)).flatMap { it.value.split(',') }.map { it.toInt() }.toList() }

    @Test
    fun `malformed or empty config falls back to the defaults and is rewritten`() {
        // Both unparsable JSON and an empty file must give the defaults.
        for (content in listOf("{not json", "")) {
            Files.writeString(configFile, content)
            CobblemonMorePcInfoConfig.load()
            assertEquals(Data(), CobblemonMorePcInfoConfig.data)
            // Compared as parsed JSON, so key order and spacing do not matter, only the values
            // written.
            assertEquals(JsonParser.parseString(Gson().toJson(Data())), JsonParser.parseString(Files.readString(configFile)))
        }
    }

    @Test
    fun `apply clamps as read does`() {
        // Each field is clamped to its range: 9000 becomes 4000, -9000 becomes -4000, and 6000
        // becomes 5000.
        CobblemonMorePcInfoConfig.apply(Data(offsetX = 9000, offsetY = -9000, hoverDelayMs = 6000))
        val applied = CobblemonMorePcInfoConfig.data
        assertEquals(listOf(4000, -4000, 5000), listOf(applied.offsetX, applied.offsetY, applied.hoverDelayMs))
        // Loading afterwards must end with the same data, so apply and a read keep the same
        // bounds.
        CobblemonMorePcInfoConfig.load()
        assertEquals(applied, CobblemonMorePcInfoConfig.data)
    }

    @Test
    fun `size buckets at their edges`() {
        // 0.79 is XXS and 0.80 is XS. S runs up to 0.96, M covers 0.97 to 1.03, L covers 1.04 to
        // 1.10, 1.20 is XL and 1.21 is XXL.
        val edges = mapOf(
            0.79f to SizeCategory.XXS, 0.80f to SizeCategory.XS, 0.96f to SizeCategory.S, 0.97f to SizeCategory.M,
            1.03f to SizeCategory.M, 1.04f to SizeCategory.L, 1.10f to SizeCategory.L, 1.20f to SizeCategory.XL, 1.21f to SizeCategory.XXL,
        )
        // Mapping the same keys gives a whole-map diff that shows every misplaced edge at once.
        assertEquals(edges, edges.mapValues { SizeCategory.fromScaleModifier(it.key) })
    }

    /**
     * JUnit makes a new instance for each test, so these fields start fresh every time.
     */
    private val pc = ClientPC()
    private val party = ClientParty()
    /**
     * Box index 1 slot 0, which the panel labels as Box 2.
     */
    private val boxed = Pokemon().apply { name = "Boxed" }.also { pc.boxes[1][0] = it }
    private val partied = Pokemon().apply { name = "Partied" }.also { party.slots[0] = it }

    /** The box slot spans x 100..129 and the party slot x 0..29, both y 0..29. */
    private fun hook(preview: Pokemon?, mouseX: Int, currentBox: Int = 1) = draws {
        val boxSlots = listOf(BoxStorageSlot(100, 0, pc, PCPosition(1, 0)))
        // mouseY 10 lies inside both slots' 0..29 rows, so mouseX alone picks the slot.
        PcDetailsHook.afterPcRender(it, boxSlots, listOf(PartyStorageSlot(0, 0, party, PartyPosition(0))), currentBox, preview, mouseX, 10)
    }

    @Test
    fun `hover delay shows the preview until it elapses, then the hovered slot`() {
        CobblemonMorePcInfoConfig.apply(Data(hoverDelayMs = 100, animations = false))
        // The mouse starts off every slot, so hovering begins with the next call.
        hook(partied, 300)
        val waiting = hook(partied, 110)
        // Inside the 100 ms delay the preview (the party Pokémon) is still shown, with its
        // location.
        assertTrue(waiting.any { "\"Partied\"" in it } && waiting.any { "\"Party\"" in it }, waiting.toString())
        // 150 ms passes the 100 ms delay.
        Thread.sleep(150)
        val elapsed = hook(partied, 110)
        assertTrue(elapsed.any { "\"Boxed\"" in it } && elapsed.any { "\"Box 2\"" in it }, elapsed.toString())
    }

    @Test
    fun `a preview in no slot shows the current box, and nothing is drawn while disabled`() {
        // Box index 4 is labelled Box 5 when the preview sits in no slot.
        assertTrue(hook(Pokemon(), 300, currentBox = 4).any { "\"Box 5\"" in it })
        CobblemonMorePcInfoConfig.apply(Data(enabled = false))
        // When disabled nothing at all is drawn, even with a preview and a hovered slot.
        assertEquals(emptyList<String>(), hook(partied, 10))
    }

    @Test
    fun `extractor matches the hidden ability by template, flags the mint, sorts aspects and orders IVs`() {
        val pokemon = Pokemon().apply {
            ability = Ability(AbilityTemplate("a"))
            mintedNature = Nature("adamant")
            // Inserted unsorted, so the expected alpha-then-shiny order must come from sorting.
            aspects = linkedSetOf("shiny", "alpha")
            // Reversed insertion gives HP 6, ATTACK 5 and so on down to SPEED 1. The map order is
            // the opposite of the stat order, so the expected hp-to-spe list checks that the
            // extractor orders the IVs itself.
            ivs = IVs(Stats.entries.reversed().associateWith { 6 - it.ordinal })
        }
        // Replaces the form on the same Pokémon each call, then reads only the hidden flag.
        fun hidden(vararg form: PotentialAbility) =
            PokemonDetailsExtractor.from(pokemon.apply { this.form = FormData(form.toList()) }, PokemonLocation.Party).abilityHidden
        val a = AbilityTemplate("a")
        // Only a common "a" gives false, and only a hidden "b" gives false. Common "a" plus hidden
        // "a" gives true, because AbilityTemplate is a data class and a new "a" equals the
        // ability's own template.
        assertEquals(listOf(false, false, true), listOf(hidden(CommonAbility(a)), hidden(HiddenAbility(AbilityTemplate("b"))), hidden(CommonAbility(a), HiddenAbility(a))))
        val details = PokemonDetailsExtractor.from(pokemon, PokemonLocation.Party)
        // The minted nature is the one shown, and it is flagged as minted.
        assertEquals("cobblemon.nature.adamant" to true, details.nature.getString() to details.natureMinted)
        assertEquals(listOf("alpha", "shiny"), details.aspects)
        assertEquals(listOf("hp" to 6, "atk" to 5, "def" to 4, "spa" to 3, "spd" to 2, "spe" to 1), details.ivs.map { it.labelKey to it.value })
    }

    private fun panel(mouseX: Int = 0, mouseY: Int = 0) = draws {
        // One aspect, so the panel has exactly one "Eevee Lucky" line to hover.
        val details = PokemonDetailsExtractor.from(Pokemon().apply { aspects = setOf("eevee-lucky") }, PokemonLocation.Party)
        PokemonDetailsPanel.render(it, details, mouseX, mouseY, 1f)
    }

    /** The panel background's corners on screen: x1, y1, x2, y2. */
    private fun List<String>.background() = filter { "#E0141414" in it }.at("fill")

    @Test
    fun `GUI scale 4 stacks the panel on the left of the PC, shrunk to fit`() {
        // At scale 4 the 480-wide window leaves the centred 349-wide PC at x 65..414, with gaps of
        // only 65 and 66.
        mc.options.guiScale().set(4)
        val draws = panel()
        val background = draws.background()
        assertTrue(background[0] >= 2 && background[2] <= 61, background.toString()) // the PC starts at x 65
        assertTrue(draws.at("text \"HP\"")[1] > draws.at("text \"Tera Type:\"")[1], "the IVs stand below the body")
    }

    @Test
    fun `AUTO takes the left when it fits, else the wider gap`() {
        CobblemonMorePcInfoConfig.apply(Data(side = Side.AUTO, animations = false))
        // (1600 - 349) / 2 = 625, so the left gap is wide enough for the panel.
        mc.window.guiScaledWidth = 1600 // the PC spans x 625..974
        assertTrue(panel().background()[2] <= 621)
        mc.window.guiScaledWidth = 480 // fits neither side; the right gap is 66, the left 65
        // The right gap (66) is wider than the left (65), so the panel starts to the right of the
        // PC's edge at 414.
        assertTrue(panel().background()[0] >= 418)
    }

    @Test
    fun `aspect tooltip shows the raw id only when enabled`() {
        // The first two numbers on the text's line are where "Eevee Lucky" is drawn; one pixel to
        // the right is inside it.
        val (x, y) = panel().at("text \"Eevee Lucky\"")
        assertTrue(panel(x + 1, y).any { it.startsWith("tooltip \"Aspect id: eevee-lucky\"") })
        CobblemonMorePcInfoConfig.apply(Data(showAspectTooltip = false, animations = false))
        // With the option off, hovering the same spot gives no tooltip at all.
        assertTrue(panel(x + 1, y).none { it.startsWith("tooltip") })
    }
}
