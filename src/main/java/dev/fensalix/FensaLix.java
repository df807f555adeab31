/*
 * Entry point of the mod. It registers the server config, the KEPT attachment type and the data
 * map type on the mod bus. It also wires the DeathHandler pipeline to game events on the NeoForge
 * bus. DeathHandler consults the two item tags declared here when deciding what to keep.
 */
package dev.fensalix;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

import org.slf4j.Logger;

/**
 * Common entry point. FensaLixClient shares this mod id and runs only on the client.
 */
@Mod(FensaLix.MODID)
public final class FensaLix {
    /**
     * This is also the namespace for every identifier made by id(), so the tags, the attachment
     * and the data map all live under it.
     */
    public static final String MODID = "keep_rules";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Items that are kept regardless of settings. */
    public static final TagKey<Item> ALWAYS_KEEP =
            TagKey.create(Registries.ITEM, id("always_keep"));
    /** Items that are never kept, regardless of settings. */
    public static final TagKey<Item> NEVER_KEEP =
            TagKey.create(Registries.ITEM, id("never_keep"));

    public FensaLix(IEventBus modBus, ModContainer container) {
        // SERVER type, so values load along with a server; KeepConfig returns defaults before
        // that.
        container.registerConfig(ModConfig.Type.SERVER, KeepConfig.SPEC);
        KeepAttachments.REGISTER.register(modBus);
        // The data map type has to be registered through this mod-bus event before data packs can
        // fill it.
        modBus.addListener(KeepDataMaps::register);

        // Death pipeline.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false,
                LivingDeathEvent.class, DeathHandler::onDeath);
        // HIGH lets kept items leave the drop list before most other listeners see it. The death
        // listener instead runs at LOWEST and skips canceled events, so it records only deaths
        // that go through.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, false,
                LivingDropsEvent.class, DeathHandler::onDrops);
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, false,
                LivingExperienceDropEvent.class, DeathHandler::onExperienceDrop);
        NeoForge.EVENT_BUS.addListener(DeathHandler::onRespawn);
        NeoForge.EVENT_BUS.addListener(DeathHandler::onLogout);
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}
