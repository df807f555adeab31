/*
 * Client-only entry point under the same mod id that registers NeoForge's generic configuration
 * screen, so the config can be edited from the mod list.
 */
package dev.fensalix;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = FensaLix.MODID, dist = Dist.CLIENT)
public final class FensaLixClient {
    public FensaLixClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                ConfigurationScreen::new);
    }
}
