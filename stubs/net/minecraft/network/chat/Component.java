// Stand-in for Minecraft's chat text: a translatable text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public record Component(String key, String fallback, Object[] args, ChatFormatting style) {
    public static Component translatableWithFallback(String key, String fallback, Object... args) {
        return new Component(key, fallback, args, null);
    }

    public Component withStyle(ChatFormatting style) {
        return new Component(key, fallback, args, style);
    }

    /** The language's text for the key, else the fallback, with %s filled from the args. */
    public String getString() {
        return String.format(Language.getOrDefault(key, fallback), args);
    }
}
