/*
 * Applies grid entries synced from the server to the open GridScreen, but only when that screen
 * matches the synced block position; otherwise the update is dropped.
 */
package selnenor.chestmonster.client;

import selnenor.chestmonster.storage.GridItemEntry;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

public class ClientNetworkHandler {
    public static void handleSync(BlockPos pos, List<GridItemEntry> entries) {
        if (Minecraft.getInstance().screen instanceof GridScreen screen && screen.matches(pos)) {
            screen.setEntries(entries);
        }
    }
}
