/*
 * A plain block with default block behaviour, shaped only by the properties passed in.
 */
package selnenor.chestmonster.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class InterfaceBlock extends Block {
    public InterfaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

}
