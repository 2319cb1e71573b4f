// Stand-in for the host class net.minecraft.world.level.storage.DimensionDataStorage: a level's saved data, one JSON file each.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Caches data per type on the first computeIfAbsent, reading JSON without applying the type's data
 * fixer. saveAll writes only dirty entries, creating folders as needed, and clears each flag once
 * written.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) this.cache.computeIfAbsent(type, this::load);
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = file(type.id());
        try {
            return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void saveAll() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : this.cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                Path file = file(entry.getKey().id());
                Files.createDirectories(file.getParent());
                Files.writeString(file, ((SavedDataType) entry.getKey()).codec().encode(entry.getValue()).toString());
                entry.getValue().setDirty(false);
            }
        }
    }

    private Path file(Identifier id) {
        return this.folder.resolve(id.namespace()).resolve(id.path() + ".json");
    }
}
