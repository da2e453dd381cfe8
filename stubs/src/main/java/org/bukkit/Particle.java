// Stand-in for Bukkit's Particle: only printed, never drawn.
package org.bukkit;

public enum Particle { HAPPY_VILLAGER, ANGRY_VILLAGER }
