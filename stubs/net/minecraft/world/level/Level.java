// Stand-in for the host class net.minecraft.world.level.Level: block states, block entities and entities by position, and a
// game time. Blocks within 128 of the origin on x and z are loaded; the rest are not.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;

/**
 * Keeps blocks, block entities and entities in plain maps with no chunks. isClientSide always
 * answers false. setBlockAndUpdate always returns true and sends no neighbour or client updates.
 * removeBlock ignores isMoving. getCapability answers only the item capability on a chest block
 * entity, where NeoForge asks the registered providers. A position never set reads as air.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    private static final int LOADED_RADIUS = 128;

    public final List<Entity> entities = new ArrayList<>();
    protected final Map<BlockPos, BlockState> blockStates = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long gameTime;
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public boolean isClientSide() {
        return false;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public boolean isLoaded(BlockPos pos) {
        return Math.abs(pos.getX()) < LOADED_RADIUS && Math.abs(pos.getZ()) < LOADED_RADIUS;
    }

    public BlockState getBlockState(BlockPos pos) {
        return this.blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Removes the block entity that stood here, after its preRemoveSideEffects, and gives an entity block a new one.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockEntity old = this.blockEntities.remove(pos);
        if (old != null) {
            old.preRemoveSideEffects(pos, old.getBlockState());
        }
        this.blockStates.put(pos, state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            this.blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }

    /**
     * The item handler of the chest at pos, seen from the given side or, for null, from no side.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, @Nullable C context) {
        if (capability == Capabilities.Item.BLOCK && getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            return (T) chest.getItemHandler((Direction) context);
        }
        return null;
    }

    public boolean addFreshEntity(Entity entity) {
        return this.entities.add(entity);
    }
}
