// Stand-in for Minecraft's namespaced id (no registry serves the game).
package net.minecraft.resources

/**
 * Unlike the game, nothing checks the characters of the namespace or path.
 */
data class ResourceLocation(val namespace: String, val path: String) {
    override fun toString(): String = "$namespace:$path"

    companion object {
        @JvmStatic
        fun fromNamespaceAndPath(namespace: String, path: String): ResourceLocation = ResourceLocation(namespace, path)
    }
}
