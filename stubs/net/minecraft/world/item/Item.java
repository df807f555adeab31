// Stand-in for Minecraft's item type: the host makes it with its max damage (0: not damageable) and tags, and gives
// it data-map values as a data pack would.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.registries.datamaps.DataMapType;

public final class Item implements Holder<Item> {
    final int maxDamage;
    final Set<TagKey<Item>> tags;
    private final Identifier id;
    private final Map<DataMapType<Item, ?>, Object> data = new HashMap<>();

    @SafeVarargs
    public Item(Identifier id, int maxDamage, TagKey<Item>... tags) {
        this.id = id;
        this.maxDamage = maxDamage;
        this.tags = Set.of(tags);
        Registries.ITEM.register(id, this);
    }

    /** raw: a number or a map, as a data pack's JSON holds it. Refused if the codec or registration says no. */
    public <T> void setData(DataMapType<Item, T> type, Object raw) {
        if (!DataMapType.REGISTERED.contains(type)) {
            throw new IllegalArgumentException("Data map type not registered: " + type.id());
        }
        data.put(type, type.codec().decode(raw));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getData(DataMapType<Item, A> type) {
        return (A) data.get(type);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
