/*
 * Holds the mod's identifier and a logger named after it.
 */
package dev.calnerix.cobblemonmorepcinfo

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object CobblemonMorePcInfo {
    const val MOD_ID = "cobblemon-more-pc-info"
    val logger: Logger = LoggerFactory.getLogger(MOD_ID)
}
