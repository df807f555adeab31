/*
 * Registers the KEPT player attachment that carries KeptItems from death to respawn. It defaults
 * to KeptItems.EMPTY and is saved only when non-empty. It is copied to the new player entity on
 * death, so DeathHandler.onRespawn can still read it.
 */
package dev.fensalix;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class KeepAttachments {
    public static final DeferredRegister<AttachmentType<?>> REGISTER =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, FensaLix.MODID);

    public static final Supplier<AttachmentType<KeptItems>> KEPT = REGISTER.register("kept_items",
            () -> AttachmentType.builder(() -> KeptItems.EMPTY)
                    .serialize(KeptItems.MAP_CODEC, kept -> !kept.isEmpty())
                    .copyOnDeath()
                    .build());

    private KeepAttachments() {
    }
}
