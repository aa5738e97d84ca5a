// Stand-in for NeoForge's mod annotation (no registry serves NeoForge); the stand-in client finds
// it in the class files, as NeoForge's scan does.
package net.neoforged.fml.common

import net.neoforged.api.distmarker.Dist

/**
 * dist has no default here; NeoForge's defaults to both sides.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Mod(val value: String, val dist: Array<Dist>)
