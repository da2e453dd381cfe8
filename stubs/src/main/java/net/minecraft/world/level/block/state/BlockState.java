// Stand-in for a Minecraft block state: the block and its property values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public record BlockState(Block getBlock, Map<EnumProperty<?>, Object> values) {
    public boolean is(Block block) { return getBlock == block; }
    public boolean hasProperty(EnumProperty<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnumProperty<T> property) { return (T) values.get(property); }

    /**
     * A missing property is added here; Minecraft throws.
     */
    public <T> BlockState setValue(EnumProperty<T> property, T value) {
        Map<EnumProperty<?>, Object> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(getBlock, copy);
    }

    public String toString() { return getBlock + (values.isEmpty() ? "" : " " + values.values()); }
}
