// Stand-in for the host class net.minecraft.server.level.ServerLevel: a server's level, saved as JSON in its own folder.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Path blocksFile;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) throws IOException {
        super(dimension);
        this.server = server;
        this.blocksFile = folder.resolve("blocks.json");
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
        if (Files.exists(this.blocksFile)) {
            // Reads blocks from one JSON list rather than Minecraft's region files, giving each
            // its default state.
            for (JsonElement element : JsonParser.parseString(Files.readString(this.blocksFile)).getAsJsonArray()) {
                JsonObject block = element.getAsJsonObject();
                BlockPos pos = BlockPos.CODEC.decode(block.get("pos"));
                setBlockAndUpdate(pos, BuiltInRegistries.BLOCK.getValue(Identifier.parse(block.get("block").getAsString())).defaultBlockState());
                BlockEntity blockEntity = getBlockEntity(pos);
                if (blockEntity != null) {
                    blockEntity.loadWithComponents(new ValueInput(block.getAsJsonObject("data")));
                }
            }
        }
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    public DimensionDataStorage getDataStorage() {
        return this.dataStorage;
    }

    /**
     * Only advances the game time; Minecraft's tick also runs blocks, entities and weather.
     */
    public void tick() {
        this.gameTime++;
    }

    public void save() throws IOException {
        JsonArray blocks = new JsonArray();
        for (Map.Entry<BlockPos, BlockState> entry : this.blockStates.entrySet()) {
            JsonObject block = new JsonObject();
            block.add("pos", BlockPos.CODEC.encode(entry.getKey()));
            block.addProperty("block", BuiltInRegistries.BLOCK.getKey(entry.getValue().getBlock()).toString());
            BlockEntity blockEntity = getBlockEntity(entry.getKey());
            if (blockEntity != null) {
                JsonObject data = new JsonObject();
                blockEntity.saveWithoutMetadata(new ValueOutput(data));
                block.add("data", data);
            }
            blocks.add(block);
        }
        // Writes the same JSON list back, where Minecraft saves chunks to region files.
        Files.createDirectories(this.blocksFile.getParent());
        Files.writeString(this.blocksFile, blocks.toString());
        this.dataStorage.saveAll();
    }
}
