// Stand-in for the host class net.minecraft.client.sounds.SoundManager: keeps the names of the sounds played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    public final List<String> played = new ArrayList<>();

    public void play(String sound) {
        this.played.add(sound);
    }
}
