// Stand-in for the host class net.minecraft.commands.CommandSourceStack: who runs a command, with its permissions and
// where the command's answers go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final PermissionSet permissions;
    private final Consumer<Component> output;

    public CommandSourceStack(PermissionSet permissions, Consumer<Component> output) {
        this.permissions = permissions;
        this.output = output;
    }

    public PermissionSet permissions() {
        return this.permissions;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        this.output.accept(message.get());
    }

    public void sendFailure(Component message) {
        this.output.accept(message.withStyle(ChatFormatting.RED));
    }
}
