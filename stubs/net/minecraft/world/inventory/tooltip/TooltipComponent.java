// Stand-in for the host interface net.minecraft.world.inventory.tooltip.TooltipComponent: an image drawn in a tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
