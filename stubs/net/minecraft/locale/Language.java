// Stand-in for Minecraft's language table, English only: the texts of assets/<namespace>/lang/en_us.json on the
// classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {}

    public static void load(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try {
            for (URL file : Collections.list(Language.class.getClassLoader().getResources(path))) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    TEXTS.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Static here; Minecraft reaches getOrDefault through Language.getInstance().
     */
    public static String getOrDefault(String key, String fallback) {
        return TEXTS.getOrDefault(key, fallback);
    }
}
