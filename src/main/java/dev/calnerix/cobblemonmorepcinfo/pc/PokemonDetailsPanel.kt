package dev.calnerix.cobblemonmorepcinfo.pc

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.Gender
import dev.calnerix.cobblemonmorepcinfo.config.CobblemonMorePcInfoConfig
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import kotlin.math.roundToInt

/**
 * Floating panel renderer for a single Pokémon's cached details: ball icon, name,
 * gender symbol and location on top; size/ability/nature in the left column, tera
 * type and aspects beside them, plus an IV grid.
 *
 * The panel is sized automatically from its contents, positioned around the PC GUI
 * according to the config's `side` setting (forced to the left when the user has
 * guiScale=4), and faded by the given alpha.
 */
internal object PokemonDetailsPanel {

    // ---- Layout constants ----
    private const val GUI_WIDTH = 349
    private const val GUI_HEIGHT = 205
    private const val PAD = 5
    private const val ROW_H = 12
    private const val HEADER_H = 16
    private const val HEADER_ICON = 16
    private const val DIVIDER_GAP = 3
    private const val COL_GAP = 12
    private const val HEADER_GAP = 8
    private const val PANEL_GAP = 4
    private const val SCREEN_MARGIN = 2
    private const val TEXT_DY = 2
    private const val ICON_GAP = 3
    private const val SHADOW_OFFSET = 2

    /** Below this alpha, item/type icons get omitted. */
    private const val ICON_FADE_GATE = 0.5f

    /** IV value at or above which the value renders in [COLOR_IV_PERFECT]. */
    private const val IV_MAX = 31

    /** Gap between the body and the divider line of the IV section, and between that divider and the grid. */
    private const val IV_DIVIDER_GAP = 4

    // ---- GUI-scale compensation ----
    /** Content scale applied at guiScale=3. */
    private const val GUI_SCALE_3_FACTOR = 0.7f

    /** Content scale applied at guiScale=4. */
    private const val GUI_SCALE_4_GROWTH_FACTOR = 1.3f

    /**
     * Lower bound for the auto-shrink scale applied to a force-left panel whose width
     * exceeds the available space on the left of the PC.
     */
    private const val MIN_FIT_SCALE = 0.1f

    /** Elemental type icon size as drawn. */
    private const val TERA_ICON = 12

    /**
     * Type icon atlas cell (36×36 → drawn at 12×12). The atlas is 648 wide so 18
     * frames lay out horizontally; `textureXMultiplier` from the type indexes the slot.
     */
    private const val TYPE_TILE = 36
    private const val TYPE_SHEET_W = 648
    private const val TYPE_SHEET_H = 36

    private val TYPES_SHEET: ResourceLocation = ResourceLocation.fromNamespaceAndPath(
        "cobblemon", "textures/gui/types.png"
    )

    // ---- Colors (argb) ----
    private const val COLOR_BG = 0xE0141414.toInt()
    private const val COLOR_BORDER = 0xFFFFD700.toInt()
    private const val COLOR_DIVIDER = 0x50FFFFFF
    private const val COLOR_SHADOW = 0x80000000.toInt()
    private const val COLOR_TEXT = 0xFFFFFFFF.toInt()
    private const val COLOR_LABEL = 0xFFB0B0B0.toInt()
    private const val COLOR_ACCENT = 0xFFFFE082.toInt()   // soft gold — aspects/accent text
    private const val COLOR_MALE = 0xFF32CBFF.toInt()
    private const val COLOR_FEMALE = 0xFFFC5454.toInt()

    // IV color palette — polarized at both ends. Anything in the middle renders white
    // (no gradient).
    //   <=  0 IV → IV_ZERO     (red, 0xFFFC5454)
    //   >= 31 IV → IV_PERFECT  (green, 0xFF7CFF7C)
    //   else     → COLOR_TEXT   (pure white)
    private const val COLOR_IV_PERFECT = 0xFF7CFF7C.toInt() // green
    private const val COLOR_IV_ZERO = 0xFFFC5454.toInt()    // red (= COLOR_FEMALE)

    /** Picks the IV value's display color (alpha applied later). */
    private fun ivColorFor(value: Int): Int = when {
        value >= IV_MAX -> COLOR_IV_PERFECT
        value <= 0 -> COLOR_IV_ZERO
        else -> COLOR_TEXT
    }

