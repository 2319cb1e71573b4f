// Stand-in for the host type net.minecraft.server.permissions.LevelBasedPermissionSet: a player's permissions, by level.
package net.minecraft.server.permissions;

public record LevelBasedPermissionSet(PermissionLevel level) implements PermissionSet {
}
