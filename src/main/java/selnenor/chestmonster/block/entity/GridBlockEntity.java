/*
 * Block entity for a grid that records which player owns it and opens a GridMenu. The first use
 * claims it through canUseOrClaim, which also records the grid in the server-wide GridSavedData; a
 * player who already has another still-valid grid is refused. Removing the block clears that
 * record again. The owner UUID is saved as a string under the "owner" key.
 */
package selnenor.chestmonster.block.entity;

import selnenor.chestmonster.init.ModBlocks;
import selnenor.chestmonster.menu.GridMenu;
import selnenor.chestmonster.world.GridSavedData;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class GridBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Null until a player claims the grid; while null, the next player to pass canUseOrClaim
     * becomes the owner.
     */
    @Nullable
    private UUID owner;

    public GridBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlocks.GRID_BLOCK_ENTITY.get(), pos, blockState);
    }

    @Nullable
    public UUID getOwner() {
        return this.owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        // setChanged marks the entity dirty so the new owner is written out on the next save.
        this.setChanged();
    }

    public boolean canUseOrClaim(ServerPlayer player) {
        // Without a server there is no saved data to consult, so access is refused rather than
        // claimed.
        if (this.level == null || this.level.getServer() == null) {
            return false;
        }
        if (this.owner == null) {
            GridSavedData data = GridSavedData.get(this.level.getServer());
            GridSavedData.GridLocation existing = data.getGrid(player.getUUID());
            // A recorded grid at this same position, or one that isStillValid rejects, does not
            // block the claim, so a stale record is simply replaced by setGrid below.
            if (existing != null && !existing.pos().equals(this.worldPosition) && data.isStillValid(this.level.getServer(), existing)) {
                player.sendSystemMessage(Component.literal("You already have a grid at " + existing.pos().getX() + ", " + existing.pos().getY() + ", " + existing.pos().getZ() + ".").withStyle(ChatFormatting.RED));
                return false;
            }
            // Ownership is set on the entity and in the saved data in the same step, keeping the
            // two in agreement.
            this.setOwner(player.getUUID());
            data.setGrid(player.getUUID(), this.level.dimension().identifier(), this.worldPosition);
            return true;
        }
        if (!this.owner.equals(player.getUUID())) {
            player.sendSystemMessage(Component.literal("This grid belongs to another player.").withStyle(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // Only an owned grid on the server can have a saved-data entry, so clearGrid receives the
        // owner along with the dimension and position of the block being removed.
        if (this.owner != null && this.level instanceof ServerLevel serverLevel && serverLevel.getServer() != null) {
            GridSavedData.get(serverLevel.getServer()).clearGrid(this.owner, serverLevel.dimension().identifier(), pos);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.chestmonster.grid");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int windowId, Inventory inventory, Player player) {
        return new GridMenu(windowId, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An unowned grid writes no owner key, and loadAdditional turns that missing key back into
        // null.
        if (this.owner != null) {
            output.store("owner", UUIDUtil.STRING_CODEC, this.owner);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.owner = input.read("owner", UUIDUtil.STRING_CODEC).orElse(null);
    }
}