    // ---- Translation keys helper ----
    private fun label(suffix: String): Component =
        Component.translatable("cobblemonmorepcinfo.panel.$suffix")

    private fun withColon(label: Component): Component =
        Component.empty().append(label).append(":")

    /** Width of "Label:" + space, used to compute column-aligned value indents. */
    private fun labelW(tr: Font, label: Component): Int =
        tr.width(label) + tr.width(": ")

    /** Width of a full row: label, value and optional accent. */
    private fun kvWidth(tr: Font, kv: Kv): Int =
        labelW(tr, kv.label) + tr.width(kv.value) + (kv.accent?.let { tr.width(" ") + tr.width(it) } ?: 0)

    /** Row descriptor: label is re-rendered via [withColon] so formatting stays in one place. */
    private data class Kv(
        val label: Component,
        val value: Component,
        val accent: Component?,
    )

    fun render(context: GuiGraphics, details: PokemonDetails, mouseX: Int, mouseY: Int, alpha: Float) {
        val client = Minecraft.getInstance()
        val tr = client.font
        val a = alpha.coerceIn(0f, 1f)
        val showIcons = a >= ICON_FADE_GATE
        // force-left: at guiScale=4 the panel is always placed on the left, stacked vertically.
        val guiScale = client.options.guiScale().get()
        // The guiScale option reads 0 for "auto", so only an explicit setting of 4 forces the
        // stacked left layout.
        val forceLeft = guiScale == 4

        // ---- Derived strings ----
        val genderSymbol: Pair<String, Int>? = when (details.gender) {
            Gender.MALE -> " \u2642" to COLOR_MALE
            Gender.FEMALE -> " \u2640" to COLOR_FEMALE
            Gender.GENDERLESS -> null
        }
        val locationLabel: Component = details.location.label()

        // ---- Header layout ----
        // Icon + name + optional gender on the left edge; location right-aligned.
        val nameW = tr.width(details.name)
        val genderW = genderSymbol?.let { tr.width(it.first) } ?: 0
        val locationW = tr.width(locationLabel)
        // The 2 here must match the icon-to-name gap used when drawing (HEADER_ICON + 2).
        // HEADER_GAP is the minimum space kept between the name/gender and the right-aligned
        // location.
        val headerW = HEADER_ICON + 2 + nameW + genderW + HEADER_GAP + locationW

        // ---- Body layout ----
        val leftRows: List<Kv> = listOf(
            Kv(label("size"), Component.literal(details.size.name), null),
            Kv(
                label("ability"),
                details.ability,
                if (details.abilityHidden) label("ability.hidden") else null
            ),
            Kv(
                label("nature"),
                details.nature,
                if (details.natureMinted) label("nature.minted") else null
            ),
        )
        // maxOf needs a non-empty list; leftRows always has three entries.
        val leftColW = leftRows.maxOf { kvWidth(tr, it) }

        // Right column: tera type (+ icon) and aspects (as subsection).
        val teraLabel = label("tera")
        val aspectsLabel = label("aspects")
        val teraHasIcon = details.teraElementalType != null
        val teraRowW = labelW(tr, teraLabel) + (if (teraHasIcon) TERA_ICON + ICON_GAP else 0) +
                tr.width(details.teraType)
        val aspects = details.aspects.map { prettify(it) }
        // The heading counts toward the width as well, because it is drawn in the same column as
        // the aspect names.
        val aspectsW = if (aspects.isEmpty()) 0 else {
            maxOf(tr.width(withColon(aspectsLabel)), aspects.maxOf { tr.width(it) })
        }
        val rightColW = maxOf(teraRowW, aspectsW)
        // Right column rows: the tera row, then (if any aspects) an aspects heading
        // followed by one row per aspect.
        val rightRows = 1 + if (aspects.isEmpty()) 0 else 1 + aspects.size

        // Width of one IV cell: "Label value".
        fun ivCellW(iv: IvValue): Int =
            tr.width(label("iv.${iv.labelKey}")) + tr.width(" ") + tr.width(iv.value.toString())

        // IV section. Two-column grid: stats are split into left (ceil(n/2)) and right
        // (the rest).
        val ivRows = (details.ivs.size + 1) / 2
        // When the list is empty, ivRows is 0 and both sublists are empty, so ivRowCount becomes 0
        // and the IV section is skipped.
        val ivCol0 = details.ivs.subList(0, ivRows)
        val ivCol1 = if (details.ivs.size > ivRows) details.ivs.subList(ivRows, details.ivs.size) else emptyList()
        val ivCol0W = if (ivCol0.isEmpty()) 0 else ivCol0.maxOf { ivCellW(it) }
        val ivCol1W = if (ivCol1.isEmpty()) 0 else ivCol1.maxOf { ivCellW(it) }
        // Total width covers both columns + the inter-column gap (zero if empty).
        val ivGridW = ivCol0W + if (ivCol1.isEmpty()) 0 else COL_GAP + ivCol1W
        // Number of rows the IV grid will render (max across columns).
        val ivRowCount = maxOf(ivCol0.size, ivCol1.size)

        // ---- Panel dimensions ----
        val panelW: Int
        val panelH: Int
        val mainRows: Int
        val bodyContentW: Int
        if (forceLeft) {
            // Stack header on top, then left column, then right col below (since horizontal
            // space is cramped). Divider separates header from body. IV grid renders below
            // the body, separated by its own 1px horizontal line.
            bodyContentW = maxOf(leftColW, rightColW)
            mainRows = leftRows.size + rightRows
            val innerW = maxOf(headerW, bodyContentW, ivGridW)
            // The stacked IV section adds only IV_DIVIDER_GAP above its rows. The drawing code
            // uses the same offset (ivTop = y + IV_DIVIDER_GAP), so the two must change together.
            val ivSectionH = if (ivRowCount == 0) 0 else IV_DIVIDER_GAP + ivRowCount * ROW_H
            panelW = PAD + innerW + PAD
            panelH = PAD + HEADER_H + DIVIDER_GAP + mainRows * ROW_H + ivSectionH + PAD
        } else {
            // Side-by-side layout: left column on the left, right column to the right of it,
            // and the IV grid in its own right-hand section behind a vertical divider.
            // Body content height is the tallest of the columns and the IV grid.
            bodyContentW = leftColW + COL_GAP + rightColW
            // IV section: [gap] [1px divider] [gap] [grid].
            val ivSectionW = if (ivRowCount == 0) 0 else IV_DIVIDER_GAP + 1 + IV_DIVIDER_GAP + ivGridW
            val innerW = maxOf(headerW, bodyContentW + ivSectionW)
            mainRows = maxOf(leftRows.size, rightRows)
            // In the side layout the IV grid runs beside the body, so the height is set by
            // whichever is taller.
            val contentRows = maxOf(mainRows, ivRowCount)
            panelW = PAD + innerW + PAD
            panelH = PAD + HEADER_H + DIVIDER_GAP + contentRows * ROW_H + PAD
        }

        // ---- Position ----
        val cfg = CobblemonMorePcInfoConfig.data
        val screenW = client.window.guiScaledWidth
        val screenH = client.window.guiScaledHeight
        val guiX = (screenW - GUI_WIDTH) / 2
        val guiY = (screenH - GUI_HEIGHT) / 2

        val effectiveSide = if (forceLeft) CobblemonMorePcInfoConfig.Side.LEFT else cfg.side

        // `contentScale` (guiScale-specific) and `fitScale` multiply into the final
        // renderScale. `fitScale` only drops below 1.0 for a force-left panel that
        // doesn't fit in the space left of the PC.
        val contentScale = when (guiScale) {
            3 -> GUI_SCALE_3_FACTOR
            4 -> GUI_SCALE_4_GROWTH_FACTOR
            else -> 1.0f
        }
        // Free width left of the PC after the panel gap and the screen margin. This can be
        // negative on narrow screens.
        val availableLeftW = (guiX - PANEL_GAP) - SCREEN_MARGIN
        // Only force-left shrinks to fit. The ratio compares the free width left of the PC with
        // the width of the panel after contentScale. For example, 100 free pixels and a 200-wide
        // panel at 1.3 gives 100 / 260 ≈ 0.38. The floor of MIN_FIT_SCALE keeps the scale positive
        // even when availableLeftW is zero or negative.
        val fitScale = if (forceLeft) {
            (availableLeftW / (panelW * contentScale))
                .coerceIn(MIN_FIT_SCALE, 1.0f)
        } else 1.0f
        val renderScale = contentScale * fitScale

        // Rounded sizes of the scaled panel. All anchoring and clamping below use these, never
        // panelW/panelH.
        val effPanelW = (panelW * renderScale).roundToInt()
        val effPanelH = (panelH * renderScale).roundToInt()

        // Anchor positions use the SCALED panel width so `AUTO` can decide whether the
        // scaled panel fits on either side of the PC.
        val leftFlush = guiX - PANEL_GAP - effPanelW
        val rightFlush = guiX + GUI_WIDTH + PANEL_GAP
        val topFlush = guiY - PANEL_GAP - effPanelH
        val rightMax = screenW - SCREEN_MARGIN - effPanelW
        val leftFits = leftFlush >= SCREEN_MARGIN
        val rightFits = rightMax >= rightFlush
        val onLeft = when (effectiveSide) {
            CobblemonMorePcInfoConfig.Side.LEFT -> true
            CobblemonMorePcInfoConfig.Side.RIGHT -> false
            CobblemonMorePcInfoConfig.Side.TOP -> false
            // AUTO prefers the left side, then the right. If neither fits, it picks the wider of
            // the two gaps beside the PC, and ties go left.
            CobblemonMorePcInfoConfig.Side.AUTO -> when {
                leftFits -> true
                rightFits -> false
                else -> guiX >= screenW - (guiX + GUI_WIDTH)
            }
        }

        val panelX: Int
        val panelY: Int
        if (effectiveSide == CobblemonMorePcInfoConfig.Side.TOP) {
            // Horizontally center the panel over the PC GUI; push it above PC top.
            val centerX = guiX + (GUI_WIDTH - effPanelW) / 2
            // The upper bound falls back to SCREEN_MARGIN when the panel is wider than the screen,
            // which keeps the coerceIn range non-empty.
            panelX = (centerX + cfg.offsetX).coerceIn(SCREEN_MARGIN, maxOf(screenW - SCREEN_MARGIN - effPanelW, SCREEN_MARGIN))
            // offsetY can only raise the panel above the PC, not lower it onto the PC. The lower
            // bound uses minOf so the range stays valid when topFlush is above the margin line.
            panelY = (topFlush + cfg.offsetY).coerceIn(minOf(SCREEN_MARGIN, topFlush), topFlush)
        } else {
            panelX = if (onLeft) {
                (leftFlush + cfg.offsetX).coerceIn(minOf(SCREEN_MARGIN, leftFlush), leftFlush)
            } else {
                (rightFlush + cfg.offsetX).coerceIn(rightFlush, maxOf(rightFlush, rightMax))
            }
            // The panel is aligned to the PC's top edge, then kept on screen vertically. The maxOf
            // keeps the range valid when the panel is taller than the screen.
            panelY = (guiY + cfg.offsetY).coerceIn(SCREEN_MARGIN, maxOf(screenH - effPanelH - SCREEN_MARGIN, SCREEN_MARGIN))
        }

        // ---- Scale mouse for hit-testing (tooltips still fire correctly in the scaled panel).
        //      Mirrors the inverse of the `pose().scale()` below around (panelX, panelY).
        val hitMouseX = (panelX + (mouseX - panelX) / renderScale).toInt()
        val hitMouseY = (panelY + (mouseY - panelY) / renderScale).toInt()

        val bg = withAlpha(COLOR_BG, a)
        val border = withAlpha(COLOR_BORDER, a)
        val divider = withAlpha(COLOR_DIVIDER, a)
        val text = withAlpha(COLOR_TEXT, a)
        val labelColor = withAlpha(COLOR_LABEL, a)
        val accentColor = withAlpha(COLOR_ACCENT, a)
        val shadowColor = withAlpha(COLOR_SHADOW, a)

        // Tracks which tooltip (if any) to render after the panel frame; first hover wins.
        var tooltip: Component? = null

        // Apply the panel-wide scale. Everything below paints in unscaled pixel coords
        // inside the panel's local origin — the pose makes them appear as the scaled
        // rect at (panelX, panelY). Our `hitMouseX/Y` above inverts exactly this so
        // hover detection stays correct.
        context.pose().pushPose()
        context.pose().translate(panelX.toFloat(), panelY.toFloat(), 0f)
        context.pose().scale(renderScale, renderScale, 1f)
        // Scale about (panelX, panelY) by moving that point to the origin, scaling, then moving
        // back, so the panel's top-left corner stays put and only its size changes. Pixel
        // coordinates drawn after this are unscaled panel coordinates.
        context.pose().translate(-panelX.toFloat(), -panelY.toFloat(), 0f)

        if (forceLeft) {
            // Stacked layout: header row, divider, single-column body, IV grid below.
            drawBoxChrome(context, panelX, panelY, panelW, panelH, cfg.shadow, bg, border, shadowColor)

            var y = panelY + PAD
            if (showIcons) {
                context.renderItem(details.caughtBallStack, panelX + PAD, y)
            }
            // Name, then the gender symbol.
            var hx = panelX + PAD + HEADER_ICON + 2
            context.drawString(tr, details.name, hx, y + 3, text, true)
            hx += nameW
            if (genderSymbol != null) {
                context.drawString(tr, Component.literal(genderSymbol.first), hx, y + 3, withAlpha(genderSymbol.second, a), true)
            }
            // Location right-aligned against panel right edge.
            context.drawString(tr, locationLabel, panelX + panelW - PAD - locationW, y + 3, text, true)
            // Reset from panelY rather than adding to y, so the divider always sits HEADER_H below
            // the top padding, whatever the header text offsets are.
            y = panelY + PAD + HEADER_H
            context.fill(panelX + PAD, y, panelX + panelW - PAD, y + 1, divider)
            y += DIVIDER_GAP

            // Body: single column of rows covering left + right.
            val bx = panelX + PAD
            leftRows.forEach { row ->
                drawKv(context, tr, row, bx, y, labelColor, text, accentColor)
                y += ROW_H
            }
            // Tera row: "Tera Type: [icon] Name"
            var cx = bx
            context.drawString(tr, withColon(teraLabel), cx, y + TEXT_DY, labelColor, true)
            cx += labelW(tr, teraLabel)
            details.teraElementalType?.let { type ->
                if (showIcons) drawTypeIcon(context, type, cx, y)
                cx += TERA_ICON + ICON_GAP
            }
            context.drawString(tr, details.teraType, cx, y + TEXT_DY, text, true)
            y += ROW_H
            if (aspects.isNotEmpty()) {
                context.drawString(tr, withColon(aspectsLabel), bx, y + TEXT_DY, labelColor, true)
                y += ROW_H
                aspects.forEachIndexed { i, name ->
                    context.drawString(tr, Component.literal(name), bx, y + TEXT_DY, accentColor, true)
                    // Only the first aspect under the cursor sets the tooltip; later matches are
                    // ignored.
                    if (cfg.showAspectTooltip && tooltip == null &&
                        hitMouseX in bx until bx + tr.width(name) &&
                        hitMouseY in y until y + ROW_H
                    ) {
                        tooltip = Component.translatable(
                            "cobblemonmorepcinfo.panel.aspect.id",
                            details.aspects[i],
                        )
                    }
                    y += ROW_H
                }
            }
            // IV grid: below a horizontal divider, two columns of cells.
            if (ivRowCount > 0) {
                // Thin horizontal rule between body and IV region.
                val ivDividerY = y + 2
                context.fill(panelX + PAD, ivDividerY, panelX + panelW - PAD,
                    ivDividerY + 1, divider)
                val ivTop = y + IV_DIVIDER_GAP
                val ivX0 = panelX + PAD
                var ivY0 = ivTop
                for (iv in ivCol0) {
                    drawIvCell(context, tr, iv, ivX0, ivY0, labelColor, a)
                    ivY0 += ROW_H
                }
                if (ivCol1.isNotEmpty()) {
                    // Column 1 starts after the widest cell of column 0, matching the ivGridW
                    // calculation.
                    val ivX1 = ivX0 + ivCol0W + COL_GAP
                    var ivY1 = ivTop
                    for (iv in ivCol1) {
                        drawIvCell(context, tr, iv, ivX1, ivY1, labelColor, a)
                        ivY1 += ROW_H
                    }
                }
            }
        } else {
            // Side-placed panel: body on the left (col 1), right col to the right of it,
            // and the IV grid as a third column to the RIGHT of the right column.
            drawBoxChrome(context, panelX, panelY, panelW, panelH, cfg.shadow, bg, border, shadowColor)

            // Header.
            var y = panelY + PAD
            if (showIcons) {
                context.renderItem(details.caughtBallStack, panelX + PAD, y)
            }
            var hx = panelX + PAD + HEADER_ICON + 2
            context.drawString(tr, details.name, hx, y + 3, text, true)
            hx += nameW
            if (genderSymbol != null) {
                context.drawString(tr, Component.literal(genderSymbol.first), hx, y + 3, withAlpha(genderSymbol.second, a), true)
            }
            context.drawString(tr, locationLabel, panelX + panelW - PAD - locationW, y + 3, text, true)

            // Header divider.
            y = panelY + PAD + HEADER_H
            context.fill(panelX + PAD, y, panelX + panelW - PAD, y + 1, divider)
            y += DIVIDER_GAP

            // Body columns.
            val bodyTop = y
            var ly = bodyTop
            val lx = panelX + PAD
            leftRows.forEach { row ->
                drawKv(context, tr, row, lx, ly, labelColor, text, accentColor)
                ly += ROW_H
            }

            var ry = bodyTop
            val rx = panelX + PAD + leftColW + COL_GAP
            // Tera row.
            var cx = rx
            context.drawString(tr, withColon(teraLabel), cx, ry + TEXT_DY, labelColor, true)
            cx += labelW(tr, teraLabel)
            details.teraElementalType?.let { type ->
                if (showIcons) drawTypeIcon(context, type, cx, ry)
                cx += TERA_ICON + ICON_GAP
            }
            context.drawString(tr, details.teraType, cx, ry + TEXT_DY, text, true)
            ry += ROW_H
            // Aspects: one row per aspect so multi-aspect Pokémon don't stretch the
            // right column. Each aspect is independently hover-able for the tooltip.
            if (aspects.isNotEmpty()) {
                context.drawString(tr, withColon(aspectsLabel), rx, ry + TEXT_DY, labelColor, true)
                ry += ROW_H
                aspects.forEachIndexed { i, name ->
                    context.drawString(tr, Component.literal(name), rx, ry + TEXT_DY, accentColor, true)
                    if (cfg.showAspectTooltip && tooltip == null &&
                        hitMouseX in rx until rx + tr.width(name) &&
                        hitMouseY in ry until ry + ROW_H
                    ) {
                        tooltip = Component.translatable(
                            "cobblemonmorepcinfo.panel.aspect.id",
                            details.aspects[i],
                        )
                    }
                    ry += ROW_H
                }
            }
            // IV grid: third column, starting at the same y as the body rows
            // (may be taller than the body).
            if (ivRowCount > 0) {
                // This is recomputed with the same formula as the side layout's height, so the
                // vertical rule spans exactly the sized body area.
                val contentRows = maxOf(mainRows, ivRowCount)
                val contentBottom = bodyTop + contentRows * ROW_H
                // 1px vertical rule spanning the full body content height.
                val vDividerX = panelX + PAD + bodyContentW + IV_DIVIDER_GAP
                context.fill(vDividerX, bodyTop, vDividerX + 1, contentBottom, divider)
                // y=bodyTop aligns the IV label/value TEXT with body row TEXT (both at
                // bodyTop + TEXT_DY).
                val ivX = vDividerX + 1 + IV_DIVIDER_GAP
                var ivY0 = bodyTop
                for (iv in ivCol0) {
                    drawIvCell(context, tr, iv, ivX, ivY0, labelColor, a)
                    ivY0 += ROW_H
                }
                if (ivCol1.isNotEmpty()) {
                    val ivX1 = ivX + ivCol0W + COL_GAP
                    var ivY1 = bodyTop
                    for (iv in ivCol1) {
                        drawIvCell(context, tr, iv, ivX1, ivY1, labelColor, a)
                        ivY1 += ROW_H
                    }
                }
            }
        }

        // Undo the panel scale before tooltip paint — tooltips use screen-raw coordinates.
        context.pose().popPose()

        // The tooltip is drawn last, so it paints over the panel.
        tooltip?.let { context.renderComponentTooltip(tr, listOf(it), mouseX, mouseY) }
    }

