// Stand-in for the host record net.minecraft.client.input.MouseButtonEvent: a mouse button at a position, with modifier bits (1 is shift).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
