// Stand-in for the host class net.minecraft.world.level.block.Block: a block type with its default state.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Every block here has exactly one state, made with the block and returned by defaultBlockState.
 */
public class Block extends BlockBehaviour {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    public String getDescriptionId() {
        Identifier id = this.properties.id.identifier();
        return "block." + id.namespace() + "." + id.path();
    }
}
