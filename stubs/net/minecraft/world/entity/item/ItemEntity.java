// Stand-in for Minecraft's dropped item, holding the very stack.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public record ItemEntity(ItemStack getItem) {
}
