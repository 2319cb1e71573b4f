/*
 * Ties the block to its block entity: newBlockEntity creates a GridBlockEntity for each placed
 * grid, and useWithoutItem later looks that entity up at the clicked position to decide whether to
 * open its menu.
 */
package selnenor.chestmonster.block;

import selnenor.chestmonster.block.entity.GridBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds a GridBlockEntity. Using it on the server opens the grid's menu for a player that
 * canUseOrClaim lets in, with the block's position as the menu's extra data.
 */
public class GridBlock extends Block implements EntityBlock {
    public GridBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GridBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The checks short-circuit in order, so canUseOrClaim runs only on the server, for a
        // ServerPlayer, when a grid entity really sits at pos; if it refuses, no menu opens.
        if (!level.isClientSide()
                && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof GridBlockEntity grid
                && grid.canUseOrClaim(serverPlayer)) {
            // The block position goes out as the menu's extra data; GridUseTest expects the menu's
            // getPos to equal the clicked grid.
            serverPlayer.openMenu(grid, buffer -> buffer.writeBlockPos(pos));
        }
        // SUCCESS is returned on both sides whether or not the menu opened, so a refused use still
        // counts as handled.
        return InteractionResult.SUCCESS;
    }
}
