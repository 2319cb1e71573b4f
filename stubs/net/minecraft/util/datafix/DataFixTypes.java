// Stand-in for the host enum net.minecraft.util.datafix.DataFixTypes: which data fixes a saved file would go through.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
