// Stand-in for Minecraft's block hit, with the clicked position under its intermediary getter name as Fabric mods call it.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) { this.pos = pos; }

    public BlockPos method_17777() { return pos; }
}
