// Stand-in for Minecraft's item stack: an item, a count, a damage value and the enchantment effects it carries.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;

/**
 * Count is final and has no setter, while the game's stack count can change in place.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    public static final Codec<ItemStack> CODEC = Codec.of(
            stack -> Map.of("id", stack.item.toString(), "count", stack.count, "damage", stack.damage),
            tree -> {
                Item item = tree instanceof Map<?, ?> map && map.get("id") instanceof String id
                        ? Registries.ITEM.get(Identifier.parse(id)) : null;
                if (item == null) {
                    throw new IllegalArgumentException("Not an item stack: " + tree);
                }
                ItemStack stack = new ItemStack(item, Codec.INT.decode(((Map<?, ?>) tree).get("count")));
                stack.damage = Codec.INT.decode(((Map<?, ?>) tree).get("damage"));
                return stack;
            });

    private final Item item;
    private final int count;
    private int damage;
    private final Set<EnchantmentEffectComponents> effects = EnumSet.noneOf(EnchantmentEffectComponents.class);

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.item == b.item && a.count == b.count && a.damage == b.damage && a.effects.equals(b.effects);
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && item.tags.contains(tag);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.effects.addAll(effects);
        return copy;
    }

    /**
     * Only a max damage above zero decides here, while the game also treats an unbreakable stack
     * as not damageable.
     */
    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getDamageValue() {
        return damage;
    }

    /**
     * Stores the value as given, while the game clamps damage to between 0 and the max damage.
     */
    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.maxDamage;
    }

    public Holder<Item> typeHolder() {
        return item;
    }

    /** The host may add to them. */
    public Set<EnchantmentEffectComponents> enchantmentEffects() {
        return effects;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
