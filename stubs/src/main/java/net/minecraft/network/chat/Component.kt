// Stand-in for Minecraft's chat components (no registry serves the game): a component is text
// that resolves through the stand-in language table below, with appended siblings.
package net.minecraft.network.chat

import com.google.gson.JsonParser
import java.net.JarURLConnection
import java.nio.file.Files
import java.nio.file.Path

interface Component {
    fun getString(): String

    companion object {
        @JvmStatic
        fun literal(text: String): MutableComponent = MutableComponent { text }

        @JvmStatic
        fun empty(): MutableComponent = literal("")

        /** Resolved when read, so an argument that is a component is resolved too. */
        @JvmStatic
        fun translatable(key: String, vararg args: Any): MutableComponent =
            MutableComponent { Language.format(key, args.map { if (it is Component) it.getString() else it }) }
    }
}

class MutableComponent internal constructor(private val content: () -> String) : Component {
    private val siblings = mutableListOf<Component>()

    fun append(sibling: Component): MutableComponent = apply { siblings += sibling }

    fun append(text: String): MutableComponent = append(Component.literal(text))

    override fun getString(): String = content() + siblings.joinToString("") { it.getString() }

    /**
     * Gives the plain text; the game's toString gives a debug form instead.
     */
    override fun toString(): String = getString()
}

object CommonComponents {
    @JvmField val GUI_DONE: Component = Component.translatable("gui.done")
    @JvmField val OPTION_ON: Component = Component.translatable("options.on")
    @JvmField val OPTION_OFF: Component = Component.translatable("options.off")
}

/** The en_us table: every assets/<namespace>/lang/en_us.json on the classpath, read once. */
private object Language {
    private val langFile = Regex("assets/[^/]+/lang/en_us\\.json")

    private val table: Map<String, String> by lazy {
        val loader = Language::class.java.classLoader
        val names = loader.getResources("assets/").toList().flatMap { root ->
            if (root.protocol == "jar") {
                (root.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
            } else {
                Files.list(Path.of(root.toURI())).use { dirs -> dirs.map { "assets/${it.fileName}/lang/en_us.json" }.toList() }
            }
        }.filter { langFile.matches(it) }.distinct()
        names.flatMap { loader.getResources(it).toList() }
            .flatMap { url -> url.openStream().reader().use { JsonParser.parseReader(it).asJsonObject.entrySet() } }
            .associate { it.key to it.value.asString }
    }

    /** An unknown key shows as the key itself, as in the game. */
    fun format(key: String, args: List<Any>): String = table[key]?.let { String.format(it, *args.toTypedArray()) } ?: key
}
