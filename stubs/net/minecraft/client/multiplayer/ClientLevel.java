// Stand-in for Minecraft's ClientLevel: the client's side of the world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
    public ClientLevel() { super(true, 0); }
}
