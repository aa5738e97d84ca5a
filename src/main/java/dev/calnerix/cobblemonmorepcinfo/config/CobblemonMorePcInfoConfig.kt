/*
 * Holds the settings as one immutable Data snapshot, stored as pretty-printed JSON in the platform
 * config directory. load reads the file, fills each missing field with its default, clamps the
 * offsets and delay, and writes the result back. toggleEnabled and apply swap in a new snapshot
 * and save at once, and write errors are only logged.
 */
package dev.calnerix.cobblemonmorepcinfo.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dev.calnerix.cobblemonmorepcinfo.CobblemonMorePcInfo
import dev.calnerix.cobblemonmorepcinfo.platform.Platform
import java.nio.file.Files
import java.nio.file.Path

object CobblemonMorePcInfoConfig {
    enum class Side { AUTO, LEFT, RIGHT, TOP }

    data class Data(
        val enabled: Boolean = true,
        val side: Side = Side.TOP,
        val offsetX: Int = 0,
        val offsetY: Int = 0,
        val hoverDelayMs: Int = 0,
        val showAspectTooltip: Boolean = true,
        val shadow: Boolean = true,
        val animations: Boolean = true,
    )

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val path: Path = Platform.getConfigDir().resolve("cobblemon-more-pc-info.json")

    // Replaced as a whole on load, toggle and apply; @Volatile keeps readers on other threads current.
    @Volatile
    var data: Data = Data()
        private set

    // Nullable mirror of Data so missing JSON fields can fall back to defaults.
    private class Raw {
        var enabled: Boolean? = null
        var side: Side? = null
        var offsetX: Int? = null
        var offsetY: Int? = null
        var hoverDelayMs: Int? = null
        var showAspectTooltip: Boolean? = null
        var shadow: Boolean? = null
        var animations: Boolean? = null
    }

    fun load() {
        data = read()
        // Writing back adds missing fields and stores clamped values, e.g. an offsetX of 9000 is
        // saved as 4000.
        save()
    }

    fun save() {
        runCatching {
            Files.createDirectories(path.parent)
            Files.writeString(path, gson.toJson(data))
        }.onFailure { CobblemonMorePcInfo.logger.warn("Failed to write {} config: {}", CobblemonMorePcInfo.MOD_ID, it.message) }
    }

    fun toggleEnabled(): Boolean {
        data = data.copy(enabled = !data.enabled)
        save()
        return data.enabled
    }

    fun apply(newData: Data) {
        // Uses the same bounds as read, so a hoverDelayMs of -20 becomes 0.
        data = newData.copy(
            offsetX = newData.offsetX.coerceIn(-4000, 4000),
            offsetY = newData.offsetY.coerceIn(-4000, 4000),
            hoverDelayMs = newData.hoverDelayMs.coerceIn(0, 5000),
        )
        save()
    }

    private fun read(): Data {
        if (!Files.exists(path)) return Data()
        return runCatching {
            // An empty file makes Gson return null, which becomes Raw(), so every field gets its
            // default.
            val raw = gson.fromJson(Files.readString(path), Raw::class.java) ?: Raw()
            Data(
                enabled = raw.enabled ?: true,
                side = raw.side ?: Side.TOP,
                offsetX = (raw.offsetX ?: 0).coerceIn(-4000, 4000),
                offsetY = (raw.offsetY ?: 0).coerceIn(-4000, 4000),
                hoverDelayMs = (raw.hoverDelayMs ?: 0).coerceIn(0, 5000),
                showAspectTooltip = raw.showAspectTooltip ?: true,
                shadow = raw.shadow ?: true,
                animations = raw.animations ?: true,
            )
        }.getOrElse {
            // Malformed JSON or an I/O error ends here, and load then writes the defaults over the
            // broken file.
            CobblemonMorePcInfo.logger.warn("Failed to read {} config, using defaults: {}", CobblemonMorePcInfo.MOD_ID, it.message)
            Data()
        }
    }
}
