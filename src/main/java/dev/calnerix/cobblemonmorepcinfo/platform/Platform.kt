/*
 * A stub whose body only throws; Architectury routes getConfigDir to the per-platform
 * PlatformImpl.
 */
package dev.calnerix.cobblemonmorepcinfo.platform

import dev.architectury.injectables.annotations.ExpectPlatform
import java.nio.file.Path

object Platform {
    @ExpectPlatform
    @JvmStatic
    fun getConfigDir(): Path = throw IllegalStateException()
}
