/*
 * Stores, for each owner UUID, the dimension and block position of one grid, keeping a single map
 * on the overworld's data storage for all dimensions. On save, the codec turns the map into a list
 * of owner, dimension and position entries, and rebuilds the map from that list on load. setGrid
 * and clearGrid mark the data dirty so the change gets saved. Callers look up a location with
 * getGrid and can check isStillValid, because a stored position may no longer hold a grid block.
 */
package selnenor.chestmonster.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.init.ModBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class GridSavedData extends SavedData {
    private static final String DATA_NAME = "chestmonster_grids";

    /**
     * Saved as an object holding a "grids" list; on load, a later entry for the same owner
     * replaces an earlier one, because fromEntries puts each entry into a map.
     */
    private static final Codec<GridSavedData> CODEC = GridEntry.CODEC.listOf()
            .fieldOf("grids")
            .xmap(GridSavedData::fromEntries, GridSavedData::toEntries)
            .codec();

    /**
     * The no-argument constructor gives an empty instance when nothing has been saved yet.
     */
    private static final SavedDataType<GridSavedData> TYPE = new SavedDataType<>(
            ChestmonsterMod.id(DATA_NAME),
            GridSavedData::new,
            CODEC,
            DataFixTypes.LEVEL
    );

    private final Map<UUID, GridLocation> grids = new HashMap<>();

    public static GridSavedData get(MinecraftServer server) {
        // Always uses the overworld's storage, whatever dimension the grid is in.
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private static GridSavedData fromEntries(Iterable<GridEntry> entries) {
        GridSavedData data = new GridSavedData();
        for (GridEntry entry : entries) {
            data.grids.put(entry.owner(), new GridLocation(entry.dimension(), entry.pos()));
        }
        return data;
    }

    private List<GridEntry> toEntries() {
        return this.grids.entrySet().stream()
                .map(entry -> new GridEntry(entry.getKey(), entry.getValue().dimension(), entry.getValue().pos()))
                .toList();
    }

    @Nullable
    public GridLocation getGrid(UUID owner) {
        return this.grids.get(owner);
    }

    public void setGrid(UUID owner, Identifier dimension, BlockPos pos) {
        // immutable() keeps a mutable position from the caller from moving the stored grid later.
        this.grids.put(owner, new GridLocation(dimension, pos.immutable()));
        setDirty();
    }

    // Only clears the owner's grid if it is the one at the given location.
    public void clearGrid(UUID owner, Identifier dimension, BlockPos pos) {
        GridLocation current = this.grids.get(owner);
        // If an owner moved their grid, clearing the old location leaves the new record in place.
        if (current == null || !current.dimension().equals(dimension) || !current.pos().equals(pos)) {
            return;
        }

        this.grids.remove(owner);
        setDirty();
    }

    public boolean isStillValid(MinecraftServer server, GridLocation location) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, location.dimension()));
        // An unknown dimension or an unloaded position counts as invalid, so an intact grid in an
        // unloaded chunk also returns false.
        if (level == null || !level.isLoaded(location.pos())) {
            return false;
        }
        return level.getBlockState(location.pos()).is(ModBlocks.GRID.get());
    }

    public record GridLocation(Identifier dimension, BlockPos pos) {
    }

    /**
     * A flat form of one map entry, used only by the codec.
     */
    private record GridEntry(UUID owner, Identifier dimension, BlockPos pos) {
        private static final Codec<GridEntry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                UUIDUtil.CODEC.fieldOf("owner").forGetter(GridEntry::owner),
                Identifier.CODEC.fieldOf("dimension").forGetter(GridEntry::dimension),
                BlockPos.CODEC.fieldOf("pos").forGetter(GridEntry::pos)
        ).apply(instance, GridEntry::new));
    }
}
