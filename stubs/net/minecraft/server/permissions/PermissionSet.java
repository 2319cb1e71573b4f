// Stand-in for the host interface net.minecraft.server.permissions.PermissionSet: what a command source may do.
package net.minecraft.server.permissions;

public interface PermissionSet {
    PermissionSet ALL_PERMISSIONS = new PermissionSet() {
    };
}
