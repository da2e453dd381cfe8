// Stand-in for Bukkit's Sound: only printed, never played.
package org.bukkit;

public enum Sound { ENTITY_VILLAGER_YES, ENTITY_VILLAGER_NO }
