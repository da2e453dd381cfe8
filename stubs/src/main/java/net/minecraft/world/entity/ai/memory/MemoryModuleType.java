// Stand-in for Minecraft's memory types.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<GlobalPos> JOB_SITE = new MemoryModuleType<>();
}
