// Stand-in for Minecraft's registry list.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class Registries {
    /**
     * Here the registry itself; Minecraft's Registries.ITEM is only the registry's key.
     */
    public static final Registry<Item> ITEM = new Registry<>();

    private Registries() {}
}
