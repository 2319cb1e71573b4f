// Stand-in for the host class net.minecraft.network.chat.Component: a literal or translatable text, translated from
// assets/<namespace>/lang/en_us.json on the class path, where the namespace is one of the key's dot-separated parts.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String text;
    private final boolean translatable;
    private final Object[] args;
    @Nullable
    private ChatFormatting style;

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public Component withStyle(ChatFormatting style) {
        // Replaces any earlier style; the game merges the new formatting into the existing style.
        this.style = style;
        return this;
    }

    public String getString() {
        if (!this.translatable) {
            return this.text;
        }
        Object[] resolved = Arrays.stream(this.args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
        return String.format(translate(this.text), resolved);
    }

    private static String translate(String key) {
        for (String part : key.split("\\.")) {
            // Searches one file per namespace; the game looks every key up in one merged language
            // table.
            String value = LANGUAGES.computeIfAbsent(part, Component::loadLanguage).get(key);
            if (value != null) {
                return value;
            }
        }
        return key;
    }

    private static Map<String, String> loadLanguage(String namespace) {
        InputStream stream = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (stream == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the rendered strings match, ignoring kind and style; the game compares
        // contents, style and siblings.
        return other instanceof Component component && getString().equals(component.getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
