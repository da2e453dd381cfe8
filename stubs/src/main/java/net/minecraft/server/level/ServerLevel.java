// Stand-in for Minecraft's server level: particles and sounds print one line each.
package net.minecraft.server.level;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * Returns count here; Minecraft returns how many players received the particles.
     */
    public int sendParticles(String type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("particle " + type + " x" + count + " at " + x + " " + y + " " + z);
        return count;
    }

    public void playSound(Player except, double x, double y, double z, String sound, SoundSource source, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + x + " " + y + " " + z);
    }
}
