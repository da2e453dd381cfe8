// Stand-in for Minecraft's registry holder: a registered value with its key and tags.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean is(ResourceKey<T> key);
    boolean is(TagKey<T> tag);

    record Reference<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) implements Holder<T> {
        public boolean is(ResourceKey<T> other) { return key.equals(other); }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }
    }
}
