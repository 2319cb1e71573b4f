/*
 * Holds the mod's settings in one static ConfigData read from chestmonster.json in the loader's
 * config directory. load creates the file with defaults when it is missing, parses it with Gson,
 * sanitizes the result, writes that back, and only then swaps it in, so a failed read or write
 * leaves the earlier settings active. The getters read the current snapshot and fall back to
 * defaults for missing values.
 */
package selnenor.chestmonster.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import selnenor.chestmonster.ChestmonsterMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public class ChestmonsterConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "chestmonster.json";

    /**
     * Starts as defaults so the getters work before the first load, and is replaced as a whole
     * rather than changed field by field.
     */
    private static ConfigData config = new ConfigData();

    public static synchronized boolean load() {
        Path path = getPath();

        try {
            if (Files.notExists(path)) {
                writeDefault(path);
            }

            try (Reader reader = Files.newBufferedReader(path)) {
                ConfigData loaded = GSON.fromJson(reader, ConfigData.class);
                // An empty file makes Gson return null, which is treated as all defaults.
                ConfigData sanitized = sanitize(loaded == null ? new ConfigData() : loaded);
                // Writing back normalizes the file: a searchradius of 100 is saved as 64. An
                // IOException here returns false before config is replaced.
                write(path, sanitized);
                config = sanitized;
                return true;
            }
        } catch (IOException | JsonParseException exception) {
            ChestmonsterMod.LOGGER.error("Failed to load Chestmonster config from {}", path, exception);
            return false;
        }
    }

    public static boolean gridStoreItems() {
        return Boolean.TRUE.equals(config.gridstoreitems);
    }

    public static int searchRadius() {
        return config.searchradius == null ? 12 : config.searchradius;
    }

    public static boolean enableDeloot() {
        return Boolean.TRUE.equals(config.enableDeloot);
    }

    public static boolean canDelootIn(String dimension) {
        return config.delootDimensions != null && config.delootDimensions.contains(dimension);
    }

    private static Path getPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static void writeDefault(Path path) throws IOException {
        write(path, new ConfigData());
    }

    private static void write(Path path, ConfigData data) throws IOException {
        Files.createDirectories(path.getParent());
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(data, writer);
        }
    }

    private static ConfigData sanitize(ConfigData data) {
        ConfigData sanitized = new ConfigData();
        sanitized.gridstoreitems = Boolean.TRUE.equals(data.gridstoreitems);
        // A missing enableDeloot becomes true, while a missing gridstoreitems becomes false.
        sanitized.enableDeloot = data.enableDeloot == null || data.enableDeloot;

        int radius = data.searchradius == null ? 12 : data.searchradius;
        // Clamped to 1..64: 0 becomes 1, 100 becomes 64, and null first becomes 12.
        sanitized.searchradius = Math.max(1, Math.min(64, radius));

        // A null or empty list falls back to the three vanilla dimensions, and a non-empty list is
        // copied.
        sanitized.delootDimensions = data.delootDimensions == null || data.delootDimensions.isEmpty()
                ? new ConfigData().delootDimensions
                : new ArrayList<>(data.delootDimensions);

        return sanitized;
    }

    private static class ConfigData {
        private Boolean gridstoreitems = false;
        private Integer searchradius = 12;
        private Boolean enableDeloot = true;
        private List<String> delootDimensions = List.of(
                "minecraft:overworld",
                "minecraft:the_nether",
                "minecraft:the_end");
    }
}
