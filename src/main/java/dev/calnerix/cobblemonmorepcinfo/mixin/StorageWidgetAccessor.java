package dev.calnerix.cobblemonmorepcinfo.mixin;

import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PartyStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the slot lists that are private in StorageWidget; PCGUIMixin casts the widget to this.
 */
@Mixin(StorageWidget.class)
public interface StorageWidgetAccessor {
    /**
     * The names must match StorageWidget's private fields. If no field by that name exists, Mixin
     * fails when it applies this accessor.
     */
    @Accessor("boxSlots")
    List<BoxStorageSlot> getBoxSlots();

    @Accessor("partySlots")
    List<PartyStorageSlot> getPartySlots();
}
