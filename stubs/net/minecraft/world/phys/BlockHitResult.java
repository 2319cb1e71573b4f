// Stand-in for the host class net.minecraft.world.phys.BlockHitResult: the block and face that a player aims at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(BlockPos blockPos, Direction direction) {
}
