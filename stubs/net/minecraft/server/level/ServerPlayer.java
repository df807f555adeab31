// Stand-in for Minecraft's server-side player, with NeoForge's data attachments. It also plays the game's part of a
// death, a respawn, a logout and a save and load.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ServerPlayer extends LivingEntity {
    public int experienceLevel;
    public float experienceProgress;
    private final ServerLevel level;
    private final Inventory inventory;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        this.level = level;
        this.inventory = new Inventory(level);
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void giveExperiencePoints(int points) {
        // Counts in whole points, rounding the current progress; Minecraft instead adds the points
        // divided by the level's cost to the float progress, and also keeps a total and a score.
        long inLevel = Math.round(experienceProgress * cost(experienceLevel)) + (long) points;
        for (; inLevel >= cost(experienceLevel); experienceLevel++) {
            inLevel -= cost(experienceLevel);
        }
        experienceProgress = (float) inLevel / cost(experienceLevel);
    }

    private static int cost(int level) {
        return level >= 30 ? 112 + 9 * (level - 30) : level >= 15 ? 37 + 5 * (level - 15) : 7 + 2 * level;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public List<Component> messages() {
        return messages;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), absent -> type.get().defaultValue().get());
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }

    public <T> void removeData(Supplier<AttachmentType<T>> type) {
        attachments.remove(type.get());
    }

    /** Unless the death is canceled: every slot drops (but under keepInventory), then the experience. */
    public void die() {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) {
            return;
        }
        boolean keepInventory = keepInventory();
        List<ItemEntity> drops = new ArrayList<>();
        for (int slot = 0; slot < Inventory.SIZE && !keepInventory; slot++) {
            if (!inventory.getItem(slot).isEmpty()) {
                drops.add(new ItemEntity(inventory.getItem(slot)));
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }
        int experience = keepInventory ? 0 : Math.min(7 * experienceLevel, 100);
        experience = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, experience)).getDroppedExperience();
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops)).isCanceled()) {
            level.droppedItems.addAll(drops);
            level.droppedExperience += experience;
        }
    }

    private boolean keepInventory() {
        return level.getGameRules().get(GameRules.KEEP_INVENTORY);
    }

    /** The new player: attachments copied on death, inventory and experience under keepInventory. */
    public ServerPlayer respawn() {
        ServerPlayer next = load(level, write(true));
        if (keepInventory()) {
            for (int slot = 0; slot < Inventory.SIZE; slot++) {
                next.inventory.setItem(slot, inventory.getItem(slot));
            }
            next.experienceLevel = experienceLevel;
            next.experienceProgress = experienceProgress;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(next));
        return next;
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this));
    }

    /** The attachments to save, keyed by their registered id. */
    public Map<String, Object> save() {
        return write(false);
    }

    public static ServerPlayer load(ServerLevel level, Map<String, Object> saved) {
        ServerPlayer player = new ServerPlayer(level);
        saved.forEach((id, tree) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(Identifier.parse(id));
            player.attachments.put(type, type.read(tree));
        });
        return player;
    }

    private Map<String, Object> write(boolean onDeath) {
        Map<String, Object> saved = new HashMap<>();
        attachments.forEach((type, value) -> {
            Object tree = onDeath && !type.copiedOnDeath() ? null : type.write(value);
            if (tree != null) {
                saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), tree);
            }
        });
        return saved;
    }
}
