/*
 * Runs the mod end to end against the game classes: the static block builds it once on a shared
 * container, posts its registration events and adds two listeners that act as other mods. Each
 * test then gets a fresh level and player, loads a server config, drives deaths, respawns, saves
 * or logouts, and checks drops, restored slots, experience, messages and the config screen. The
 * config, the container and the two static switches outlive each test, so a test that needs
 * particular settings loads them itself, and a test that flips a switch sets it back.
 */
package dev.fensalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.fensalix.logic.KeepSettings;
import dev.fensalix.logic.XpMath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;
import org.junit.jupiter.api.Test;

/** Each job through the mod as the host joins it: constructed once, then deaths and respawns. */
class JobsTest {
    static final ModContainer CONTAINER = new ModContainer(FensaLix.MODID);
    static final Item SWORD = item("sword", 100);
    static final Item DIRT = item("dirt", 0);
    static final Item TOTEM = item("totem", 0, FensaLix.ALWAYS_KEEP);
    /**
     * Carries both tags; the tag test expects it dropped from a kept hotbar slot, so NEVER_KEEP
     * outranks both ALWAYS_KEEP and the slot rule.
     */
    static final Item NEVER = item("never", 0, FensaLix.NEVER_KEEP, FensaLix.ALWAYS_KEEP);
    /** Other mods: one cancels this player's death, one fills slot 0 on respawn before keep_rules restores. */
    static ServerPlayer deathCanceled;
    static boolean fillSlotZero;

