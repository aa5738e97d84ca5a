package dev.calnerix.cobblemonmorepcinfo.pc

import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot
import com.cobblemon.mod.common.client.gui.pc.StorageSlot
import com.cobblemon.mod.common.pokemon.Pokemon
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig
import net.minecraft.client.gui.GuiGraphics

/**
 * Resolves the relevant [PokemonDetails] for the PC screen (hovered slot, falling back to the
 * retained preview Pokemon), checks the config gates (master toggle, `hoverDelayMs`), runs a
 * [FADE_MS] ms fade-in when `animations` is on, and hands off to [PokemonDetailsPanel.render].
 *
 * Hover-delay state is per-slot: track the slot the cursor was over and the moment it became the
 * hovered slot. The hovered slot is only used once `now - hoverSince >= hoverDelayMs`. The slot key
 * tells party slots and box slots apart (off-region is `NO_HOVER`) so we can tell when the cursor
 * has moved to a *different* slot even within the same region.
 *
 * Fade: when the panel first becomes visible, the start timestamp is recorded; subsequent frames
 * lerp `alpha` from 0→1 over [FADE_MS] ms. The fade restarts only after the panel was hidden.
 */
internal object PcDetailsHook {

    /**
     * NO_HOVER and NOT_SHOWN share -1, which keyOf never produces for a real slot because box and
     * slot indices are masked non-negative.
     */
    private const val NO_HOVER: Long = -1L
    private const val NOT_SHOWN: Long = -1L

    /** Bit used to disambiguate party slot keys from box slot keys. Box coords are
     *  `(box << 16) | slot`; party sets this bit. */
    private const val PARTY_BIT: Long = 1L shl 40

    /** Duration of the fade-in when `animations` is `true`. */
    private const val FADE_MS: Float = 150f

    private var hoverKey: Long = NO_HOVER
    private var hoverSinceMs: Long = 0L
    /** Timestamp the panel first became *visible*. `-1` while not visible. Drives the fade-in
     *  alpha. */
    private var shownSinceMs: Long = NOT_SHOWN

    /**
     * Render the details panel for the most plausible context.
     *
     * Resolution order:
     * 1. The hovered `BoxStorageSlot` / `PartyStorageSlot` whose rectangle contains the mouse —
     *    its `pokemon` is what's drawn (subject to `hoverDelayMs`).
     * 2. The retained [preview] Pokemon. The source region is computed by identity-matching
     *    that Pokemon to a slot; if no slot matches, fall back to `Box(currentBox)`.
     * 3. Neither → render nothing.
     */
    @JvmStatic
    fun afterPcRender(
        context: GuiGraphics,
        boxSlots: List<BoxStorageSlot>,
        partySlots: List<PartyStorageSlot>,
        currentBox: Int,
        preview: Pokemon?,
        mouseX: Int,
        mouseY: Int,
    ) {
        // Clearing both states while disabled means re-enabling starts a fresh hover delay and a
        // fade from alpha 0.
        if (!CobblemonMorePcInfoConfig.data.enabled) {
            hoverKey = NO_HOVER
            shownSinceMs = NOT_SHOWN
            return
        }

        // Wall-clock time, so a system clock jump backwards makes the elapsed value negative;
        // coerceIn clamps alpha to 0 and the hover gate just waits longer.
        val now = System.currentTimeMillis()

        val details = resolveDetails(boxSlots, partySlots, currentBox, preview, mouseX, mouseY, now)

        if (details == null) {
            // Nothing to show ⇒ collapse the panel and clear the fade state so the next show
            // starts from alpha = 0 again.
            shownSinceMs = NOT_SHOWN
            return
        }

        // Only the first visible frame stamps the time; later frames keep it so alpha keeps
        // rising.
        if (shownSinceMs == NOT_SHOWN) {
            shownSinceMs = now
        }

        // Example: 75 ms after showing, alpha = 75 / 150 = 0.5; at 150 ms or more it stays 1.
        val alpha = if (CobblemonMorePcInfoConfig.data.animations) {
            ((now - shownSinceMs).toFloat() / FADE_MS).coerceIn(0f, 1f)
        } else {
            1f
        }

        PokemonDetailsPanel.render(context, details, mouseX, mouseY, alpha)
    }

