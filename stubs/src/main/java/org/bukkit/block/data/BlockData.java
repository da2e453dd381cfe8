// Stand-in for Bukkit's BlockData; the facing serves the directional kinds.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

public class BlockData implements Cloneable {
    /**
     * Bukkit's BlockData has no facing; only Directional subtypes carry one.
     */
    private BlockFace facing = BlockFace.NORTH;

    public BlockFace getFacing() { return facing; }

    public void setFacing(BlockFace facing) { this.facing = facing; }

    @Override
    public BlockData clone() {
        try {
            return (BlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
