// Stand-in for the host interface net.minecraft.client.gui.narration.NarrationElementOutput: receives what a widget narrates.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