    /**
     * Resolve the [PokemonDetails] to display this frame. Priority:
     *
     * 1. **Hovered slot** — if the mouse is over a slot with a non-`null` `pokemon` and the
     *    `hoverDelayMs` gate has elapsed, snapshot that one. The hover-delay state tracks the
     *    encoded slot key so we can distinguish "same slot" from "moved to another slot".
     * 2. **Preview fallback** — when no slot is hovered or the hover delay hasn't elapsed yet,
     *    use the retained preview Pokemon. The source region is derived by *identity* matching
     *    that exact `Pokemon` instance to a slot; if no slot holds it, fall back to
     *    `Box(currentBox)`.
     *
     * Returning `null` here lets [afterPcRender] cleanly collapse the panel.
     */
    private fun resolveDetails(
        boxSlots: List<BoxStorageSlot>,
        partySlots: List<PartyStorageSlot>,
        currentBox: Int,
        preview: Pokemon?,
        mouseX: Int,
        mouseY: Int,
        now: Long,
    ): PokemonDetails? {
        // 1. Hovered slot. Reset the hover-delay clock only when the slot key actually changes.
        val hovered = slots(boxSlots, partySlots).firstOrNull {
            // Empty slots are skipped, so hovering an empty slot behaves like hovering nothing and
            // falls through to the preview.
            it.isHovered(mouseX, mouseY) && it.pokemon != null
        }
        if (hovered != null) {
            val key = keyOf(hovered)
            // Moving between two slots without leaving the grid still restarts the delay because
            // the keys differ.
            if (key != hoverKey) {
                hoverKey = key
                hoverSinceMs = now
            }
            val delay = CobblemonMorePcInfoConfig.data.hoverDelayMs
            // A zero or negative delay shows the hovered slot immediately; otherwise, until it
            // elapses, the preview below is used instead.
            if (delay <= 0 || (now - hoverSinceMs) >= delay) {
                val pokemon = hovered.pokemon ?: return null
                val location = locationOf(hovered) ?: return null
                return PokemonDetailsExtractor.from(pokemon, location)
            }
        } else {
            // Not hovering any slot — reset for the next gesture so the *moment* a different slot
            // pops under the cursor is the moment the hover-delay clock starts.
            hoverKey = NO_HOVER
        }

        // 2. The retained preview Pokemon.
        val pokemon = preview ?: return null
        // Identity match rather than equality, so a different Pokemon with equal data in another
        // slot cannot be picked as the source.
        val source = slots(boxSlots, partySlots)
            .firstOrNull { it.pokemon === pokemon }
            ?.let(::locationOf)
            ?: PokemonLocation.Box(currentBox)
        return PokemonDetailsExtractor.from(pokemon, source)
    }

    /** Concatenate the two slot collections into a single lazy sequence (no intermediate list). */
    private fun slots(
        boxSlots: List<BoxStorageSlot>,
        partySlots: List<PartyStorageSlot>,
    ): Sequence<StorageSlot> =
        boxSlots.asSequence() + partySlots.asSequence()

    /**
     * Any other StorageSlot subtype yields null, which makes a hovered slot of that kind render
     * nothing this frame.
     */
    private fun locationOf(slot: StorageSlot): PokemonLocation? = when (slot) {
        is BoxStorageSlot   -> PokemonLocation.Box(slot.position.box)
        is PartyStorageSlot -> PokemonLocation.Party
        else                -> null
    }

    /**
     * Example: box 2, slot 5 gives (2 << 16) | 5 = 131077; party slot 5 gives 2^40 + 5, so the two
     * never collide while box stays below 2^24.
     */
    private fun keyOf(slot: StorageSlot): Long = when (slot) {
        is BoxStorageSlot   -> (slot.position.box.toLong() shl 16) or (slot.position.slot.toLong() and 0xFFFFL)
        is PartyStorageSlot -> PARTY_BIT or slot.position.slot.toLong()
        else                -> NO_HOVER
    }
}
