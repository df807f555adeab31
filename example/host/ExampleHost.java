// Plays the game's part, which can't be had here: starts keep_rules on the stand-ins in stubs/, loads its
// server config, lets a player die and respawn, and prints what the mod did.
package host;

import dev.fensalix.FensaLix;
import dev.fensalix.FensaLixClient;
import dev.fensalix.KeepDataMaps;
import dev.fensalix.logic.XpMath;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class ExampleHost {
    private ExampleHost() {}

    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(FensaLix.MODID);
        new FensaLix(modBus, container);
        // Supplies the config screen that is fetched from the container at the end.
        new FensaLixClient(container);
        // Registration runs through the bus the mod was built with, and must happen before the
        // pickaxe's data-map value is set below.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterDataMapTypesEvent());
        // Keys are config paths; keep_offhand is not given and reads as off, so the torch in the
        // off hand drops.
        container.getConfigs().get(ModConfig.Type.SERVER).load(Map.of("keep_hotbar", true, "keep_armor", true,
                "xp_keep_percent", 50, "durability_penalty_percent", 10));

        Item pickaxe = item("diamond_pickaxe", 1561);
        // Percent 0 exempts the pickaxe from the 10% durability penalty the config puts on other
        // kept stacks.
        pickaxe.setData(KeepDataMaps.DURABILITY_PENALTY, Map.of("percent", 0));
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        // Level 10 with no progress is 160 points; with half kept, the job test on these numbers
        // expects 80 points back and the game's drop of min(7 × 10, 100) = 70 cut to 35.
        player.experienceLevel = 10;
        Inventory inventory = player.getInventory();
        // Hotbar is slots 0-8, main 9-35, armor 36-39, off hand 40: the sword, pickaxe and helmet
        // are kept by slot, the totem by its ALWAYS_KEEP tag despite its main slot, and the
        // cobblestone drops.
        inventory.setItem(0, new ItemStack(item("iron_sword", 250), 1));
        inventory.getItem(0).setDamageValue(20);
        inventory.setItem(1, new ItemStack(pickaxe, 1));
        inventory.getItem(1).setDamageValue(5);
        inventory.setItem(9, new ItemStack(item("cobblestone", 0), 64));
        inventory.setItem(10, new ItemStack(new Item(FensaLix.id("totem"), 0, FensaLix.ALWAYS_KEEP), 1));
        inventory.setItem(39, new ItemStack(item("iron_helmet", 165), 1));
        inventory.setItem(40, new ItemStack(item("torch", 0), 16));
        print("Before death", player);
        player.die();
        // Only what the mod let drop reaches the level.
        level.droppedItems.forEach(entity -> System.out.println("Dropped: " + entity.getItem()));
        System.out.println("Dropped experience: " + level.droppedExperience);

        ServerPlayer respawned = player.respawn();
        // The kept stacks are back in their slots, and the mod's message counts what came back.
        print("After respawn", respawned);
        respawned.messages().forEach(message -> System.out.println(message.style() + ": " + message.getString()));

        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                .createScreen(container, new Screen());
        ((ConfigurationScreen) screen).lines().forEach(line -> System.out.println("Config: " + line));
    }

    private static void print(String when, ServerPlayer player) {
        System.out.println(when + ": level " + player.experienceLevel + ", "
                + XpMath.totalPoints(player.experienceLevel, player.experienceProgress) + " points");
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                System.out.println("  slot " + slot + ": " + stack + ", damage " + stack.getDamageValue());
            }
        }
    }

    private static Item item(String path, int maxDamage) {
        return new Item(Identifier.fromNamespaceAndPath("minecraft", path), maxDamage);
    }
}
