// Stand-in for a Minecraft registry: holders in registration order, looked up by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public void register(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
        // A repeated key replaces the earlier holder here; Minecraft rejects a duplicate
        // registration.
        holders.put(key, new Holder.Reference<>(key, value, tags));
    }

    public Stream<Holder.Reference<T>> listElements() { return holders.values().stream(); }
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.ofNullable(holders.get(key)); }
}
