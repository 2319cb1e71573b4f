// Stand-in for the host record net.minecraft.client.input.KeyEvent: a pressed key's GLFW code.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
