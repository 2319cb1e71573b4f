// Stand-in for the host type net.minecraft.world.InteractionResult: how a use of a block went.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL
}
