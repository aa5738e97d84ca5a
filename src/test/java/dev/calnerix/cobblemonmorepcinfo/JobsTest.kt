/*
 * Runs each job end to end by starting standin.launch.Launcher as a child JVM on the test's own
 * classpath, pointed at a fresh temporary game directory. The commands go to its standard input,
 * and the tests check two things: the lines it prints and the config JSON it leaves behind. Each
 * test starts from an empty directory, so the config file exists only after a launch writes it or
 * the test writes it by hand.
 */
package dev.calnerix.cobblemonmorepcinfo

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Each job as its users run it: the stand-in client loads the mod and takes typed commands. */
class JobsTest {
    /**
     * A new directory per test, so no config carries over between tests.
     */
    @TempDir
    lateinit var gameDir: Path

    /**
     * The path is the same one the mod writes to under the game directory, so the tests can read
     * or seed it.
     */
    private val configFile get() = gameDir.resolve("config/cobblemon-more-pc-info.json")

    /**
     * Parses the file fresh on each call, so it sees what the last launch saved.
     */
    private fun config(): JsonObject = JsonParser.parseString(Files.readString(configFile)).asJsonObject

    /**
     * Writes all commands at once and closes standard input, which ends the launcher's command
     * stream. It then reads output until the process exits and fails with the whole output if the
     * exit code is not 0.
     */
    private fun client(vararg commands: String): String {
        // Standard error is merged into standard output, so stack traces appear in the returned
        // text and in the failure message.
        val process = ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "standin.launch.Launcher", gameDir.toString())
            .redirectErrorStream(true)
            .start()
        process.outputStream.bufferedWriter().use { it.write(commands.joinToString("\n")) }
        val output = process.inputStream.bufferedReader().readText()
        assertEquals(0, process.waitFor(), output)
        return output
    }

    @Test
    fun `start writes the defaults, then clamps and fills a hand-edited file`() {
        // With no commands the client only starts and exits, which is enough to create the default
        // file.
        assertTrue("cobblemon-more-pc-info initialized (client)" in client())
        assertEquals(
            """{"enabled":true,"side":"TOP","offsetX":0,"offsetY":0,"hoverDelayMs":0,"showAspectTooltip":true,"shadow":true,"animations":true}""",
            config().toString(),
        )
        // An out-of-range offset and a partial object: the -9000 is clamped to -4000, the missing
        // keys come back with defaults, and the given side and shadow values are kept.
        Files.writeString(configFile, """{"offsetY": -9000, "side": "LEFT", "shadow": false}""")
        client()
        assertEquals(
            """{"enabled":true,"side":"LEFT","offsetX":0,"offsetY":-4000,"hoverDelayMs":0,"showAspectTooltip":true,"shadow":false,"animations":true}""",
            config().toString(),
        )
    }

    @Test
    fun `toggle key flips and saves, one message a tick`() {
        val toggle = "press key.cobblemon-more-pc-info.toggle"
        // Start enabled. One press and a tick turn it off with one message. Two presses before the
        // next tick flip it on and back off, but only one message prints, so the panel ends
        // disabled.
        val output = client("controls", toggle, "tick", toggle, toggle, "tick")
        assertTrue("[controls] Cobblemon More PC Info / Toggle PC details panel: unbound" in output, output)
        assertEquals(listOf("[action bar] PC details panel: off", "[action bar] PC details panel: off"), output.lines().filter { "[action bar]" in it })
        assertEquals(false, config()["enabled"].asBoolean)
    }

    @Test
    fun `config screen from the mods list applies on Escape and returns to it`() {
        // Side is the second row (y 69..89); offset X the third (y 93..113), its track x 144..336.
        val output = client("mods", "config", "click 200 75", "click 336 100", "escape")
        // Escape must both save and reopen the mods list, so the last screen printed is
        // ModListScreen.
        assertTrue(output.trimEnd().endsWith("[screen] ModListScreen"), output)
        assertEquals("AUTO", config()["side"].asString)
        // A click at x 336, the right end of the offset X track, gives the value 250.
        assertEquals(250, config()["offsetX"].asInt)
    }

    @Test
    fun `PC panel shows the hovered box Pokemon, then the clicked party one`() {
        // The config folder does not exist before the first launch, so it is made before seeding
        // the file.
        Files.createDirectories(configFile.parent)
        Files.writeString(configFile, """{"animations": false}""")
        val output = client(
            "pokemon box 3 1 name=Eevee gender=female scale=1.15 ability=anticipation hidden=anticipation nature=bold mint=adamant tera=fire aspects=shiny,eevee-lucky ivs=31,0,15,20,31,5",
            "pokemon party 1 name=Pikachu gender=male",
            "pc 3",
            "render 170 60", // box slot 1: 165..195, 52..82
            "click 90 50", // party slot 1: 85..115, 42..72
            "render 5 5",
        )
        // Each render prints the party Pikachu at 85,53, and the panel is drawn after the widget.
        // The text between the first and second Pikachu lines is therefore the first render's
        // panel (hovered Eevee), and the text after the second is the panel with nothing hovered
        // (clicked Pikachu).
        val (hovered, selected) = output.substringAfter("[screen] PCGUI").split("text \"Pikachu\" at 85,53").let { it[1] to it[2] }
        // An empty colour string matches any line; only the three IV values are checked for their
        // colours.
        for ((draw, color) in listOf(
            "text \"Eevee\"" to "", "text \" ♀\"" to "", "text \"Box 3\"" to "", "text \"XL\"" to "",
            "text \"cobblemon.ability.anticipation\"" to "", "text \"(Hidden)\"" to "", "text \"cobblemon.nature.adamant\"" to "",
            "text \"(Minted)\"" to "", "text \"cobblemon.type.fire\"" to "", "blit cobblemon:textures/gui/types.png u=36" to "",
            "text \"Eevee Lucky\"" to "", "text \"Shiny\"" to "", "text \"31\"" to "#FF7CFF7C", "text \"0\"" to "#FFFC5454",
            "text \"5\"" to "#FFFFFFFF",
        )) {
            assertTrue(hovered.lines().any { it.startsWith(draw) && color in it }, "$draw $color missing from\n$hovered")
        }
        // With the mouse at 5,5 no slot is hovered, so the clicked party Pokémon is shown with the
        // location Party.
        assertTrue("text \"Pikachu\"" in selected && "text \"Party\"" in selected, selected)
    }
}
