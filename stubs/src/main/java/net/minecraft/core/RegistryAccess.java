// Stand-in for Minecraft's registry access: the enchantments read from the stand-in's enchantments.txt
// (path, max level, "double" for the doubled trade price, description) and the villager professions.
package net.minecraft.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.enchantment.Enchantment;

public class RegistryAccess {
    private final Registry<Enchantment> enchantments = new Registry<>();
    private final Registry<VillagerProfession> professions = new Registry<>();

    public RegistryAccess() {
        new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/enchantments.txt"))).lines().forEach(line -> {
            String[] w = line.split(" ", 4);
            String description = w.length > 3 ? w[3] : Arrays.stream(w[0].split("_"))
                    .map(s -> Character.toUpperCase(s.charAt(0)) + s.substring(1)).collect(Collectors.joining(" "));
            enchantments.register(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(w[0])),
                    new Enchantment(Component.literal(description), 1, Integer.parseInt(w[1])),
                    w.length > 2 ? Set.of(EnchantmentTags.DOUBLE_TRADE_PRICE) : Set.of());
        });
        for (String name : VillagerProfession.NAMES) {
            professions.register(VillagerProfession.key(name), new VillagerProfession(), Set.of());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        // Any other key gives null here, unlike Minecraft, which throws.
        return (Registry<T>) Map.of(Registries.ENCHANTMENT, enchantments, Registries.VILLAGER_PROFESSION, professions).get(key);
    }
}
