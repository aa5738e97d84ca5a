// Stand-in for NeoForge's paths (no registry serves NeoForge): folders under the game dir.
package net.neoforged.fml.loading

import java.nio.file.Path

enum class FMLPaths(private val relative: String) {
    /**
     * Only CONFIGDIR; NeoForge's FMLPaths has more folders.
     */
    CONFIGDIR("config");

    fun get(): Path = gameDir.resolve(relative)

    companion object {
        private var gameDir: Path = Path.of("").toAbsolutePath()

        @JvmStatic
        fun loadAbsolutePaths(rootPath: Path) {
            gameDir = rootPath.toAbsolutePath()
        }
    }
}
