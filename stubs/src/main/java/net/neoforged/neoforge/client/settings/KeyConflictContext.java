// Stand-in for NeoForge: only what the mod calls.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
	IN_GAME
}
