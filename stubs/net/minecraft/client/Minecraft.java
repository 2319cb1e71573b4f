// Stand-in for the host class net.minecraft.client.Minecraft: the client, in the same process as the server. It plays as
// one server player (its connection), holds the open screen, the client level and player, the font, the options and sounds.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    @Nullable
    public Screen screen;
    @Nullable
    public Level level;
    @Nullable
    public Player player;
    @Nullable
    public ServerPlayer connection;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    /**
     * Joins the server as the given player: the client level is the player's and the client player shares its inventory.
     */
    public void connect(ServerPlayer serverPlayer) {
        setScreen(null);
        this.connection = serverPlayer;
        this.level = serverPlayer.level();
        this.player = new Player(this.level, serverPlayer.getUUID(), serverPlayer.getInventory());
    }

    /**
     * Shows the screen on a window 480 by 270 wide, running its init.
     */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 480, 270);
        }
    }
}
