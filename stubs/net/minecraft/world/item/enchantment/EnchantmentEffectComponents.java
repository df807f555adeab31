// Stand-in for Minecraft's enchantment effect types.
package net.minecraft.world.item.enchantment;

public enum EnchantmentEffectComponents {
    /** Curse of vanishing's effect. */
    PREVENT_EQUIPMENT_DROP
}
