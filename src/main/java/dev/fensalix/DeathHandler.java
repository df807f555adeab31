/*
 * Carries a player's chosen items and part of their experience across death in four event steps.
 * The death event records each non-empty slot. The experience-drop event trims the dropped orbs
 * and banks the kept points. The drops event traces dropped item entities back to their slots,
 * pulls the kept ones off the drop list and banks them. The respawn event puts everything back.
 * The snapshot map links death to drops, and the KEPT attachment on the player links drops and
 * experience to respawn. Each step stands aside while the vanilla keep-inventory rule is on.
 */
package dev.fensalix;

import dev.fensalix.logic.DurabilityMath;
import dev.fensalix.logic.KeepDecision;
import dev.fensalix.logic.KeepSettings;
import dev.fensalix.logic.RestorePlanner;
import dev.fensalix.logic.SlotKind;
import dev.fensalix.logic.SlotMatcher;
import dev.fensalix.logic.XpMath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The keep pipeline: snapshot on death, peel kept items off the drops, restore on respawn. */
public final class DeathHandler {
    /** Pre-death inventory snapshots. WeakHashMap so a missed cleanup can't leak players. */
    private static final Map<ServerPlayer, List<SlotMatcher.Entry<ItemStack>>> SNAPSHOTS = new WeakHashMap<>();

    /**
     * This is the slot bound for both the snapshot loop and RestorePlanner, so slots from 0
     * through 40 are the only ones recorded or chosen as restore targets.
     */
    private static final int SLOT_COUNT = 41;

    private DeathHandler() {
    }

    /**
     * Returns false when the player is not in a ServerLevel, so the pipeline then runs as if the
     * rule were off.
     */
    private static boolean keepInventoryOn(ServerPlayer player) {
        return player.level() instanceof ServerLevel level
                && level.getGameRules().get(GameRules.KEEP_INVENTORY);
    }