    // ---- Row/icon drawing ----

    private fun drawKv(
        context: GuiGraphics, tr: Font, row: Kv, x: Int, y: Int,
        labelColor: Int, textColor: Int, accentColor: Int,
    ) {
        val ty = y + TEXT_DY
        val lbl = withColon(row.label)
        context.drawString(tr, lbl, x, ty, labelColor, true)
        var vx = x + labelW(tr, row.label)
        context.drawString(tr, row.value, vx, ty, textColor, true)
        row.accent?.let {
            // The accent follows the value after a single space, which matches the width that
            // kvWidth reserves.
            vx += tr.width(row.value) + tr.width(" ")
            context.drawString(tr, it, vx, ty, accentColor, true)
        }
    }

    /** Draws a single IV cell (`Label value`) at (x, y). */
    private fun drawIvCell(
        context: GuiGraphics,
        tr: Font,
        iv: IvValue,
        x: Int,
        y: Int,
        labelColor: Int,
        alpha: Float,
    ) {
        val lbl = label("iv.${iv.labelKey}")
        context.drawString(tr, lbl, x, y + TEXT_DY, labelColor, true)
        // The value offset is label width plus a space, the same as ivCellW, so the column widths
        // line up.
        val vx = x + tr.width(lbl) + tr.width(" ")
        context.drawString(
            tr,
            Component.literal(iv.value.toString()),
            vx,
            y + TEXT_DY,
            withAlpha(ivColorFor(iv.value), alpha),
            true
        )
    }

