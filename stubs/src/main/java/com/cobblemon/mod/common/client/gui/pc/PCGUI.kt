// Stand-ins for Cobblemon's PC screen, its storage widget and slots, and the PC and party that the
// client holds (no registry serves Cobblemon). The field names are the ones the mod's mixins read.
package com.cobblemon.mod.common.client.gui.pc

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

class ClientPC {
    val boxes = List(30) { arrayOfNulls<Pokemon>(30) }
}

class ClientParty {
    val slots = arrayOfNulls<Pokemon>(6)
}

class PCPosition(val box: Int, val slot: Int)

class PartyPosition(val slot: Int)

abstract class StorageSlot(val x: Int, val y: Int) {
    abstract val pokemon: Pokemon?

    fun isHovered(mouseX: Int, mouseY: Int): Boolean = mouseX in x until x + SIZE && mouseY in y until y + SIZE

    companion object {
        const val SIZE = 30
    }
}

class BoxStorageSlot(x: Int, y: Int, private val pc: ClientPC, val position: PCPosition) : StorageSlot(x, y) {
    override val pokemon get() = pc.boxes[position.box][position.slot]
}

class PartyStorageSlot(x: Int, y: Int, private val party: ClientParty, val position: PartyPosition) : StorageSlot(x, y) {
    override val pokemon get() = party.slots[position.slot]
}

/** Party in a column on the left, the current box (0-based) as 6 columns by 5 rows on the right. */
open class StorageWidget(x: Int, y: Int, pc: ClientPC, party: ClientParty, val box: Int, private val onSelect: (Pokemon) -> Unit) :
    AbstractWidget(x, y, PCGUI.WIDTH, PCGUI.HEIGHT, Component.empty()) {
    private val boxSlots = List(30) { BoxStorageSlot(x + 100 + it % 6 * 38, y + 20 + it / 6 * 36, pc, PCPosition(box, it)) }
    private val partySlots = List(6) { PartyStorageSlot(x + 20, y + 10 + it * 32, party, PartyPosition(it)) }

    override fun render(guiGraphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        for (slot in boxSlots + partySlots) {
            val pokemon = slot.pokemon ?: continue
            // Each Pokémon appears here only as its name printed at the slot, where Cobblemon's PC
            // draws the Pokémon's model.
            guiGraphics.drawString(Minecraft.getInstance().font, pokemon.getDisplayName(false), slot.x, slot.y + 11, 0xFFFFFFFF.toInt(), true)
        }
    }

    override fun onClick(mouseX: Double, mouseY: Double) {
        (boxSlots + partySlots).firstOrNull { it.isHovered(mouseX.toInt(), mouseY.toInt()) }?.pokemon?.let(onSelect)
    }
}

class PCGUI(private val pc: ClientPC, private val party: ClientParty, private val box: Int) : Screen(Component.literal("PC")) {
    private lateinit var storageWidget: StorageWidget
    private var previewPokemon: Pokemon? = null

    override fun init() {
        storageWidget = addRenderableWidget(StorageWidget((width - WIDTH) / 2, (height - HEIGHT) / 2, pc, party, box) { previewPokemon = it })
    }

    override fun render(context: GuiGraphics, mouseX: Int, mouseY: Int, delta: Float) {
        val left = (width - WIDTH) / 2
        val top = (height - HEIGHT) / 2
        context.fill(left, top, left + WIDTH, top + HEIGHT, 0xFF2D3A4A.toInt())
        super.render(context, mouseX, mouseY, delta)
    }

    companion object {
        const val WIDTH = 349
        const val HEIGHT = 205
    }
}
