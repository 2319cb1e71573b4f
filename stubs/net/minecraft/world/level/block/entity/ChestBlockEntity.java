// Stand-in for the host class net.minecraft.world.level.block.entity.ChestBlockEntity: 27 item slots behind an item handler.
// A test may give a side its own handler, or take away the unsided one, to stand for a sided container.
package net.minecraft.world.level.block.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

/**
 * Items are saved as a full 27-entry list, empties included. Loading overwrites slots in list
 * order and keeps any slot the list does not reach. setItem neither marks the chest changed nor
 * caps the stack size.
 */
public class ChestBlockEntity extends BlockEntity {
    public final Map<Direction, ResourceHandler<ItemResource>> sidedHandlers = new EnumMap<>(Direction.class);
    public boolean unsided = true;
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
    private final ResourceHandler<ItemResource> handler = new ItemStacksResourceHandler(this.items);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.CHEST, pos, state);
    }

    public ItemStack getItem(int slot) {
        return this.items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        this.items.set(slot, stack);
    }

    @Nullable
    public ResourceHandler<ItemResource> getItemHandler(@Nullable Direction side) {
        if (side == null) {
            return this.unsided ? this.handler : null;
        }
        return this.sidedHandlers.getOrDefault(side, this.handler);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(), this.items);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        input.read("Items", ItemStack.OPTIONAL_CODEC.listOf()).ifPresent(stacks -> {
            for (int slot = 0; slot < stacks.size(); slot++) {
                this.items.set(slot, stacks.get(slot));
            }
        });
    }
}
