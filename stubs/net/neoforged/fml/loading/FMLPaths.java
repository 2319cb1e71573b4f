// Stand-in for the host enum net.neoforged.fml.loading.FMLPaths: the config folder, under the game folder that the host sets.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private Path path = Path.of("config");

    public static void loadAbsolutePaths(Path gameDir) {
        CONFIGDIR.path = gameDir.resolve("config").toAbsolutePath();
    }

    public Path get() {
        return this.path;
    }
}
