// Stand-in for Minecraft: the player, present while in a world.
package net.minecraft.client.player;

public class LocalPlayer {
}
