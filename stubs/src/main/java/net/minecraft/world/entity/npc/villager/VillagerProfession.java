// Stand-in for Minecraft's villager professions, registered under these names.
package net.minecraft.world.entity.npc.villager;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class VillagerProfession {
    /**
     * Only three professions here; Minecraft also has cleric, armorer and others.
     */
    public static final List<String> NAMES = List.of("none", "farmer", "librarian");
    public static final ResourceKey<VillagerProfession> NONE = key("none");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = key("librarian");

    public static ResourceKey<VillagerProfession> key(String name) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(name));
    }
}