    // Record which slot each stack sits in, so the drops can be traced back to their slots.
    static void onDeath(LivingDeathEvent event) {
        // With keep-inventory on no snapshot is taken, so onDrops later finds none and returns.
        if (!(event.getEntity() instanceof ServerPlayer player) || keepInventoryOn(player)) {
            return;
        }
        Inventory inv = player.getInventory();
        List<SlotMatcher.Entry<ItemStack>> snapshot = new ArrayList<>();
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack stack = inv.getItem(slot);
            // Empty slots are skipped, so a dropped stack can only be matched to a slot that held
            // something at death.
            if (!stack.isEmpty()) {
                snapshot.add(new SlotMatcher.Entry<>(slot, stack));
            }
        }
        // Replaces any older snapshot for this player; onDrops consumes it, and onLogout clears it
        // if no drops follow.
        SNAPSHOTS.put(player, snapshot);
    }

    static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || keepInventoryOn(player)) {
            return;
        }
        int percent = KeepConfig.settings().xpKeepPercent();
        // At 0 percent the vanilla drop amount is left untouched and nothing is banked.
        if (percent == 0) {
            return;
        }
        // The kept amount comes from the player's whole level and progress, while the orb
        // reduction below works on the event's dropped amount, so the two numbers can differ.
        int total = XpMath.totalPoints(player.experienceLevel, player.experienceProgress);
        int keep = XpMath.keptPoints(total, percent);
        event.setDroppedExperience(XpMath.droppedAfterKeep(event.getDroppedExperience(), percent));
        if (keep > 0) {
            // Adds to whatever KEPT already holds, so it does not matter whether this listener or
            // onDrops runs first; both are registered at HIGH.
            player.setData(KeepAttachments.KEPT,
                    player.getData(KeepAttachments.KEPT).plus(List.of(), keep));
        }
    }

    static void onDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Removing first means the snapshot is discarded even when the method returns early below.
        List<SlotMatcher.Entry<ItemStack>> snapshot = SNAPSHOTS.remove(player);
        if (snapshot == null || keepInventoryOn(player)) {
            return;
        }
        KeepSettings settings = KeepConfig.settings();
        // Works on a copy so indexes stay aligned with stacks and matchedSlots while the live drop
        // list is edited later.
        List<ItemEntity> entities = new ArrayList<>(event.getDrops());
        List<ItemStack> stacks = new ArrayList<>(entities.size());
        for (ItemEntity entity : entities) {
            stacks.add(entity.getItem());
        }
        // Pair each dropped stack with its original slot by equality rather than by drop order.
        int[] matchedSlots = SlotMatcher.match(snapshot, stacks, ItemStack::matches);

        List<KeptItems.KeptStack> kept = new ArrayList<>();
        List<ItemEntity> keptEntities = new ArrayList<>();
        for (int index = 0; index < entities.size(); index++) {
            ItemStack stack = stacks.get(index);
            if (stack.isEmpty()) {
                continue;
            }
            // matchedSlots holds one slot per drop, in the same order as stacks, and SlotKind
            // turns that slot into the category the settings act on.
            SlotKind kind = SlotKind.of(matchedSlots[index]);
            if (KeepDecision.shouldKeep(kind,
                    stack.is(FensaLix.ALWAYS_KEEP),
                    stack.is(FensaLix.NEVER_KEEP),
                    isVanishing(stack),
                    settings)) {
                // The penalty lands on the stored copy; the dropped entity is removed below rather
                // than altered.
                ItemStack copy = stack.copy();
                applyDurabilityPenalty(copy, settings);
                kept.add(new KeptItems.KeptStack(matchedSlots[index], copy));
                keptEntities.add(entities.get(index));
            }
        }
        if (kept.isEmpty()) {
            return;
        }
        // Remove the kept stacks from the drop list, and store exactly the items that were removed.
        Iterator<ItemEntity> iterator = event.getDrops().iterator();
        while (iterator.hasNext()) {
            ItemEntity entity = iterator.next();
            for (ItemEntity keptEntity : keptEntities) {
                // Compares by identity, so when two drops hold equal stacks only the entity chosen
                // to keep is removed.
                if (keptEntity == entity) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Appends to any experience already banked by onExperienceDrop for this death.
        player.setData(KeepAttachments.KEPT,
                player.getData(KeepAttachments.KEPT).plus(kept, 0));
    }

    private static boolean isVanishing(ItemStack stack) {
        // A stack counts as vanishing when it carries the enchantment effect that prevents
        // equipment from dropping, and KeepDecision gets this as its own flag.
        return EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP);
    }

    private static void applyDurabilityPenalty(ItemStack stack, KeepSettings settings) {
        if (!stack.isDamageableItem()) {
            return;
        }
        int percent = settings.durabilityPenaltyPercent();
        KeepDataMaps.DurabilityPenalty override = stack.typeHolder()
                .getData(KeepDataMaps.DURABILITY_PENALTY);
        // A data map entry replaces the config percent outright, so an entry of 0 exempts that
        // item even when the config sets a penalty.
        if (override != null) {
            percent = override.percent();
        }
        if (percent <= 0) {
            return;
        }
        // DurabilityMath derives the new damage value from the current damage, the maximum and the
        // percent.
        stack.setDamageValue(DurabilityMath.penalizedDamage(
                stack.getDamageValue(), stack.getMaxDamage(), percent));
    }

    static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The attachment is copied onto the new player entity on death, which is why it can still
        // be read here.
        KeptItems kept = player.getData(KeepAttachments.KEPT);
        if (kept.isEmpty()) {
            return;
        }
        // Cleared before restoring so the same items cannot be handed out again on a later
        // respawn.
        player.removeData(KeepAttachments.KEPT);
        Inventory inv = player.getInventory();
        List<Integer> originalSlots = kept.stacks().stream().map(KeptItems.KeptStack::slot).toList();
        // RestorePlanner gets each stack's original slot and a test for occupied slots, and
        // returns one target per kept stack in the same order; NO_SLOT marks a stack that has no
        // planned slot.
        int[] targets = RestorePlanner.plan(originalSlots, slot -> !inv.getItem(slot).isEmpty(), SLOT_COUNT);
        int restored = 0;
        for (int index = 0; index < targets.length; index++) {
            // Copied so the inventory never shares a stack instance with the attachment record.
            ItemStack toRestore = kept.stacks().get(index).stack().copy();
            if (toRestore.isEmpty()) {
                continue;
            }
            if (targets[index] != SlotKind.NO_SLOT) {
                inv.setItem(targets[index], toRestore);
            } else {
                // No free slot planned for this stack.
                inv.placeItemBackInInventory(toRestore);
            }
            restored++;
        }
        if (kept.xp() > 0) {
            player.giveExperiencePoints(kept.xp());
        }
        inv.setChanged();
        // The count covers restored stacks only; empty stored stacks are skipped above and so not
        // counted.
        if (KeepConfig.deathMessage() && (restored > 0 || kept.xp() > 0)) {
            player.sendSystemMessage(Component.translatableWithFallback(
                    "keep_rules.message.kept",
                    "Keep Rules: %s item stack(s) and %s experience points were kept.",
                    restored, kept.xp()).withStyle(ChatFormatting.AQUA));
        }
    }

    static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clears a snapshot left behind when the player disconnects between death and drops.
        if (event.getEntity() instanceof ServerPlayer player) {
            SNAPSHOTS.remove(player);
        }
    }
}
