// Stand-in for the host class net.minecraft.server.MinecraftServer: the three vanilla levels of a world folder, the players,
// the commands and the tick that closes a menu its player may no longer use.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder) throws IOException {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            Path folder = worldFolder.resolve(key.identifier().namespace()).resolve(key.identifier().path());
            this.levels.put(key, new ServerLevel(this, key, folder));
        }
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return this.levels.get(key);
    }

    public Commands getCommands() {
        return this.commands;
    }

    /**
     * The server console's source: every permission, and what it is sent is printed.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(PermissionSet.ALL_PERMISSIONS, message -> System.out.println(message.getString()));
    }

    public void tick() {
        this.levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer player : this.players) {
            if (player.containerMenu != player.inventoryMenu && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
    }

    public void saveEverything() throws IOException {
        for (ServerLevel level : this.levels.values()) {
            level.save();
        }
    }
}