    private fun drawBoxChrome(
        context: GuiGraphics, x: Int, y: Int, w: Int, h: Int,
        shadow: Boolean, bg: Int, border: Int, shadowColor: Int,
    ) {
        if (shadow) {
            // Simple offset drop-shadow.
            context.fill(x + SHADOW_OFFSET, y + SHADOW_OFFSET,
                x + w + SHADOW_OFFSET, y + h + SHADOW_OFFSET, shadowColor)
        }
        context.fill(x, y, x + w, y + h, bg)
        // 1px border around the box.
        context.fill(x, y, x + w, y + 1, border)
        // The bottom and right edges are drawn inside the box at h - 1 and w - 1, so the border
        // never adds to the panel's size.
        context.fill(x, y + h - 1, x + w, y + h, border)
        context.fill(x, y, x + 1, y + h, border)
        context.fill(x + w - 1, y, x + w, y + h, border)
    }

    private fun drawTypeIcon(context: GuiGraphics, type: ElementalType, x: Int, y: Int) {
        // The shared `types.png` sheet is 648×36 — an 18-wide horizontal strip of 36×36
        // cells, drawn at 12×12. We must pass the FULL sheet dimensions
        // (textureWidth / textureHeight) so vanilla's blitter UV-normalizes correctly,
        // then narrow to one cell via uWidth/vHeight = TYPE_TILE and shift via
        // uOffset = TYPE_TILE * textureXMultiplier.
        val u = (TYPE_TILE * type.textureXMultiplier).toFloat()
        context.blit(
            TYPES_SHEET, x, y, TERA_ICON, TERA_ICON,
            u, 0f, TYPE_TILE, TYPE_TILE, TYPE_SHEET_W, TYPE_SHEET_H
        )
    }

    private fun withAlpha(color: Int, alpha: Float): Int {
        // Full alpha returns the color untouched.
        if (alpha >= 1f) return color
        val baseA = (color ushr 24) and 0xFF
        // This scales the color's own alpha instead of replacing it, so translucent colors such as
        // COLOR_DIVIDER stay relatively faint. For example, 0x50 * 0.5 = 0x28. The coerceIn keeps
        // the result in 0..255 for alpha values above 1 or below 0.
        val newA = (baseA * alpha).toInt().coerceIn(0, 0xFF)
        // ushr and the mask keep the sign bit of ARGB ints from leaking into the alpha byte.
        return (newA shl 24) or (color and 0x00FFFFFF)
    }

    /**
     * Convert aspect identifiers separated by underscores, hyphens or spaces into a
     * human-friendly title-cased label ("mega_shiny_female" → "Mega Shiny Female").
     */
    private fun prettify(aspect: String): String =
        aspect.split('-', '_', ' ')
            .filter { it.isNotEmpty() }
            .joinToString(" ") { word ->
                word.replaceFirstChar { it.uppercaseChar() }
            }
}
