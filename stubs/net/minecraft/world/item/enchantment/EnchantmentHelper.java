// Stand-in for Minecraft's enchantment queries.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /**
     * Reads only the effect set the host filled, not enchantments.
     */
    public static boolean has(ItemStack stack, EnchantmentEffectComponents effect) {
        return stack.enchantmentEffects().contains(effect);
    }
}
