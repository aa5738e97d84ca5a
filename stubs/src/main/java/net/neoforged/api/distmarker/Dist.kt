// Stand-in for NeoForge's distribution marker (no registry serves NeoForge).
package net.neoforged.api.distmarker

/**
 * Only CLIENT; NeoForge's Dist also has DEDICATED_SERVER.
 */
enum class Dist { CLIENT }
