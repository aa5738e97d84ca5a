/*
 * Hooks the end of the PC screen's render so that PcDetailsHook receives the storage widget's box
 * and party slots, its current box, the previewed Pokémon and the mouse position, and can draw
 * extra details over the finished screen.
 */
package dev.calnerix.cobblemonmorepcinfo.mixin;

import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.calnerix.cobblemonmorepcinfo.pc.PcDetailsHook;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PCGUI.class)
public abstract class PCGUIMixin {

    /**
     * Shadowed so the injected method can read the screen's private widget field.
     */
    @Shadow
    private StorageWidget storageWidget;

    @Shadow
    private Pokemon previewPokemon;

    /**
     * TAIL runs after the original render is complete, so anything the hook draws lands on top of
     * it.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void cobblemonmorepcinfo$afterPcRender(
        GuiGraphics context,
        int mouseX,
        int mouseY,
        float delta,
        CallbackInfo ci
    ) {
        StorageWidget widget = this.storageWidget;
        // If no widget is set, the hook is skipped.
        if (widget == null) {
            return;
        }
        StorageWidgetAccessor accessor = (StorageWidgetAccessor) widget;
        List<BoxStorageSlot> boxSlots = accessor.getBoxSlots();
        List<PartyStorageSlot> partySlots = accessor.getPartySlots();
        PcDetailsHook.afterPcRender(
            context,
            boxSlots,
            partySlots,
            widget.getBox(),
            this.previewPokemon,
            mouseX,
            mouseY
        );
    }
}
