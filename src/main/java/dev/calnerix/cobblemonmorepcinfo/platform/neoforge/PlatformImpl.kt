package dev.calnerix.cobblemonmorepcinfo.platform.neoforge

import net.neoforged.fml.loading.FMLPaths
import java.nio.file.Path

/**
 * Architectury expect/actual implementation (see [Platform]).
 * Called from `Platform.getConfigDir`.
 */
object PlatformImpl {
    /**
     * JvmStatic keeps this a static method, matching Platform.getConfigDir.
     */
    @JvmStatic
    fun getConfigDir(): Path = FMLPaths.CONFIGDIR.get()
}
