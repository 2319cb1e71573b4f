// Stand-in for the host class net.minecraft.server.level.ServerPlayer: a player on the server, with the messages it was
// sent, its permissions, the menus it opens and its use of a block. When the stand-in's client plays as this player, its
// menus open there too.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> overlayMessages = new ArrayList<>();
    public PermissionSet permissions = new LevelBasedPermissionSet(PermissionLevel.ALL);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid, null);
        server.players.add(this);
    }

    public void sendSystemMessage(Component message) {
        this.chatMessages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        this.overlayMessages.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this.permissions, this::sendSystemMessage);
    }

    /**
     * A right-click on the block at pos, with nothing in hand.
     */
    public InteractionResult useItemOn(BlockPos pos) {
        return level().getBlockState(pos).useWithoutItem(level(), this, new BlockHitResult(pos, Direction.UP));
    }

    /**
     * Builds the server menu; where the client plays as this player, builds its menu from the extra data and shows its screen.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        closeContainer();
        int id = ++this.containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.containerMenu = menu;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.connection == this) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            extraData.accept(buffer);
            AbstractContainerMenu clientMenu = menu.getType().create(id, minecraft.player.getInventory(), buffer);
            menu.setRemote(clientMenu);
            minecraft.player.containerMenu = clientMenu;
            minecraft.setScreen(MenuScreens.create(menu.getType(), clientMenu, minecraft.player.getInventory(), provider.getDisplayName()));
        }
        return OptionalInt.of(id);
    }

    public void closeContainer() {
        this.containerMenu = this.inventoryMenu;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.connection == this) {
            minecraft.player.containerMenu = minecraft.player.inventoryMenu;
            minecraft.setScreen(null);
        }
    }
}
