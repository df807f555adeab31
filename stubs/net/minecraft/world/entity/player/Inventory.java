// Stand-in for Minecraft's player inventory: slots 0-8 hotbar, 9-35 main, 36-39 armor, 40 off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public static final int SIZE = 41;

    private final ItemStack[] items = new ItemStack[SIZE];
    private final ServerLevel level;

    public Inventory(ServerLevel level) {
        this.level = level;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** Into the first empty slot of 0-35, else dropped into the level. */
    public void placeItemBackInInventory(ItemStack stack) {
        for (int slot = 0; slot < 36; slot++) {
            if (items[slot].isEmpty()) {
                items[slot] = stack;
                return;
            }
        }
        level.droppedItems.add(new ItemEntity(stack));
    }

    /** The game syncs the client here; there is none. */
    public void setChanged() {}
}
