// Stand-in for the host enum net.neoforged.api.distmarker.Dist: the client or the dedicated server.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