    static {
        IEventBus modBus = BusBuilder.builder().build();
        new FensaLix(modBus, CONTAINER);
        new FensaLixClient(CONTAINER);
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterDataMapTypesEvent());
        // Highest priority, so the event is already canceled when the mod's listener sees it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, LivingDeathEvent.class,
                event -> event.setCanceled(event.getEntity() == deathCanceled));
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, PlayerEvent.PlayerRespawnEvent.class, event -> {
            if (fillSlotZero) {
                ((ServerPlayer) event.getEntity()).getInventory().setItem(0, new ItemStack(DIRT, 1));
            }
        });
    }

    /**
     * Instance fields, so JUnit's fresh instance per test gives each test its own level, empty
     * inventory and empty drop lists.
     */
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level);

    @SafeVarargs
    static Item item(String name, int maxDamage, TagKey<Item>... tags) {
        return new Item(FensaLix.id(name), maxDamage, tags);
    }

    /** Loads the server config from path, value pairs. */
    static void config(Object... pairs) {
        Map<String, Object> file = new HashMap<>();
        // An odd count of arguments reads past the end and throws; no arguments loads an empty
        // file, which the message test uses to keep nothing.
        for (int i = 0; i < pairs.length; i += 2) {
            file.put((String) pairs[i], pairs[i + 1]);
        }
        KeepConfig.SPEC.load(file);
    }

    ItemStack put(int slot, Item item) {
        player.getInventory().setItem(slot, new ItemStack(item, 1));
        // Gives back the stack as stored, so a caller can change it in place, as the tag test does
        // by adding a drop-preventing enchantment effect.
        return player.getInventory().getItem(slot);
    }

    static Object itemAt(Inventory inventory, int slot) {
        return inventory.getItem(slot).typeHolder();
    }

    List<Object> dropped() {
        // What die() put into the level, in slot order, without what the mod held back.
        return level.droppedItems.stream().map(entity -> (Object) entity.getItem().typeHolder()).toList();
    }

    /** What is left of a hotbar stack's drop when `between` runs between the death and the drops. */
    int dropsLeftAfter(Runnable between) {
        config("keep_hotbar", true);
        ItemStack sword = put(0, SWORD);
        // Posts the death event by hand instead of calling die(), so the step under test runs
        // between the mod's snapshot and the drops; the sword stays in its slot and the drop list
        // holds that same stack object.
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(player));
        between.run();
        // A mutable list, since the mod takes kept stacks out of it; the result is 1 when the
        // sword was left to drop and 0 when the mod held it back.
        return NeoForge.EVENT_BUS.post(new LivingDropsEvent(player, new ArrayList<>(List.of(new ItemEntity(sword)))))
                .getDrops().size();
    }

    @Test
    void loadingRegistersConfigAttachmentAndDataMap() {
        assertEquals(KeepConfig.SPEC, CONTAINER.getConfigs().get(ModConfig.Type.SERVER));
        assertEquals(FensaLix.id("kept_items"), NeoForgeRegistries.ATTACHMENT_TYPES.getKey(KeepAttachments.KEPT.get()));
        // The data map must also take a bare integer, not only the object with a percent field;
        // the test passes if this does not throw.
        DIRT.setData(KeepDataMaps.DURABILITY_PENALTY, 0);
    }

    @Test
    void slotRulesKeepHotbarArmorOffhandAndDropMain() {
        config("keep_hotbar", true, "keep_armor", true, "keep_offhand", true);
        // Boundary slots: 8 last hotbar, 9 first main, 36 first armor, 40 off hand; only slot 9
        // lies outside the three kinds kept here.
        put(8, SWORD);
        put(9, DIRT);
        put(36, SWORD);
        put(40, DIRT);
        player.die();
        Inventory after = player.respawn().getInventory();
        assertEquals(List.of(DIRT), dropped());
        assertEquals(List.of(SWORD, SWORD, DIRT), List.of(itemAt(after, 8), itemAt(after, 36), itemAt(after, 40)));
        assertTrue(after.getItem(9).isEmpty());
    }

    @Test
    void tagsAndVanishingOverrideSlots() {
        config("keep_hotbar", true);
        // Slot 20 is main inventory, which keep_hotbar does not cover, so only the ALWAYS_KEEP tag
        // brings the totem back.
        put(20, TOTEM);
        put(0, NEVER);
        // PREVENT_EQUIPMENT_DROP is the curse of vanishing's effect; the sword is expected among
        // the drops even from a kept hotbar slot.
        put(1, SWORD).enchantmentEffects().add(EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP);
        player.die();
        assertEquals(TOTEM, itemAt(player.respawn().getInventory(), 20));
        assertEquals(List.of(NEVER, SWORD), dropped());
    }

    @Test
    void experienceIsPartlyKeptAndTheDropCut() {
        config("xp_keep_percent", 50);
        player.experienceLevel = 10;
        player.die();
        ServerPlayer after = player.respawn();
        // Ten levels hold 160 points; the game's drop of 70 is halved to 35, and half of 160, 80,
        // comes back.
        assertEquals(35, level.droppedExperience);
        assertEquals(80, XpMath.totalPoints(after.experienceLevel, after.experienceProgress));
    }

    @Test
    void durabilityPenaltyWithDataMapOverrides() {
        config("keep_hotbar", true, "durability_penalty_percent", 10);
        Item bare = item("bare", 100);
        Item exempt = item("exempt", 100);
        bare.setData(KeepDataMaps.DURABILITY_PENALTY, 50);
        exempt.setData(KeepDataMaps.DURABILITY_PENALTY, Map.of("percent", 0));
        assertThrows(IllegalArgumentException.class, () -> bare.setData(KeepDataMaps.DURABILITY_PENALTY, 101));
        put(0, SWORD);
        put(1, bare);
        put(2, exempt);
        player.die();
        Inventory after = player.respawn().getInventory();
        // SWORD has no data-map value, so the config's 10% of 100 gives damage 10; the bare 50
        // overrides to 50, percent 0 exempts, and 101 was refused.
        assertEquals(List.of(10, 50, 0), List.of(after.getItem(0).getDamageValue(),
                after.getItem(1).getDamageValue(), after.getItem(2).getDamageValue()));
    }

    @Test
    void deathMessageOnlyWhenSomethingCameBackAndEnabled() {
        config("keep_hotbar", true);
        put(0, SWORD);
        player.die();
        ServerPlayer after = player.respawn();
        var message = after.messages().get(0);
        assertEquals("Keep Rules: 1 item stack(s) and 0 experience points were kept.", message.getString());
        assertEquals(ChatFormatting.AQUA, message.style());
        // An empty config keeps nothing, so no message follows; a message needs something to have
        // come back.
        config();
        after.die();
        assertTrue(after.respawn().messages().isEmpty());
        // Here a stack is kept, but death_message false silences the report.
        config("keep_hotbar", true, "death_message", false);
        ServerPlayer dead = new ServerPlayer(level);
        dead.getInventory().setItem(0, new ItemStack(SWORD, 1));
        dead.die();
        assertTrue(dead.respawn().messages().isEmpty());
    }

    @Test
    void keepInventoryAndCanceledDeathsAreLeftAlone() {
        config("keep_hotbar", true, "xp_keep_percent", 50);
        // Under keepInventory the mod steps aside: the main-slot dirt stays, level 5 is not cut to
        // half, and no message is sent.
        level.getGameRules().set(GameRules.KEEP_INVENTORY, true);
        put(9, DIRT);
        player.experienceLevel = 5;
        player.die();
        ServerPlayer after = player.respawn();
        assertEquals(DIRT, itemAt(after.getInventory(), 9));
        assertEquals(5, after.experienceLevel);
        assertTrue(after.messages().isEmpty());
        level.getGameRules().set(GameRules.KEEP_INVENTORY, false);
        deathCanceled = player;
        // With the death canceled the mod takes no snapshot, so the sword is left in the drops.
        assertEquals(1, dropsLeftAfter(() -> { }));
        // Reset, since the static listener stays registered for the tests that follow.
        deathCanceled = null;
    }

    @Test
    void keptStackGoesToAFreeSlotWhenItsOwnIsTaken() {
        config("keep_hotbar", true);
        put(0, SWORD);
        player.die();
        // Set after the death and cleared right after the respawn, so only this respawn finds slot
        // 0 filled first.
        fillSlotZero = true;
        Inventory after = player.respawn().getInventory();
        fillSlotZero = false;
        // The sword's own slot 0 is held by the dirt, so it is placed in slot 1.
        assertEquals(List.of(DIRT, SWORD), List.of(itemAt(after, 0), itemAt(after, 1)));
    }

    @Test
    void keptItemsSurviveSaveAndLoadAndEmptyIsNotWritten() {
        config("keep_hotbar", true);
        put(0, SWORD);
        player.die();
        // The kept items travel in the saved attachment, so a player saved while dead and loaded
        // again still gets the sword back on respawn.
        ServerPlayer loaded = ServerPlayer.load(level, player.save());
        assertEquals(SWORD, itemAt(loaded.respawn().getInventory(), 0));
        loaded.setData(KeepAttachments.KEPT, KeptItems.EMPTY);
        // An empty KeptItems writes nothing, so the saved map is empty.
        assertTrue(loaded.save().isEmpty());
    }

    @Test
    void logoutBeforeDropsForgetsTheSnapshot() {
        // A logout between death and drops clears the snapshot and the sword stays in the drops;
        // the second call, without a logout, shows it is otherwise kept.
        assertEquals(1, dropsLeftAfter(player::logout));
        assertEquals(0, dropsLeftAfter(() -> { }));
    }

    @Test
    void configNotLoadedKeepsNothingButTagsAndMessage() {
        // With no config loaded every setting reads as off, yet the ALWAYS_KEEP totem in a main
        // slot is kept and reported.
        KeepConfig.SPEC.unload();
        put(0, SWORD);
        put(9, TOTEM);
        player.die();
        assertEquals(1, player.respawn().messages().size());
        assertEquals(List.of(SWORD), dropped());
        // 101 is above the percent range and 1 is not a boolean; both fall back, so every setting
        // reads false or 0.
        config("xp_keep_percent", 101, "keep_hotbar", 1);
        assertEquals(new KeepSettings(false, false, false, 0, 0), KeepConfig.settings());
    }

    @Test
    void configScreenListsTheLabelledSettings() {
        config("xp_keep_percent", 30);
        Screen screen = CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(CONTAINER, new Screen());
        // Lines follow the spec's order and show defaults for values not loaded, with the death
        // message on by default.
        assertEquals(List.of("Keep hotbar: false", "Keep armor: false", "Keep off hand: false",
                "Experience kept (%): 30", "Durability penalty (% of max): 0", "Tell what was kept: true"),
                ((ConfigurationScreen) screen).lines());
    }
}
