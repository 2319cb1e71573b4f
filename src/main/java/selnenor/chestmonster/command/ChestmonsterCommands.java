/*
 * Registers the /chestmonster reload command, which rereads the config through
 * ChestmonsterConfig.load and, only when that succeeds, clears the GridStorageScanner cache. A
 * permission check on the command source gates the whole command tree.
 */
package selnenor.chestmonster.command;

import com.mojang.brigadier.CommandDispatcher;

import selnenor.chestmonster.config.ChestmonsterConfig;
import selnenor.chestmonster.storage.GridStorageScanner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;

public class ChestmonsterCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires check sits on the root literal, so a source that fails it can neither run
        // nor see any subcommand.
        dispatcher.register(Commands.literal("chestmonster")
                .requires(ChestmonsterCommands::canReload)
                .then(Commands.literal("reload")
                        .executes(context -> reload(context.getSource()))));
    }

    private static int reload(CommandSourceStack source) {
        boolean reloaded = ChestmonsterConfig.load();
        // The cache is cleared only after a successful load. On failure the earlier settings stay
        // active, and returning 0 tells Brigadier the command failed.
        if (reloaded) {
            GridStorageScanner.clearCache();
            source.sendSuccess(() -> Component.translatable("commands.chestmonster.reload.success"), true);
            return 1;
        }

        source.sendFailure(Component.translatable("commands.chestmonster.reload.failure"));
        return 0;
    }

    private static boolean canReload(CommandSourceStack source) {
        PermissionSet permissions = source.permissions();
        if (permissions == PermissionSet.ALL_PERMISSIONS) {
            return true;
        }

        return permissions instanceof LevelBasedPermissionSet levelPermissions
                && levelPermissions.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);
    }
}
