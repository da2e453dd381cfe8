// Stand-in for Minecraft's entity types.
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.villager.Villager;

public class EntityType<T extends Entity> {
    public static final EntityType<Villager> VILLAGER = new EntityType<>();
}
