// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.enchantment.Enchantment;

public class Registries {
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = ResourceKey.createRegistryKey("enchantment");
    public static final ResourceKey<Registry<VillagerProfession>> VILLAGER_PROFESSION = ResourceKey.createRegistryKey("villager_profession");
}
